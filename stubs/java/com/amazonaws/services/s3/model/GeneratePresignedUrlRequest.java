/* Stand-in for the AWS Android SDK's GeneratePresignedUrlRequest (the served SDK talks only to AWS's own hosts). */
package com.amazonaws.services.s3.model;

import com.amazonaws.HttpMethod;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** What to sign: an object, the HTTP method, an expiry and extra query parameters. */
public class GeneratePresignedUrlRequest {
  private final String bucketName;
  private final String key;
  private HttpMethod method = HttpMethod.GET;
  private Date expiration;
  private final Map<String, String> requestParameters = new LinkedHashMap<>();

  public GeneratePresignedUrlRequest(String bucketName, String key) {
    this.bucketName = bucketName;
    this.key = key;
  }

  public String getBucketName() {
    return bucketName;
  }

  public String getKey() {
    return key;
  }

  public void setMethod(HttpMethod method) {
    this.method = method;
  }

  public HttpMethod getMethod() {
    return method;
  }

  public void setExpiration(Date expiration) {
    this.expiration = expiration;
  }

  public Date getExpiration() {
    return expiration;
  }

  public void addRequestParameter(String key, String value) {
    requestParameters.put(key, value);
  }

  public Map<String, String> getRequestParameters() {
    return requestParameters;
  }
}
