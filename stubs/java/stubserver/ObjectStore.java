/*
 * Stand-in for the app's REST backend: the object store of the stand-in API server (it stands in for
 * Amazon S3's storage). The AWS stand-in's uploads put files here under their bucket and key; the
 * server serves them over HTTP at {base}s3/{bucket}/{key}.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

public final class ObjectStore {
  /** One stored object. */
  public static final class StoredObject {
    public final byte[] data;
    public final String contentType;

    StoredObject(byte[] data, String contentType) {
      this.data = data;
      this.contentType = contentType;
    }
  }

  private static final Map<String, StoredObject> OBJECTS = new HashMap<>();

  /** Where the server that serves the store listens, e.g. "http://localhost:8093/"; set when it starts. */
  private static String baseUrl = "http://localhost/";

  private ObjectStore() {
  }

  public static synchronized void setBaseUrl(String url) {
    baseUrl = url.endsWith("/") ? url : url + "/";
  }

  /** The address at which the server serves an object: {base}s3/{bucket}/{key}. */
  public static synchronized String url(String bucket, String key) {
    return baseUrl + "s3/" + bucket + "/" + key;
  }

  public static synchronized void put(String bucket, String key, byte[] data, String contentType) {
    OBJECTS.put(bucket + "/" + key, new StoredObject(data, contentType));
  }

  public static synchronized StoredObject get(String bucket, String key) {
    return OBJECTS.get(bucket + "/" + key);
  }

  /** The object stored under "{bucket}/{key}" (a bucket may itself contain slashes), or null. */
  public static synchronized StoredObject getByPath(String bucketAndKey) {
    return OBJECTS.get(bucketAndKey);
  }

  /** Stores an object under "{bucket}/{key}" as one path. */
  public static synchronized void putByPath(String bucketAndKey, byte[] data, String contentType) {
    OBJECTS.put(bucketAndKey, new StoredObject(data, contentType));
  }

  /** The address at which the server serves the object stored under "{bucket}/{key}". */
  public static synchronized String urlForPath(String bucketAndKey) {
    return baseUrl + "s3/" + bucketAndKey;
  }

  public static synchronized String baseUrl() {
    return baseUrl;
  }

  public static synchronized void clear() {
    OBJECTS.clear();
  }
}
