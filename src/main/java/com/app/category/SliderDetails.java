/*
 * Holds one banner slide's data: its image URL, an optional web URL, and the navigation type,
 * target id and category name used when the slide is tapped. Every field starts as null and has a
 * plain getter and setter. SlidingImageAdapter reads these fields to load the picture, log
 * analytics and choose which screen to open.
 */
package com.app.category;

public class SliderDetails {
    String  image_url = null;
    String  navigation_type = null;
    String  display_category_name = null;
    /**
     * Passed to the next screen as the category id, and sent as banner_id in SlidingImageAdapter's
     * Mixpanel event.
     */
    String  navigation_object_id = null; //banner_id
    String  banner_id = null;
    String  banner_url = null;

    public String getBanner_id() {
        return banner_id;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getDisplay_category_name() {
        return display_category_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getNavigation_object_id() {
        return navigation_object_id;
    }

    public String getNavigation_type() {
        return navigation_type;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public void setDisplay_category_name(String display_category_name) {
        this.display_category_name = display_category_name;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setNavigation_object_id(String navigation_object_id) {
        this.navigation_object_id = navigation_object_id;
    }

    public void setNavigation_type(String navigation_type) {
        this.navigation_type = navigation_type;
    }
}
