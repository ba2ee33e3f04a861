/*
 * Models a post that can be a root post, a comment or a reply, told apart by ancestryDepth, with
 * media variants, metadata, and per-user and verified activity maps. Accessors turn those maps
 * into booleans and strings with null-tolerant defaults. Posts compare and hash by id alone, and
 * @Parcel marks the class for Parceler serialization through Post$$Parcelable.
 */
package com.pelbetra.base.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.parceler.Parcel;

import rx.subjects.PublishSubject;

@Parcel
public class Post extends Model {
    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";

    public static final String STANDARD_RESOLUTION = "standard_resolution";
    public static final String HIGH_RESOLUTION = "high_resolution";

    /**
     * Static shared stream; a PublishSubject passes each post only to subscribers present at that
     * moment.
     */
    public static final PublishSubject<Post> stream = PublishSubject.create();

    public Post parent;

    public String sourceId;
    public Map<String, String> metadata;
    public String sourceLink;
    public String source;
    public Map<String, String> media;
    public String mediaDimensions;
    public boolean sponsored;
    public String title;
    public String body;
    public boolean mediaProcessing;
    public boolean mediaTranscoding;
    public DateTime createdAt;
    public int likesCount;
    public int ancestryDepth;
    public int descendantsCount;
    public int flagsCount;
    public int childrenCount;
    public String postType;
    public String parentId;
    /**
     * Start as empty maps so the has* lookups work on a new Post; metadata is likewise created in
     * the constructor.
     */
    public Map<String, String> userActivity = new HashMap<>();
    public Map<String, String> verifiedActivity = new HashMap<>();
    public List<Post> latestComments;
    public User user;
    public boolean featured;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PostType {

    }

    public Post() {
        metadata = new HashMap<>();
    }

    @Nullable
    public Post getParent() {
        return parent;
    }

    /**
     * Accepts only the post whose id equals parentId. A null parentId never matches, so the call
     * throws IllegalArgumentException.
     */
    public void setParent(@NonNull final Post parent) {
        if (!parent.id.equals(parentId)) {
            throw new IllegalArgumentException("Invalid parent id");
        }
        this.parent = parent;
    }

    public boolean getMediaReady() {
        // Ready only when neither processing nor transcoding is pending.
        return !mediaProcessing && !mediaTranscoding;
    }

    public String getMedia(final int maxSize) {
        return getMedia(STANDARD_RESOLUTION);
    }


    public String getMedia(final String resolution) {
        // Null when there is no media map or no entry for resolution.
        return media == null ? null : media.get(resolution);
    }

    public String getStandardMedia() {
        return getMedia(STANDARD_RESOLUTION);
    }

    public boolean hasUserLike() {
        // Boolean.valueOf is true only for the string true, ignoring case; a missing entry or any
        // other value counts as false.
        return Boolean.valueOf(userActivity.get("like"));
    }

    public boolean hasUserFlag() {
        return Boolean.valueOf(userActivity.get("flag"));
    }

    public boolean hasUserComment() {
        return Boolean.valueOf(userActivity.get("comment"));
    }

    public boolean hasVerifiedLike() {
        // Any non-empty value counts; getVerifiedCommentUser returns the comment value itself.
        return !TextUtils.isEmpty(verifiedActivity.get("like"));
    }

    public boolean hasVerifiedComment() {
        return !TextUtils.isEmpty(verifiedActivity.get("comment"));
    }

    @Nullable
    public String getVerifiedCommentUser() {
        return verifiedActivity.get("comment");
    }

    public boolean isComment() {
        // Depth 0 is a root post, 1 a comment and 2 a reply; other depths match none of these
        // three checks.
        return ancestryDepth == 1;
    }

    public boolean isReply() {
        return ancestryDepth == 2;
    }

    public boolean isRoot() {
        return ancestryDepth == 0;
    }

    public boolean hasComments() {
        return latestComments != null && !latestComments.isEmpty();
    }

    public String getShareUrl() {
        final String shareUrl = metadata.get("share_url");
        // Returns an empty string rather than null when no share_url is stored.
        return shareUrl == null ? "" : shareUrl;
    }

    @Override
    public boolean equals(final Object object) {
        if (object instanceof Post) {
            final Post otherPost = (Post) object;
            return otherPost.id.equals(this.id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, so equal posts share a hash; a null id hashes
        // to 0.
        return id == null ? 0 : id.hashCode();
    }
}
