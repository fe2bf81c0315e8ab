/*
 * Shows one past order from a JSON string passed in the "SingleJson" intent extra. The delivery
 * date, bill number and address go to header views. Each entry of "order_details" becomes a row in
 * a SingleOrderAdapter, and running sums feed the subtotal, delivery and grand-total texts. The
 * send-invoice button is hidden for a "canceled" order and otherwise opens SendInvoice with the
 * order id and the raw JSON. Colours and a logo are then applied from a settings JSON kept in
 * shared preferences under "local_url", and the toolbar's up arrow closes the screen.
 */
package com.app.ordershistroy.orderdetails;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.extra.SendInvoice;
import com.app.library.HostUrl;
import com.app.library.LibFunction;
import com.google.android.material.appbar.AppBarLayout;
import com.happymilk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class SingleOrderDetailsActivity extends AppCompatActivity {
    TextView dateText, addressText, billText, totalText, deliveryChargesText;
    ListView listView;
    SingleOrderAdapter adapter;
    ArrayList<SingleOrderDetail> orderDetails;
    SharedPreferences prefs;
    /**
     * Both stay empty if parsing stops before they are read; the invoice click listener sends
     * whatever they hold at click time.
     */
    String singleJson = "";
    String orderId = "";
    private AppBarLayout appBar;
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader = ImageLoader.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_order_details);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ActionBar abar = getSupportActionBar();
        // The up arrow enabled here is handled in onOptionsItemSelected.
        abar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");


        try {
            // If this fails, prefs stays null, and the theming block below fails inside its own
            // try, so no colours are applied.
            prefs = getSharedPreferences(HostUrl.prefName, MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bitmap bMap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.repeat_image);
            BitmapDrawable bd = new BitmapDrawable(this.getResources(), bMap);
            // Repeating in both directions tiles the bitmap across the whole layout background.
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.repeat);
            linearLayout.setBackground(bd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dateText = (TextView) findViewById(R.id.date_text);
        deliveryChargesText = (TextView) findViewById(R.id.delivery_charges);
        totalText = (TextView) findViewById(R.id.total1);
        billText = (TextView) findViewById(R.id.bill_text);
        addressText = (TextView) findViewById(R.id.address_text);
        Bundle bundle=getIntent().getExtras();

        listView = (ListView) findViewById(R.id.listView5);
        orderDetails = new ArrayList<SingleOrderDetail>();

        ImageView roundImage = (ImageView) findViewById(R.id.round_iv);
        // The adapter reads rows from orderDetails but counts them from its own list, which is why
        // the loop below adds each detail to both.
        adapter = new SingleOrderAdapter(SingleOrderDetailsActivity.this, R.layout.single_order_rowitem,
                orderDetails);
        listView.setAdapter(adapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        }


        LinearLayout send_invoice_llq=(LinearLayout)findViewById(R.id.send_invoice_llq);
        TextView txtsing = (TextView) findViewById(R.id.txtsing);

        try {
            // All parsing shares one try. A missing key or bad number aborts everything after it:
            // rows already added remain, while later totals and the status check are left undone.
            singleJson = bundle.getString("SingleJson");
            JSONObject detail=new JSONObject(singleJson);
            String delivery_date=detail.getString("delivery_date");
            // order_id is read after delivery_date, so a missing delivery date leaves orderId
            // empty for the invoice screen.
            orderId=detail.getString("order_id");

            String location=detail.getString("customer_location");
            String house=detail.getString("customer_address_house");
            dateText.setText(LibFunction.genrateDate(delivery_date)+" - ");
            billText.setText("#"+orderId);
            addressText.setText(house+" "+location);

            TextView total=(TextView)findViewById(R.id.total);
            JSONArray ord=detail.getJSONArray("order_details");

            // Delivery charges are summed as whole numbers and item prices as floats.
            int deliveryCharge = 0;
            float totalPrice = 0 ;
            for (int i=0;i<ord.length();i++){
                JSONObject ordObj=ord.getJSONObject(i);
                String quantity=ordObj.getString("quantity");
                String total_price=ordObj.getString("total_price");


                JSONObject product_data=ordObj.getJSONObject("product_data");
                JSONObject pack_data=ordObj.getJSONObject("package_data");
                String del_charge="0";
                String brand_name=product_data.getString("brand_name");
                String product_name=product_data.getString("product_name");
                String price=ordObj.getString("unit_price");
                String product_package_name=pack_data.getString("product_package_name");

                try {
                    del_charge= ordObj.getString("delivery_charge");
                    // The charge is per unit, so "10" with quantity "3" adds 30. If the key is
                    // missing, del_charge stays "0" and the row hides its charge. If it is present
                    // but not an integer, such as "10.5", the row still shows it but nothing is
                    // added to deliveryCharge.
                    deliveryCharge += Integer.parseInt(del_charge) * Integer.parseInt(quantity);

                } catch (Exception e){

                    e.printStackTrace();
                }

                // A bad quantity or unit_price here is not caught locally, so it ends the whole
                // parse. For example, quantity 2 with price 25.5 adds 51.0.
                totalPrice += Float.parseFloat(quantity) * Float.parseFloat(price);
                SingleOrderDetail singleOrderDetail=new SingleOrderDetail();
                singleOrderDetail.setQuantity_order(quantity);
                singleOrderDetail.setPrice(price);
                singleOrderDetail.setPrepaid_charge(del_charge);
                singleOrderDetail.setTotal_price(total_price);
                singleOrderDetail.setName_brand(brand_name);
                singleOrderDetail.setName_product(product_name);
                singleOrderDetail.setName_package(product_package_name);
                // Gives row text such as "2X25.50", which the adapter trims to at most two
                // decimals.
                singleOrderDetail.setCalculation(quantity+"X"+price);
                orderDetails.add(singleOrderDetail);
                adapter.add(singleOrderDetail);
            }
            String priceString = "0";
            String rightDecimal = "0";
            try {
                priceString = String.valueOf(totalPrice);
                // Splitting 51.0 gives "51" and "0"; 76.5 gives "76" and "5".
                String[] parts = priceString.split(Pattern.quote("."));
                priceString = parts[0];
                rightDecimal = parts[1];
            } catch (Exception e) {

            };

            try {

                // A zero fraction shows only the whole part, so 51.0 shows "51". Other fractions
                // are cut, not rounded, to two digits, so 12.345 shows "12.34".
                int rest = Integer.parseInt(rightDecimal);
                if (rest > 0) {
                    total.setText(priceString + "." + (rightDecimal.length() > 2 ? rightDecimal.substring(0, 2) : rightDecimal));
                } else {
                    total.setText(priceString + "");
                }
            } catch (Exception e) {

            }

            String priceString1 = "0";
            String rightDecimal1= "0";
            try {
                // An int has no dot, so parts[1] throws and rightDecimal1 stays "0". A charge of
                // 40 therefore shows "40".
                priceString1= String.valueOf(deliveryCharge);
                String[] parts = priceString1.split(Pattern.quote("."));
                priceString1= parts[0];
                rightDecimal1 = parts[1];
            } catch (Exception e) {

            };

            try {

                int rest = Integer.parseInt(rightDecimal1);
                if (rest > 0) {
                    deliveryChargesText.setText(priceString1 + "." +rightDecimal1.substring(0, 2));
                } else {
                    deliveryChargesText.setText(priceString1 + "");
                }
            } catch (Exception e) {

            }
            String priceString2 = "0";
            String rightDecimal2= "0";
            try {
                // The int charge is widened to float before adding, so 40 + 51.0 gives 91.0 and
                // shows "91".
                priceString2= String.valueOf(deliveryCharge + totalPrice);
                String[] parts = priceString2.split(Pattern.quote("."));
                priceString2= parts[0];
                rightDecimal2 = parts[1];
            } catch (Exception e) {

            };

            try {

                int rest = Integer.parseInt(rightDecimal2);
                if (rest > 0) {
                    totalText.setText(priceString2 + "." + (rightDecimal2.length() > 2 ? rightDecimal2.substring(0, 2) : rightDecimal2));
                } else {
                    totalText.setText(priceString2 + "");
                }
            } catch (Exception e) {

            }

            try {
                // The match is exact and case-sensitive. A missing status is caught here and
                // leaves the button at its layout visibility.
                String order_status=detail.getString("order_status");
                if(order_status.equals("canceled")) {
                   send_invoice_llq.setVisibility(View.GONE);
                }else {
                    send_invoice_llq.setVisibility(View.VISIBLE);
                }

            }catch (Exception e){

                e.printStackTrace();
            }



        }catch (Exception e){

            e.printStackTrace();
        }

        // The listener is set outside the parsing try, so the button still opens the invoice
        // screen after a parse failure, with whatever orderId and singleJson hold.
        send_invoice_llq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SingleOrderDetailsActivity.this, SendInvoice.class);
                intent.putExtra("data",orderId);
                intent.putExtra("single_json",singleJson);

                startActivity(intent);
            }
        });

        //Set theme colors dynamically.
        try {
            // The settings are an "app_dynamic_setting" array of name/value objects. With nothing
            // stored, the empty default is not a JSON object, the parse throws, and no theming is
            // applied.
            String local = prefs.getString("local_url", "");
            System.out.println("Setting URLLL    " + local);
            JSONObject mainObj = new JSONObject(local);
            JSONArray array = mainObj.getJSONArray("app_dynamic_setting");
            if (array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String settingName = obj.getString("name");
                    // Names match ignoring case. A value that Color.parseColor rejects throws out
                    // of the loop, so settings after it in the array are skipped.
                    if (settingName.equalsIgnoreCase("APP_SECONDARY_COLOR")) {
                        String value = obj.getString("value");
                        Drawable background = new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.parseColor(value))
                                .bottomLeftRadius(6)
                                .bottomRightRadius(6)
                                .topLeftRadius(6)
                                .topRightRadius(6)
                                .build();
                        send_invoice_llq.setBackground(background);
                    }
                    if (settingName.equalsIgnoreCase("APP_PRIMARY_COLOR")) {
                        String value = obj.getString("value");
                        appBar.setBackgroundColor(Color.parseColor(value));
                    }
                        if (settingName.equalsIgnoreCase("logo_round")) {
                            String value = obj.getString("value");
                            // The setting's value is passed to the image loader as the source of
                            // the round logo image.
                            imageLoader.displayImage(value, new ImageViewAware(roundImage, false), displayOptions);
                        }
                    if (settingName.equalsIgnoreCase("APP_BTN_BG_COLOR")) {
                        String value = obj.getString("value");
                        // Both APP_SECONDARY_COLOR and APP_BTN_BG_COLOR set this button's
                        // background, so whichever comes later in the array wins.
                        Drawable background = new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.parseColor(value))
                                .bottomLeftRadius(6)
                                .bottomRightRadius(6)
                                .topLeftRadius(6)
                                .topRightRadius(6)
                                .build();
                        send_invoice_llq.setBackground(background);
                    }

                    if (settingName.equalsIgnoreCase("APP_BTN_TXT_COLOR")) {
                        String value = obj.getString("value");
                        // Colours only the button's label text, not its background.
                        txtsing.setTextColor(Color.parseColor(value));
                    }


                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here, by closing this screen; other items go to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
