/*
 * Holds one product package as plain fields, each filled through a setter and starting as null,
 * false or 0.0. Prices, MRP, stock and dates are kept as strings, so a reader such as
 * SubProductAdapter must parse them itself and cope with null or non-numeric text. Only some
 * fields have getters. The rest are written here and, being package-private, can be read directly
 * by other classes in com.app.product.
 */
package com.app.product;

/**
 * One product package of a category or brand.
 */
public class SubProductDetails {
    /**
     * Every String field starts as null, so a getter for a field that was never set returns null
     * rather than an empty string.
     */
    String productPriceNew = null;
    String vendor_id = null;
    String vendor_name = null;
    String vendor_product_price_id = null;
    String productPackageMrpNew = null;
    String product_type = null;
    /**
     * Primitive booleans default to false, and the double to 0.0, when their setter is never
     * called.
     */
    boolean requested_status;
    String productConsumedType = null;
    String product_package_id = null;
    String to_be_consumed = null;
    String categoryName = null;
    /**
     * Compared as text: SubProductAdapter shows its stock view only for exactly "0".
     */
    String in_stock = null;
    String qauntity = null;
    boolean coupan_available;
    String coupanArrayString = null;
    String subscriptionSetting = null;
    /**
     * Stored as a double, unlike productPrice and productPackageMrp, which are strings.
     */
    double product_price_sample;
    String product_attributes = null;
    String productName = null;
    String brand_name = null;
    String productDescription = null;
    String productId = null;
    String productImage = null;
    String productPackageId = null;
    String productPackageName = null;
    /**
     * Text, parsed with Double.parseDouble when compared with productPackageMrp. A null or
     * non-numeric value makes that comparison fail, and the MRP is then hidden.
     */
    String productPrice = null;
    String productThumbs = null;
    String productSingleJson = null;
    String productPackageMrp = null;
    String prepaid_charge = null;
    String postpaid_charge = null;
    boolean subscriptionCheckBox;
    boolean subscriptionLayoutVisiblity;
    String product_package_id_sample = null;
    String launch_date = null;
    String productDetailData = null;
    String date = null;
    /**
     * Primitive flag, false until set. When true, SubProductAdapter shows start_date in the row.
     */
    boolean subscription;
    String start_date = null;
    String productQuantityCart = null;
    /**
     * Boxed Boolean, so unlike subscription it stays null until setSunBcription is called.
     */
    Boolean sunBcription;
    /**
     * Seven per-day count strings, one per day prefix; none has a getter in this class.
     */
    String sDayCount = null;
    String mDayCount = null;
    String tDayCount = null;
    String wDayCount = null;
    String thDayCount = null;
    String fDayCount = null;
    String satDayCount = null;
    String alternateQuantity = null;

