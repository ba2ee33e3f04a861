package com.pelbetra.base.models;

/**
 * The value of key in the language lang, e.g. "en".
 */
public class Translation {
    public String key;
    public String lang;
    public String value;
}
