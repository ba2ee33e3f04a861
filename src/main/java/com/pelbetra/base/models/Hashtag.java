package com.pelbetra.base.models;

/**
 * tag is stored without the leading '#'. latestUser may be null.
 */
public class Hashtag extends Model {
    public String tag;
    public String tagDescription;
    public User latestUser;

    public String getDisplayTag() {
        return "#" + tag;
    }
}
