/*
 * Carries the inputs of one upload: an optional parent id, title, body, direct URL, media file and
 * source, plus two flags for also sharing to Twitter and Facebook. The single constructor takes
 * every field, and all its reference arguments may be null.
 */
package com.pelbetra.base.models;

import android.support.annotation.Nullable;

import java.io.File;

public class UploadData {
    public String parentId;
    public String title;
    public String body;
    public String directUrl;
    public File media;
    public boolean twitterShare;
    public boolean facebookShare;
    public String source;

    public UploadData(
        @Nullable String parentId,
        @Nullable String title,
        @Nullable String body,
        @Nullable String directUrl,
        @Nullable File media,
        boolean twitterShare,
        boolean facebookShare,
        @Nullable String source
    ) {
        this.parentId = parentId;
        this.title = title;
        this.body = body;
        this.directUrl = directUrl;
        this.media = media;
        this.twitterShare = twitterShare;
        this.facebookShare = facebookShare;
        this.source = source;
    }
}
