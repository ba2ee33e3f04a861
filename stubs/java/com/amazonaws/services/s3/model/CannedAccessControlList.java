/* Stand-in for the AWS Android SDK's CannedAccessControlList (the served SDK talks only to AWS's own hosts). */
package com.amazonaws.services.s3.model;

/** Who may read an uploaded object. The stand-in object store serves every object. */
public enum CannedAccessControlList {
  Private, PublicRead
}