    public void setProductPriceNew(String productPriceNew) {
        this.productPriceNew = productPriceNew;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public void setVendor_product_price_id(String vendor_product_price_id) {
        this.vendor_product_price_id = vendor_product_price_id;
    }

    public void setProductPackageMrpNew(String productPackageMrpNew) {
        this.productPackageMrpNew = productPackageMrpNew;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setRequested_status(boolean requested_status) {
        this.requested_status = requested_status;
    }

    public void setProductConsumedType(String productConsumedType) {
        this.productConsumedType = productConsumedType;
    }

    public void setProduct_package_id(String product_package_id) {
        this.product_package_id = product_package_id;
    }

    public void setTo_be_consumed(String to_be_consumed) {
        this.to_be_consumed = to_be_consumed;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Returns the raw string, possibly null; callers compare it rather than parse it.
     */
    public String getIn_stock() {
        return in_stock;
    }

    public void setIn_stock(String in_stock) {
        this.in_stock = in_stock;
    }

    public void setQauntity(String qauntity) {
        this.qauntity = qauntity;
    }

    public void setCoupan_available(boolean coupan_available) {
        this.coupan_available = coupan_available;
    }

    public void setCoupanArrayString(String coupanArrayString) {
        this.coupanArrayString = coupanArrayString;
    }

    public void setSubscriptionSetting(String subscriptionSetting) {
        this.subscriptionSetting = subscriptionSetting;
    }

    /**
     * Takes a primitive double, so it cannot record a missing value the way a null String field
     * can.
     */
    public void setProduct_price_sample(double product_price_sample) {
        this.product_price_sample = product_price_sample;
    }

    public void setProduct_attributes(String product_attributes) {
        this.product_attributes = product_attributes;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProductPackageId(String productPackageId) {
        this.productPackageId = productPackageId;
    }

    public String getProductPackageName() {
        return productPackageName;
    }

    public void setProductPackageName(String productPackageName) {
        this.productPackageName = productPackageName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductThumbs(String productThumbs) {
        this.productThumbs = productThumbs;
    }

    public void setProductSingleJson(String productSingleJson) {
        this.productSingleJson = productSingleJson;
    }

    /**
     * Shown as text next to the price, while its parsed value only decides whether that view is
     * visible.
     */
    public String getProductPackageMrp() {
        return productPackageMrp;
    }

    public void setProductPackageMrp(String productPackageMrp) {
        this.productPackageMrp = productPackageMrp;
    }

    public void setPrepaid_charge(String prepaid_charge) {
        this.prepaid_charge = prepaid_charge;
    }

    public void setPostpaid_charge(String postpaid_charge) {
        this.postpaid_charge = postpaid_charge;
    }

    public void setSubscriptionCheckBox(boolean subscriptionCheckBox) {
        this.subscriptionCheckBox = subscriptionCheckBox;
    }

    public void setSubscriptionLayoutVisiblity(boolean subscriptionLayoutVisiblity) {
        this.subscriptionLayoutVisiblity = subscriptionLayoutVisiblity;
    }

    public void setProduct_package_id_sample(String product_package_id_sample) {
        this.product_package_id_sample = product_package_id_sample;
    }

    public void setLaunch_date(String launch_date) {
        this.launch_date = launch_date;
    }

    public void setProductDetailData(String productDetailData) {
        this.productDetailData = productDetailData;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Named getSubscription rather than isSubscription. It returns the primitive, so it is false,
     * never null, when unset.
     */
    public boolean getSubscription() {
        return subscription;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public String getStart_date() {
        return start_date;
    }

    /**
     * Stored as given. SubProductAdapter prints it after "Subscribed since " without formatting,
     * so a null shows as "null".
     */
    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setProductQuantityCart(String productQuantityCart) {
        this.productQuantityCart = productQuantityCart;
    }

    /**
     * Accepts null, which the boxed sunBcription field keeps as is.
     */
    public void setSunBcription(Boolean sunBcription) {
        this.sunBcription = sunBcription;
    }

    /**
     * Setter names keep the field prefixes as they stand, so this one is setsDayCount and the
     * Tuesday-prefixed one below has a doubled t.
     */
    public void setsDayCount(String sDayCount) {
        this.sDayCount = sDayCount;
    }

    public void setmDayCount(String mDayCount) {
        this.mDayCount = mDayCount;
    }

    public void settDayCount(String tDayCount) {
        this.tDayCount = tDayCount;
    }

    public void setwDayCount(String wDayCount) {
        this.wDayCount = wDayCount;
    }

    public void setThDayCount(String thDayCount) {
        this.thDayCount = thDayCount;
    }

    public void setfDayCount(String fDayCount) {
        this.fDayCount = fDayCount;
    }

    public void setSatDayCount(String satDayCount) {
        this.satDayCount = satDayCount;
    }

    /**
     * Stores the text as given; the class offers no getter for it.
     */
    public void setAlternateQuantity(String alternateQuantity) {
        this.alternateQuantity = alternateQuantity;
    }
}
