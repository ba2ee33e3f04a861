/* Stand-in for the AWS Android SDK's CognitoCredentialsProvider (the served SDK talks only to AWS's own hosts). */
package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

/**
 * Credentials from a Cognito identity pool. The stand-in object store needs no credentials, so this
 * only keeps the pool id and region.
 */
public class CognitoCredentialsProvider {
  private final String identityPoolId;
  private final Regions region;

  public CognitoCredentialsProvider(String identityPoolId, Regions region) {
    this.identityPoolId = identityPoolId;
    this.region = region;
  }
}
