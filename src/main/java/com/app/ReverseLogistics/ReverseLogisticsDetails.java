/*
 * Plain holder for one package's bottle counts, filled field by field through setters; every field
 * starts null and stays null until its setter is called.
 */
package com.app.ReverseLogistics;

/**
 * Bottle balance of one product package, as listed in the stored login.
 */
public class ReverseLogisticsDetails {
    /**
     * Fields are package-private, so classes in this package can also read them directly, besides
     * the getters.
     */
    String product_package_id = null;
    String brand_name = null;
    String product_name = null;
    String product_package_name = null;
    /**
     * Counts are kept as the strings given; nothing here parses them or relates them to one
     * another.
     */
    String total_debits = null;
    String total_credits = null;
    String balance = null;
    String product_package_image = null;

    public void setProduct_package_id(String product_package_id) {
        this.product_package_id = product_package_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_package_name(String product_package_name) {
        this.product_package_name = product_package_name;
    }

    public void setTotal_debits(String total_debits) {
        this.total_debits = total_debits;
    }

    public void setTotal_credits(String total_credits) {
        this.total_credits = total_credits;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getProduct_package_image() {
        return product_package_image;
    }

    public void setProduct_package_image(String product_package_image) {
        this.product_package_image = product_package_image;
    }
}
