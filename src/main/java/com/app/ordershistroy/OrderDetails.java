/*
 * Holds one order's fields as strings plus one int, with setters and, for most fields, getters
 * that store and return values unchanged. quantity, vendor_name, brand_name,
 * product_packages_thumbs and product_package_name have setters only. Outside
 * com.app.ordershistroy they can be written but not read back.
 */
package com.app.ordershistroy;

/**
 * One order of the order history list.
 */
public class OrderDetails {
    /**
     * String fields start null; a getter called before its setter returns null.
     */
    String quantity = null;
    String vendor_id = null;
    String vendor_name = null;
    String delivery_date = null;
    String brand_name = null;
    String product_packages_thumbs = null;
    String product_package_name = null;
    /**
     * Keeps whatever text the caller passes; the class neither parses nor checks it.
     */
    String orderSingleJson = null;
    /**
     * order_id, order_status, order_amount and order_type are all text, so comparisons on them are
     * string comparisons.
     */
    String order_id = null;
    String order_status = null;
    String order_amount = null;
    String order_type = null;
    /**
     * Unlike the strings, this int starts at 0 rather than null, so an unset value cannot be told
     * apart from a set 0.
     */
    int order_status_show_text;

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setProduct_packages_thumbs(String product_packages_thumbs) {
        this.product_packages_thumbs = product_packages_thumbs;
    }

    public void setProduct_package_name(String product_package_name) {
        this.product_package_name = product_package_name;
    }

    public String getOrderSingleJson() {
        return orderSingleJson;
    }

    public void setOrderSingleJson(String orderSingleJson) {
        this.orderSingleJson = orderSingleJson;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public int getOrder_status_show_text() {
        return order_status_show_text;
    }

    public void setOrder_status_show_text(int order_status_show_text) {
        this.order_status_show_text = order_status_show_text;
    }
}
