package com.pelbetra.base.models;

/**
 * A user's like of the post with postId.
 */
public class Like extends Model {
    public String postId;
    public User user;
}
