/* Stand-in for the AWS Android SDK's AmazonS3Client (the served SDK talks only to AWS's own hosts). */
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import stubserver.ObjectStore;

/** Addresses objects in the stand-in server's object store. */
public class AmazonS3Client implements AmazonS3 {
  private final CognitoCredentialsProvider credentialsProvider;

  public AmazonS3Client(CognitoCredentialsProvider credentialsProvider) {
    this.credentialsProvider = credentialsProvider;
  }

  /**
   * The object's address on the stand-in server with the request's parameters as the query: its
   * own, then "method" and "expires" (the expiry in epoch seconds, when one is set).
   */
  @Override
  public URL generatePresignedUrl(GeneratePresignedUrlRequest request) {
    StringBuilder query = new StringBuilder();
    for (Map.Entry<String, String> parameter : request.getRequestParameters().entrySet()) {
      appendParameter(query, parameter.getKey(), parameter.getValue());
    }
    appendParameter(query, "method", request.getMethod().name());
    if (request.getExpiration() != null) {
      appendParameter(query, "expires", String.valueOf(request.getExpiration().getTime() / 1000));
    }
    try {
      return new URL(ObjectStore.url(request.getBucketName(), request.getKey()) + "?" + query);
    } catch (MalformedURLException ex) {
      throw new IllegalArgumentException("Bad object address for " + request.getBucketName()
          + "/" + request.getKey(), ex);
    }
  }

  private static void appendParameter(StringBuilder query, String name, String value) {
    if (query.length() > 0) {
      query.append('&');
    }
    try {
      query.append(URLEncoder.encode(name, "UTF-8")).append('=')
          .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    } catch (UnsupportedEncodingException ex) {
      throw new AssertionError(ex);
    }
  }
}
