/* Stand-in for the AWS Android SDK's ObjectMetadata (the served SDK talks only to AWS's own hosts). */
package com.amazonaws.services.s3.model;

/** An object's metadata; only the content type is kept. */
public class ObjectMetadata {
  private String contentType;

  public ObjectMetadata() {
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public String getContentType() {
    return contentType;
  }
}
