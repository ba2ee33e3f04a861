/* Stand-in for the AWS Android SDK's HttpMethod (the served SDK talks only to AWS's own hosts). */
package com.amazonaws;

public enum HttpMethod {
  GET, PUT
}
