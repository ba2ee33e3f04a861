package com.pelbetra.base.models;

/**
 * A flag on the post with postId.
 */
public class Flag extends Model {
    public String postId;
}
