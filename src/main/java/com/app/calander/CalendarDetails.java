/*
 * Plain holder for the three display values of one delivered item, each null until set and
 * returned unchanged by its getter.
 */
package com.app.calander;

/**
 * One product delivered on the chosen day.
 */
public class CalendarDetails {
    String category_name = null;
    String product_package_name = null;
    /**
     * Holds whatever string the caller sets; nothing here checks that it is a URL.
     */
    String category_image = null;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getProduct_package_name() {
        return product_package_name;
    }

    public void setProduct_package_name(String product_package_name) {
        this.product_package_name = product_package_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }
}
