/*
 * Holds one product row of an order as eight strings with plain accessors that store and return
 * values unchanged. total_price has a setter but no getter, so outside
 * com.app.ordershistroy.orderdetails it can be written but not read back.
 */
package com.app.ordershistroy.orderdetails;

/**
 * One product row of an order.
 */
public class SingleOrderDetail {
    /**
     * Every field starts null until set.
     */
    String quantity_order = null;
    /**
     * price, prepaid_charge and total_price are separate inputs. Nothing here derives one from the
     * others, so a caller must set each.
     */
    String price = null;
    String prepaid_charge = null;
    String total_price = null;
    String name_brand = null;
    String name_product = null;
    String name_package = null;
    /**
     * calculation is stored as the given text; the class does no arithmetic with it.
     */
    String calculation = null;

    public String getQuantity_order() {
        return quantity_order;
    }

    public void setQuantity_order(String quantity_order) {
        this.quantity_order = quantity_order;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrepaid_charge() {
        return prepaid_charge;
    }

    public void setPrepaid_charge(String prepaid_charge) {
        this.prepaid_charge = prepaid_charge;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getName_brand() {
        return name_brand;
    }

    public void setName_brand(String name_brand) {
        this.name_brand = name_brand;
    }

    public String getName_product() {
        return name_product;
    }

    public void setName_product(String name_product) {
        this.name_product = name_product;
    }

    public String getName_package() {
        return name_package;
    }

    public void setName_package(String name_package) {
        this.name_package = name_package;
    }

    public String getCalculation() {
        return calculation;
    }

    public void setCalculation(String calculation) {
        this.calculation = calculation;
    }
}
