/* Stand-in for the AWS Android SDK's AmazonS3 (the served SDK talks only to AWS's own hosts). */
package com.amazonaws.services.s3;

import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;

import java.net.URL;

/** A client of the object store (the stand-in server's stubserver.ObjectStore). */
public interface AmazonS3 {
  URL generatePresignedUrl(GeneratePresignedUrlRequest request);
}
