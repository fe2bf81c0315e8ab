/*
 * Binds month entries into RecyclerView rows that each hold one TextView, and styles each row as
 * selected or unselected from its isSelected value. onCreateViewHolder inflates the row and looks
 * up the label once; onBindViewHolder sets the text and style on each bind. A selected row may
 * take its fill colour from the APP_SECONDARY_COLOR entry of a JSON settings string kept in shared
 * preferences under local_url.
 */
package com.app.calander;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.library.HostUrl;
import com.happymilk.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private ArrayList<NewCalenderDetails> details;
    private Context context;
    SharedPreferences preferences;


    public RecyclerAdapter(Context context,ArrayList<NewCalenderDetails> details) {
        this.details = details;
        this.context =context;
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final NewCalenderDetails detailPos = details.get(position);

        holder.monthView.setText(detailPos.getMonthName());


        try {
            // Preferences are fetched again on every bind; the selected branch below reads
            // local_url from them.
            preferences = context.getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
            // An isSelected of 0 gets the unselected background and a dark text. Any other value
            // gets the selected style.
            if(detailPos.getIsSelected()==0){
                // Both branches set the background and the text colour, because a recycled holder
                // keeps whatever style its previous position left.
                holder.monthView.setBackgroundResource(R.drawable.btn_selector_unselect);
                holder.monthView.setTextColor(Color.parseColor("#33475e"));
            }else {
                                holder.monthView.setBackgroundResource(R.drawable.button_selector);

                    holder.monthView.setTextColor(context.getResources().getColor(R.color.white));


                // Replaces the selector background with a rounded rectangle in the configured
                // colour. The exception is caught, and the button_selector background set above
                // stays, in any of these cases: local_url is empty or not JSON, it has no
                // app_dynamic_setting array, or the colour string fails to parse.
                try {
                    String localUrl = preferences.getString("local_url","");
                    System.out.println("Setting URLLL    "+localUrl);
                    JSONObject jsonObject = new JSONObject(localUrl);
                    JSONArray jsonArray = jsonObject.getJSONArray("app_dynamic_setting");
                    String value ="";
                    if(jsonArray.length()>0){
                        for (int j=0;j<jsonArray.length();j++){
                            JSONObject jObject = jsonArray.getJSONObject(j);
                            // Names are matched ignoring case. If several entries match, each one
                            // replaces the background in turn, so the last match wins.
                            if(jObject.getString("name").equalsIgnoreCase("APP_SECONDARY_COLOR")){
                                value = jObject.getString("value");

                                // Example: a value of #FF5722 gives a solid fill of that colour
                                // with a radius of 10 on every corner.
                                Drawable background = new DrawableBuilder()
                                        .rectangle()
                                        .solidColor(Color.parseColor(value))
                                        .bottomLeftRadius(10)
                                        .bottomRightRadius(10)
                                        .topLeftRadius(10)
                                        .topRightRadius(10)
                                        .build();
                                holder.monthView.setBackground(background);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout parameters without
        // attaching it, since the RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calender_rec_row, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView monthView;


        public ViewHolder(View itemView) {
            super(itemView);
            monthView = (TextView) itemView.findViewById(R.id.tv_month);
        }
    }
}
