/*
 * Carries four strings for one delivered item through plain accessors that store and return them
 * unchanged. Amount and quantity are kept as text, not numbers.
 */
package com.app.category;

/**
 * One delivered item shown in the delivered-today dialog.
 */
public class TodayDeliveryDetails {
    /**
     * Each field starts null, and a getter returns null until its setter has run.
     */
    String item_name = null;
    String item_amount = null;
    String item_qty = null;
    String item_image = null;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_amount() {
        return item_amount;
    }

    public void setItem_amount(String item_amount) {
        this.item_amount = item_amount;
    }

    public String getItem_qty() {
        return item_qty;
    }

    public void setItem_qty(String item_qty) {
        this.item_qty = item_qty;
    }

    public String getItem_image() {
        return item_image;
    }

    public void setItem_image(String item_image) {
        this.item_image = item_image;
    }
}
