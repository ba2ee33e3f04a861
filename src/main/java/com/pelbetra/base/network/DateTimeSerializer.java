/*
 * Gson adapter that converts Joda DateTime values to and from ISO strings using
 * ISODateTimeFormat.dateTime. ActivitySerializer calls it directly and also registers it on its
 * private Gson.
 */
package com.pelbetra.base.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public final class DateTimeSerializer implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {
    private static final DateTimeFormatter FORMAT = ISODateTimeFormat.dateTime();

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // An empty string gives null rather than an error. A non-empty string that does not match
        // the format makes the Joda parser throw IllegalArgumentException.
        return json.getAsString() != null && !json.getAsString().isEmpty() ?
                FORMAT.parseDateTime(json.getAsString()) : null;
    }

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        // Prints with milliseconds and the zone offset, in the DateTime's own zone.
        return new JsonPrimitive(FORMAT.print(src));
    }
}
