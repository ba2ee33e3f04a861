/*
 * Base for models identified by a string id.
 */
package com.pelbetra.base.models;

import android.support.annotation.NonNull;

public abstract class Model {
    @NonNull
    public String id;
}
