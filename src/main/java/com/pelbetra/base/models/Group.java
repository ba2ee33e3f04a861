/*
 * Plain data for a group: name, short name, color, and art and icon maps.
 */
package com.pelbetra.base.models;

import java.util.Map;

public class Group extends Model {
    public Map<String, String> art;
    public Map<String, String> icon;
    public String color;
    public String name;
    public String shortName;

    public Group() {
        super();
    }
}
