/*
 * Builds a scrollable product list for one category from a JSON array handed to the fragment as
 * arguments. newInstance packs the JSON and the category name into a Bundle. onCreate reads them
 * back into static fields, creates the adapter over productList and calls AddData. AddData turns
 * each array element into a SubProductDetails, merges in cart and subscription state kept in
 * ProductTabsDefault's static lists, and appends the item. onCreateView attaches the filled
 * adapter to the ListView and applies a status bar colour from a settings JSON in shared
 * preferences. updateValues, the NotifyDataAdapter callback, scrolls the list and needs
 * onCreateView to have run first.
 */
package com.app.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.app.library.HostUrl;
import com.happymilk.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.defaults.drawabletoolbox.DrawableBuilder;

@SuppressLint("NewApi")
public final class ProductsFragment extends Fragment implements NotifyDataAdapter {

    /**
     * Static, so every instance shares these values and each onCreate overwrites them. AddData
     * copies categoryName onto every item it builds, so items get the category of the most
     * recently created fragment.
     */
    static String productsJson = "";
    static String categoryName="";

    ListView listView;

    /**
     * Backing list handed to the adapter in onCreate; it is null until then, so AddData must not
     * run before onCreate.
     */
    ArrayList<SubProductDetails> productList;

    SubProductAdapter adapter = null;
    SharedPreferences preferences;

