/*
 * Stand-in for the app's REST backend: an error answer ({"errors":{"key":["message"]}}) with its status.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class ApiError extends RuntimeException {
  final int status;
  final JsonObject body;

  private ApiError(int status, JsonObject body) {
    super(body.toString());
    this.status = status;
    this.body = body;
  }

  /** One key with one message. */
  static ApiError of(int status, String key, String message) {
    JsonObject errors = new JsonObject();
    JsonArray list = new JsonArray();
    list.add(message);
    errors.add(key, list);
    JsonObject body = new JsonObject();
    body.add("errors", errors);
    return new ApiError(status, body);
  }

  /** Per-field validation errors (422). */
  static ApiError validation(Map<String, List<String>> fields) {
    JsonObject errors = new JsonObject();
    for (Map.Entry<String, List<String>> e : fields.entrySet()) {
      JsonArray list = new JsonArray();
      for (String m : e.getValue()) {
        list.add(m);
      }
      errors.add(e.getKey(), list);
    }
    JsonObject body = new JsonObject();
    body.add("errors", errors);
    return new ApiError(422, body);
  }

  /** An OAuth error: the OAuth keys plus the app's errors map. */
  static ApiError oauth(String error, String description) {
    ApiError e = of(400, "error", description);
    e.body.addProperty("error", error);
    e.body.addProperty("error_description", description);
    return e;
  }

  static ApiError notFound() {
    return of(404, "error", "Not found");
  }

  static ApiError unauthorized() {
    return of(401, "error", "Unauthorized");
  }

  static ApiError forbidden() {
    return of(403, "error", "Forbidden");
  }

  static ApiError invalid(String key, String message) {
    return of(422, key, message);
  }
}
