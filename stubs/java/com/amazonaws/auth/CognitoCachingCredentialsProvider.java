/* Stand-in for the AWS Android SDK's CognitoCachingCredentialsProvider (the served SDK talks only to AWS's own hosts). */
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider extends CognitoCredentialsProvider {
  public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    super(identityPoolId, region);
  }
}
