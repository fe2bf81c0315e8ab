/*
 * Holds the text values of one tile in eight String fields. Each field has a getter and setter
 * that store and return the value unchanged, with no parsing or checks. Numeric-looking values
 * such as price stay strings, so any arithmetic or formatting is up to whoever reads the object.
 */
package com.app.category;

/**
 * One brand or category tile of the home screen.
 */
public class CategoryDetails {
    /**
     * Every field starts null and is package-private, so code in com.app.category can read or
     * write it directly. A getter called before its setter returns null.
     */
    String category_id = null;
    String view = null;
    String price = null;
    String view_type = null;
    String brand_name = null;
    String brand_thumbnail = null;
    String product_category_name = null;
    String product_category_image = null;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_thumbnail() {
        return brand_thumbnail;
    }

    public void setBrand_thumbnail(String brand_thumbnail) {
        this.brand_thumbnail = brand_thumbnail;
    }

    public String getProduct_category_name() {
        return product_category_name;
    }

    public void setProduct_category_name(String product_category_name) {
        this.product_category_name = product_category_name;
    }

    public String getProduct_category_image() {
        return product_category_image;
    }

    public void setProduct_category_image(String product_category_image) {
        this.product_category_image = product_category_image;
    }
}
