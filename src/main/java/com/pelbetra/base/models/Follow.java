package com.pelbetra.base.models;

import org.parceler.Parcel;

/**
 * One follow relation: follower follows followable. A block comes back in the same shape with
 * blocked set. Fields are packed by Follow$$Parcelable, so a new field here needs a matching write
 * and read there, in the same position.
 */
@Parcel(analyze = Follow.class)
public class Follow extends Model {
    public User follower;
    public User followable;
    public boolean blocked;
}