    /**
     * The JSON goes under "check" and the category under "category_name", the keys onCreate reads
     * back with getArguments.
     */
    public static ProductsFragment newInstance(String title, String data, int position, String category_name) {

        ProductsFragment fragment = new ProductsFragment();
        System.out.println("Categoty Nameeeee  checkkkk  " + category_name);
        Bundle bundle = new Bundle();
        bundle.putString("check", data);
        bundle.putString("category_name", category_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A JSON text that is not an array is caught by the outer try and adds nothing. Each element
     * has its own try, so an element missing a required key, where getString throws JSONException,
     * is skipped without affecting the rest. Required keys include the product, package, price,
     * vendor and charge fields read here, plus vendor_product_price_id and product_attributes.
     */
    public void AddData(String json) {

        try {

            JSONArray jsonArray = new JSONArray(json);
            String description;
            String packageMrp;
            String brand_name;


            for (int k = 0; k < jsonArray.length(); k++) {

                try {

                    JSONObject obj = jsonArray.getJSONObject(k);

                    brand_name = obj.getString("brand_name");

                    String productId = obj.getString("product_id");
                    String productName = obj.getString("product_name");
                    description = obj.getString("product_description");
                    String productImage = obj.getString("product_image");
                    String productPackageId = obj.getString("product_package_id");
                    String productPackageName = obj.getString("product_package_name");
                    String productPrice = obj.getString("product_price");
                    packageMrp = obj.getString("product_package_mrp");
                    String productThumbs = obj.getString("product_thumbs");
                    String prepaidCharge = obj.getString("prepaid_charge");
                    String postPaidCharge = obj.getString("postpaid_charge");
                    String vendor_id = obj.getString("vendor_id");

                    String vendor_name = obj.getString("vendor_name");

                    String productConsumedType = obj.getString("product_type");

                    JSONArray coupanJSONArray = null;
                    // Optional key; a null array is treated the same as an empty one when the
                    // coupon flag is set below.
                    if (obj.has("coupons")) {
                        coupanJSONArray = obj.getJSONArray("coupons");
                    }

                    String to_be_consumed_in = "";
                    String quantity = "";
                    // quantity is read only when to_be_consumed_in exists; if that key exists but
                    // quantity does not, getString throws and the whole element is skipped.
                    if (obj.has("to_be_consumed_in")) {
                        to_be_consumed_in = obj.getString("to_be_consumed_in");
                        quantity = obj.getString("quantity");
                    }


                    // An absent in_stock key counts as in stock, "1".
                    String in_stock = "1";
                    if (obj.has("in_stock")) {
                        in_stock = obj.getString("in_stock");
                    }

                    String vendor_product_price_id = obj.getString("vendor_product_price_id");

                    double product_price_sample = 0.0;
                    String product_package_id_sample = "";
                    String product_type = "product";
                    boolean requested_status = false;
                    // isNull is true both for a missing key and for JSON null. An array value
                    // keeps the defaults (type "product", sample price 0.0, empty sample package
                    // id, not requested). Only an object marks the item as a sample. A sample
                    // object missing one of its keys throws JSONException, not ClassCastException,
                    // so the element is skipped by the outer catch.
                    if (!obj.isNull("sample")) {

                        try {

                            if(obj.get("sample") instanceof JSONArray)
                            {

                            }
                            else {
                                product_type = "sample";
                                JSONObject sampleObject = obj.getJSONObject("sample");
                                product_package_id_sample = sampleObject.getString("product_package_id");
                                product_price_sample = sampleObject.getDouble("product_price");
                                requested_status = sampleObject.getBoolean("requested_status");
                            }

                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }

                    }

                    SubProductDetails object = new SubProductDetails();
                    object.setProductPriceNew(productPrice);
                    object.setVendor_id(vendor_id);

                    // hub_display_name, when present, takes precedence over vendor_name as the
                    // displayed vendor.
                    if (obj.has("hub_display_name")) {
                        object.setVendor_name(obj.getString("hub_display_name"));
                    } else {
                        object.setVendor_name(vendor_name);
                    }

                    object.setVendor_product_price_id(vendor_product_price_id);
                    object.setProductPackageMrpNew(packageMrp);
                    object.setProduct_type(product_type);
                    object.setRequested_status(requested_status);
                    object.setProductConsumedType(productConsumedType);
                    object.setProduct_package_id(productPackageId);
                    object.setTo_be_consumed(to_be_consumed_in);
                    object.setCategoryName(ProductsFragment.categoryName);
                    object.setIn_stock(in_stock);
                    object.setQauntity(quantity);


                    // With no coupons, or an empty array, the item still gets a serialized empty
                    // array "[]" rather than null.
                    if (coupanJSONArray != null && coupanJSONArray.length() > 0) {
                        object.setCoupan_available(true);
                        object.setCoupanArrayString(coupanJSONArray.toString());
                    } else {
                        object.setCoupan_available(false);
                        object.setCoupanArrayString(new JSONArray().toString());
                    }
                    String subscriptionSetting;
                    // An object value is stored as its JSON text; any other type, or an absent
                    // key, stores the literal string "null".
                    if (obj.has("subscription_setting")) {
                        if(obj.get("subscription_setting") instanceof JSONObject)
                        {
                            subscriptionSetting = obj.getJSONObject("subscription_setting")+"";
                            object.setSubscriptionSetting(subscriptionSetting);
                        }
                        else {
                            subscriptionSetting = "null";
                            object.setSubscriptionSetting(subscriptionSetting);
                        }
                    } else {
                        subscriptionSetting = "null";
                        object.setSubscriptionSetting(subscriptionSetting);
                    }

                    try {
                        // The sample price is set before the attribute lookup, so it is kept if
                        // that lookup fails. A missing product_attributes array still skips the
                        // element at the second lookup further down.
                        object.setProduct_price_sample(product_price_sample);
                        object.setProduct_attributes(obj.getJSONArray("product_attributes").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Adds the prepaid charge to both price and MRP, e.g. price "50", prepaid
                        // "2", MRP "55" gives "52.0" and "57.0". The strings are reassigned only
                        // after every parse succeeds, so a non-numeric value leaves both
                        // unchanged. The *New setters above received the raw values;
                        // setProductPrice and setProductPackageMrp below receive these adjusted
                        // ones.
                        double productPriceC = Double.parseDouble(productPrice);
                        double prepaidChargeC = Double.parseDouble(prepaidCharge);
                        productPriceC = productPriceC + prepaidChargeC;

                        double packageMrpC = Double.parseDouble(packageMrp);
                        packageMrpC = packageMrpC + prepaidChargeC;
                        productPrice = String.valueOf(productPriceC);
                        packageMrp = String.valueOf(packageMrpC);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // launch_date is optional and defaults to an empty string.
                    String launch_date = "";
                    if (obj.has("launch_date")) {
                        launch_date = obj.getString("launch_date");
                    }

                    object.setProductName(productName);
                    object.setBrand_name(brand_name);
                    object.setProductDescription(description);
                    object.setProductId(productId);
                    object.setProductImage(productImage);
                    object.setProductPackageId(productPackageId);
                    object.setProductPackageName(productPackageName);
                    object.setProductPrice(productPrice);
                    object.setProductThumbs(productThumbs);
                    object.setProductSingleJson(obj.toString());
                    object.setProductPackageMrp(packageMrp);
                    object.setPrepaid_charge(prepaidCharge);
                    object.setPostpaid_charge(postPaidCharge);
                    object.setSubscriptionCheckBox(false);
                    object.setSubscriptionLayoutVisiblity(false);
                    object.setProduct_package_id_sample(product_package_id_sample);
                    object.setLaunch_date(launch_date);
                    JSONArray productDetailArray = obj.getJSONArray("product_attributes");

                    try {

                        // Only the first attribute object's attributes_heads_value entries are
                        // read; each attribute_name goes to setProductDetailData in array order.
                        // An empty product_attributes array makes getJSONObject(0) throw, which is
                        // caught here without dropping the item.
                        JSONArray attributes_heads_value = productDetailArray.getJSONObject(0).getJSONArray("attributes_heads_value");

                        for (int i = 0; i < attributes_heads_value.length(); i++) {
                            try {

                                JSONObject attributes_heads_value_json = attributes_heads_value.getJSONObject(i);
                                String attributes_heads_value_string = attributes_heads_value_json.getString("attribute_name");
                                object.setProductDetailData(attributes_heads_value_string);

                            } catch (Exception e) {
                                // A bad entry is skipped without stopping the loop over the
                                // remaining entries.
                                e.printStackTrace();

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // default delivery date is tomorrow
                    DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    // Calendar.add rolls the month and year over at their ends, so the formatted
                    // date is always the next calendar day. A cart subscription JSON below may
                    // replace it.
                    Date date = new Date();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    object.setDate(format.format(cal.getTime()));

                    // The product id and the package id are checked in separate lists. The start
                    // date is fetched by the package id's index in
                    // getProductPackageIdSubscription, which relies on getProductDateSubscription
                    // staying aligned with that list.
                    if (ProductTabsDefault.getPoductIDSubscription.contains(productId) && ProductTabsDefault.getProductPackageIdSubscription.contains(productPackageId)) {
                        object.setSubscription(true);
                        object.setStart_date(ProductTabsDefault.getProductDateSubscription.get(ProductTabsDefault.getProductPackageIdSubscription.indexOf(productPackageId)));
                    }

                    // The cart quantity and the subscription JSON are both looked up by the
                    // package id's index, so a product with several packages in the cart gets each
                    // package's own quantity. Both lists stay in step with getCartProductPackageId.
                    if (!ProductTabsDefault.getCartProductId.contains(productId) || !ProductTabsDefault.getCartProductPackageId.contains(productPackageId)) {
                        // Items not in the cart show a quantity of "0" and keep default
                        // subscription fields.
                        object.setProductQuantityCart("0");

                    } else {
                        object.setProductQuantityCart(ProductTabsDefault.getCartProductQuantity.get(ProductTabsDefault.getCartProductPackageId.indexOf(productPackageId)));
                        String subscriptionJsonString = ProductTabsDefault.getSingleJSONSubscription.get(ProductTabsDefault.getCartProductPackageId.indexOf(productPackageId));

                        // If the stored subscription JSON lacks any of these keys, the catch
                        // leaves the cart quantity already set but skips every day count and keeps
                        // tomorrow's date.
                        try {
                            JSONObject subscriptionJsonObject = new JSONObject(subscriptionJsonString);
                            String sDayString = subscriptionJsonObject.getString("sDay");
                            String mDayString = subscriptionJsonObject.getString("mDay");
                            String tDayString = subscriptionJsonObject.getString("tDay");
                            String wDayString = subscriptionJsonObject.getString("wDay");
                            String thDayString = subscriptionJsonObject.getString("thDay");
                            String fDayString = subscriptionJsonObject.getString("fDay");
                            String satDayString = subscriptionJsonObject.getString("satDay");
                            String dateString = subscriptionJsonObject.getString("date");
                            Boolean subscription = subscriptionJsonObject.getBoolean("subscription");

                            String alternateQuantity = subscriptionJsonObject.getString("alternate_quantity");

                            object.setSunBcription(subscription);
                            object.setsDayCount(sDayString);
                            object.setmDayCount(mDayString);
                            object.settDayCount(tDayString);
                            object.setwDayCount(wDayString);
                            object.setThDayCount(thDayString);
                            object.setfDayCount(fDayString);
                            object.setSatDayCount(satDayString);
                            object.setAlternateQuantity(alternateQuantity);
                            object.setDate(dateString);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    // The item goes into both productList and the adapter, in array order, so list
                    // rows follow the server order.
                    productList.add(object);
                    adapter.add(object);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters: preferences, then the arguments, then productList and the adapter, and only
     * then AddData, which writes into both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // If this fails, preferences stays null and onCreateView's settings lookup throws,
            // which its generic catch absorbs.
            preferences = getActivity().getSharedPreferences(
                    HostUrl.prefName, Activity.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Assumes the fragment was created with arguments as newInstance does; getArguments would
        // otherwise be null here.
        productsJson = getArguments().getString("check");
        ProductsFragment.categoryName=getArguments().getString("category_name");

        productList = new ArrayList<>();

        adapter = new SubProductAdapter(getActivity(), this, R.layout.item_product_main, productList);

        AddData(productsJson);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // By this point onCreate has filled the adapter, so attaching it and notifying just
        // renders the existing items.
        View view = inflater.inflate(R.layout.product_view, container, false);

        listView = (ListView) view.findViewById(R.id.listView);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        try {

            // local_url holds a settings JSON; the default empty string makes the JSONObject
            // constructor throw, which is caught and leaves the window colours unchanged.
            String setting_string = preferences.getString("local_url", "");
            System.out.println("Setting URLLL    " + setting_string);
            JSONObject setting_json = new JSONObject(setting_string);
            JSONArray jsonArray = setting_json.getJSONArray("app_dynamic_setting");

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("name");

                    if (name.equalsIgnoreCase("APP_SECONDARY_COLOR")) {
                        String value = jsonObject.getString("value");
                        new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.parseColor(value))
                                .bottomLeftRadius(4)
                                .bottomRightRadius(4)
                                .topLeftRadius(4)
                                .topRightRadius(4).build();

                    }
                    // Color.parseColor throws IllegalArgumentException on an unrecognized colour
                    // string; the generic catch then ends the loop, so later settings entries are
                    // not processed.
                    if (name.equalsIgnoreCase("APP_PRIMARY_COLOR")) {
                        String value = jsonObject.getString("value");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //below color helps to change the status bar
                            getActivity().getWindow().setStatusBarColor(Color.parseColor(value));
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            //below color helps to change the status bar
                            getActivity().getWindow().setStatusBarColor(Color.parseColor(value));
                        }
                    }
                    if (name.equalsIgnoreCase("logo_round")) {
                        String value = jsonObject.getString("value");

                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Only the default state is saved; the item list is rebuilt from the arguments in onCreate
     * each time.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * position is a row index sent as a string. The 100 ms delay lets the list finish its pending
     * layout before scrolling, and the scroll moves that row to the top over 500 ms. A non-numeric
     * position throws NumberFormatException inside run, where it is caught. A call before
     * onCreateView fails at postDelayed because listView is still null.
     */
    @Override
    public void updateValues(final String position) {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    listView.smoothScrollToPositionFromTop(Integer.valueOf(position), 0, 500);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);

    }
}
