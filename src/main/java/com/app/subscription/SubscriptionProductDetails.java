/*
 * Holds one customer subscription as plain fields set through setters, mostly text with a few
 * flags. SubscriptionProductAdapter reads the seven day counts and subscriptions_type to build the
 * delivery-days text. When plus or minus is pressed, it reads and rewrites productQuantityCart
 * and, for type "S", productQty. It reads and writes is_paused through the pause switch. Every
 * String starts as null and every boolean as false, so a getter for an unset field returns null or
 * false.
 */
package com.app.subscription;

/**
 * One subscription of the customer, with its day counts and tomorrow's quantity.
 */
public class SubscriptionProductDetails {
    /**
     * Prices, MRPs and unit_price are kept as text; nothing in this class parses them.
     */
    String productPriceNew = null;
    String productPackageMrpNew = null;
    String unit_price = null;
    String vendor_id = null;
    String vendor_name = null;
    /**
     * Per-day counts as text. The adapter lists a day unless its count is exactly "0", so a null
     * count counts as a delivery day.
     */
    String mDayCount = null;
    String tDayCount = null;
    String wDayCount = null;
    String thDayCount = null;
    String fDayCount = null;
    String satDayCount = null;
    /**
     * Declared last but read first: the adapter's day list starts with sDayCount as Sun.
     */
    String sDayCount = null;
    String prepaid_charge = null;
    String productName = null;
    String productDescription = null;
    String productId = null;
    String productImage = null;
    String productPackageId = null;
    String productPackageName = null;
    String productPrice = null;
    String productThumbs = null;
    String subscription_id = null;
    String start_date = null;
    /**
     * Type code compared with equals("S") in the adapter, so it must not be null when a row is
     * bound. "S" means every day and makes quantity changes copy into productQty.
     */
    String subscriptions_type = null;
    String timestamp = null;
    String productPackageMrp = null;
    String product_category_name = null;
    String coupan_code_id = null;
    String coupanArrayString = null;
    /**
     * Primitive, so false until setCoupan_available is called.
     */
    boolean coupan_available;
    /**
     * Plan quantities and remaining values are text with setters only.
     */
    String plan_total_quantity = null;
    String plan_used_quantity = null;
    String remaining_quantity = null;
    String remaining_days = null;
    String productSingleJson = null;
    String alternateDayCount = null;
    String end_date = null;
    /**
     * Tomorrow's quantity as an integer string. The adapter parses it with Integer.parseInt, adds
     * or subtracts 1 and writes it back, never storing a value below 0.
     */
    String productQuantityCart = null;
    boolean alternateDayCheckBox;
    boolean weeklyCheckBox;
    /**
     * Bound to the row's switch: setChecked reads it, and a toggle writes the new checked state
     * straight back.
     */
    boolean is_paused;
    String alternateQuantity = null;
    /**
     * Updated together with productQuantityCart only for type "S"; for other types it keeps
     * whatever was last set.
     */
    String productQty = null;
    boolean countProcessSwitch;
    String subscriptionSetting = null;

    public void setProductPriceNew(String productPriceNew) {
        this.productPriceNew = productPriceNew;
    }

