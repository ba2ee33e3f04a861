package com.pelbetra.base.utils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelbetra.base.models.Activity;
import com.pelbetra.base.network.ActivitySerializer;
import com.pelbetra.base.network.DateTimeSerializer;

import org.joda.time.DateTime;

/**
 * Returns a {@link Gson} instance, preconfigured for the following:
 * <ul>
 * <li>Custom {@link DateTime} serializer</li>
 * <li>Custom {@link Activity} serializer</li>
 * <li>Uses {@link com.google.gson.FieldNamingPolicy#LOWER_CASE_WITH_UNDERSCORES}</li>
 * </ul>
 */
public class GsonFactory {

    private GsonFactory() {
        throw new AssertionError("Cannot instantiate.");
    }

    /**
     * Builds a new Gson on every call. The adapters match exactly DateTime and Activity, and a
     * field named createdAt maps to created_at.
     */
    public static Gson defaultGson() {
        return new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeSerializer())
                .registerTypeAdapter(Activity.class, new ActivitySerializer())
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }
}
