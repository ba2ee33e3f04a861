/*
 * Builds an Activity from a JSON object whose trackable, owner and recipient are each turned into
 * a typed model chosen by that nested object's "type" value. deserialize reads the two timestamps
 * through the shared DateTimeSerializer and passes each nested object to parsePolymorphic.
 * parsePolymorphic parses through a private Gson that uses snake_case names, the same DateTime
 * adapter and an exclusion strategy. Any value left null by parsing is replaced with a default
 * before the Activity is returned.
 */
package com.pelbetra.base.network;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pelbetra.base.models.Activity;
import com.pelbetra.base.models.Flag;
import com.pelbetra.base.models.Follow;
import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.models.Like;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public final class ActivitySerializer implements JsonDeserializer<Activity>, JsonSerializer<Activity> {
    private DateTimeSerializer dateTimeSerializer = new DateTimeSerializer();
    /**
     * Used only by parsePolymorphic. With LOWER_CASE_WITH_UNDERSCORES, a JSON key like
     * "created_at" maps to a field named createdAt. The exclusion strategy leaves any
     * Activity-typed field of a nested model unset instead of parsing it here.
     */
    private Gson gson = new GsonBuilder()
            .addDeserializationExclusionStrategy(new ActivityExclusionStrategy())
            .registerTypeAdapter(DateTime.class, dateTimeSerializer)
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    @Override
    public Activity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // If json is not an object, this Activity is returned with none of its fields set.
        Activity activity = new Activity();
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();

            // An empty timestamp string gives null, which is replaced by the current time further
            // down.
            DateTime createdAt = dateTimeSerializer.deserialize(object.get("created_at"), DateTime.class, context);
            DateTime updatedAt = dateTimeSerializer.deserialize(object.get("updated_at"), DateTime.class, context);

            // Each of the three keys must be present and hold an object, or getAsJsonObject fails.
            // An unrecognised type gives null, which becomes a plain Object below.
            Object trackable = parsePolymorphic(object.get("trackable").getAsJsonObject());
            Object owner = parsePolymorphic(object.get("owner").getAsJsonObject());
            Object recipient = parsePolymorphic(object.get("recipient").getAsJsonObject());

            // id and key are required. A missing key makes object.get return null, and the
            // getAsString call on it throws.
            activity.id = object.get("id").getAsString();
            activity.key = object.get("key").getAsString();
            activity.createdAt = createdAt != null ? createdAt : DateTime.now();
            activity.updatedAt = updatedAt != null ? updatedAt : DateTime.now();
            activity.trackable = trackable != null ? trackable : new Object();
            activity.owner = owner != null ? owner : new Object();
            activity.recipient = recipient != null ? recipient : new Object();
        }
        return activity;
    }

    @Override
    public JsonElement serialize(Activity src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }

    /**
     * Reads "type", then parses the value stored under a key with that same name. For example,
     * {"type":"post","post":{...}} yields a Post built from the inner object. Any type other than
     * the six listed returns null.
     */
    private Object parsePolymorphic(JsonObject obj) {
        String type = obj.get("type").getAsString();
        switch (type) {
            case "like":
                return gson.fromJson(obj.get(type), Like.class);
            case "flag":
                return gson.fromJson(obj.get(type), Flag.class);
            case "hashtag":
                return gson.fromJson(obj.get(type), Hashtag.class);
            case "follow":
                return gson.fromJson(obj.get(type), Follow.class);
            case "post":
                return gson.fromJson(obj.get(type), Post.class);
            case "user":
                return gson.fromJson(obj.get(type), User.class);
        }
        return null;
    }

    /**
     * Skips no field by name. It excludes only values whose class is exactly Activity.
     */
    private static class ActivityExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            if (clazz == Activity.class) {
                return true;
            }
            return false;
        }
    }
}
