/*
 * Holds a privacy policy's text and when it was last updated.
 */
package com.pelbetra.base.models;

import org.joda.time.DateTime;

public class PrivacyPolicy extends Model {
    public String body;
    public DateTime updatedAt;
}
