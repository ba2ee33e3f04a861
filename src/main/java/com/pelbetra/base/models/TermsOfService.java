/*
 * Holds the terms-of-service body text and its last update time.
 */
package com.pelbetra.base.models;

import org.joda.time.DateTime;

public class TermsOfService extends Model {
    public String body;
    public DateTime updatedAt;
}
