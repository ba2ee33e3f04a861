/*
 * Holds server error messages as a map from a key, such as a field name or error type, to a list
 * of messages. parse builds one from a failed request: an HTTP failure has its JSON error body
 * read by Gson, and anything else, including a body that fails to parse, becomes a map keyed by
 * the exception's class.
 */
package com.pelbetra.base.models;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

public class ResponseError {
    public Map<String, List<String>> errors;

    public ResponseError() {
        this(new HashMap<>());
    }

    public ResponseError(Map<String, List<String>> errors) {
        this.errors = errors;
    }

    public ResponseError(String error) {
        this();
        List<String> errList = new ArrayList<>();
        errList.add(error);
        errors.put("error", errList);
    }

    /**
     * Returns the first message of whichever entry the map iterates first, so with a HashMap the
     * chosen key is not fixed; an empty map gives an empty string.
     */
    public String first() {
        String s = "";
        try {
            s = errors.values().iterator().next().get(0);
        } catch (NoSuchElementException error) {
        }
        return s;
    }

    /**
     * Returns the last message stored for key, or null when the key is absent.
     */
    public String get(String key) {
        List<String> errList = errors.get(key);
        return errList != null ? errList.get(errList.size() - 1) : null;
    }

    public static ResponseError parse(Throwable tr) {
        ResponseError e;

        if (tr instanceof HttpException || tr.getCause() instanceof HttpException) {
            // Uses the cause when one exists, otherwise the throwable itself.
            HttpException exHttp = (HttpException)(tr.getCause() == null ? tr : tr.getCause());
            ResponseBody body = exHttp.response().errorBody();
            try {
                e = new Gson().fromJson(body.string(), ResponseError.class);
                if (e == null) {
                    e = new ResponseError();
                }
            } catch (Exception ex) {
                List<String> error = new ArrayList<>();
                error.add(ex.getMessage());
                Map<String, List<String>> errors = new HashMap<>();
                // Keys on the class's toString form (with its "class " prefix), unlike the
                // non-HTTP branch below, which uses the bare class name.
                errors.put(ex.getClass().toString(), error);
                e = new ResponseError(errors);
            }
        } else {
            List<String> error = new ArrayList<>();
            error.add("Could not connect to server");
            error.add(tr.getMessage());
            Map<String, List<String>> errors = new HashMap<>();
            errors.put(tr.getClass().getName(), error);
            e = new ResponseError(errors);
        }

        return e;
    }
}
