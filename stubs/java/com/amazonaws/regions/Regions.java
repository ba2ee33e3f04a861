/* Stand-in for the AWS Android SDK's Regions (the served SDK talks only to AWS's own hosts). */
package com.amazonaws.regions;

public enum Regions {
  US_EAST_1
}