    public void setProductPackageMrpNew(String productPackageMrpNew) {
        this.productPackageMrpNew = productPackageMrpNew;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    /**
     * Getter and setter names keep the field prefixes as they stand, such as gettDayCount and
     * getsDayCount.
     */
    public String getmDayCount() {
        return mDayCount;
    }

    public void setmDayCount(String mDayCount) {
        this.mDayCount = mDayCount;
    }

    public String gettDayCount() {
        return tDayCount;
    }

    public void settDayCount(String tDayCount) {
        this.tDayCount = tDayCount;
    }

    public String getwDayCount() {
        return wDayCount;
    }

    public void setwDayCount(String wDayCount) {
        this.wDayCount = wDayCount;
    }

    public String getThDayCount() {
        return thDayCount;
    }

    public void setThDayCount(String thDayCount) {
        this.thDayCount = thDayCount;
    }

    public String getfDayCount() {
        return fDayCount;
    }

    public void setfDayCount(String fDayCount) {
        this.fDayCount = fDayCount;
    }

    public String getSatDayCount() {
        return satDayCount;
    }

    public void setSatDayCount(String satDayCount) {
        this.satDayCount = satDayCount;
    }

    public String getsDayCount() {
        return sDayCount;
    }

    public void setsDayCount(String sDayCount) {
        this.sDayCount = sDayCount;
    }

    public void setPrepaid_charge(String prepaid_charge) {
        this.prepaid_charge = prepaid_charge;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductId() {
        return productId;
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

    public String getProductPackageId() {
        return productPackageId;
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

    public String getSubscription_id() {
        return subscription_id;
    }

    public void setSubscription_id(String subscription_id) {
        this.subscription_id = subscription_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    /**
     * Returns the raw code, possibly null.
     */
    public String getSubscriptions_type() {
        return subscriptions_type;
    }

    public void setSubscriptions_type(String subscriptions_type) {
        this.subscriptions_type = subscriptions_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setProductPackageMrp(String productPackageMrp) {
        this.productPackageMrp = productPackageMrp;
    }

    public void setProduct_category_name(String product_category_name) {
        this.product_category_name = product_category_name;
    }

    public void setCoupan_code_id(String coupan_code_id) {
        this.coupan_code_id = coupan_code_id;
    }

    public void setCoupanArrayString(String coupanArrayString) {
        this.coupanArrayString = coupanArrayString;
    }

    public void setCoupan_available(boolean coupan_available) {
        this.coupan_available = coupan_available;
    }

    public void setPlan_total_quantity(String plan_total_quantity) {
        this.plan_total_quantity = plan_total_quantity;
    }

    public void setPlan_used_quantity(String plan_used_quantity) {
        this.plan_used_quantity = plan_used_quantity;
    }

    public void setRemaining_quantity(String remaining_quantity) {
        this.remaining_quantity = remaining_quantity;
    }

    public void setRemaining_days(String remaining_days) {
        this.remaining_days = remaining_days;
    }

    public void setProductSingleJson(String productSingleJson) {
        this.productSingleJson = productSingleJson;
    }

    /**
     * Returned as stored; nothing in this class parses it.
     */
    public String getAlternateDayCount() {
        return alternateDayCount;
    }

    public void setAlternateDayCount(String alternateDayCount) {
        this.alternateDayCount = alternateDayCount;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * Returns the text exactly as last stored, so after a plus press from "2" it returns "3".
     */
    public String getProductQuantityCart() {
        return productQuantityCart;
    }

    public void setProductQuantityCart(String productQuantityCart) {
        this.productQuantityCart = productQuantityCart;
    }

    public void setAlternateDayCheckBox(boolean alternateDayCheckBox) {
        this.alternateDayCheckBox = alternateDayCheckBox;
    }

    /**
     * A primitive getter, false until setWeeklyCheckBox(true).
     */
    public boolean getWeeklyCheckBox() {
        return weeklyCheckBox;
    }

    public void setWeeklyCheckBox(boolean weeklyCheckBox) {
        this.weeklyCheckBox = weeklyCheckBox;
    }

    /**
     * Named is_paused() to match the field rather than isPaused(); returns false when never set.
     */
    public boolean is_paused() {
        return is_paused;
    }

    public void setIs_paused(boolean is_paused) {
        this.is_paused = is_paused;
    }

    public void setAlternateQuantity(String alternateQuantity) {
        this.alternateQuantity = alternateQuantity;
    }

    /**
     * For a type "S" subscription, each applied plus or minus in the adapter writes the same new
     * value here and in productQuantityCart.
     */
    public String getProductQty() {
        return productQty;
    }

    public void setProductQty(String productQty) {
        this.productQty = productQty;
    }

    /**
     * Only stored; the class offers no getter for it.
     */
    public void setCountProcessSwitch(boolean countProcessSwitch) {
        this.countProcessSwitch = countProcessSwitch;
    }

    public void setSubscriptionSetting(String subscriptionSetting) {
        this.subscriptionSetting = subscriptionSetting;
    }
}
