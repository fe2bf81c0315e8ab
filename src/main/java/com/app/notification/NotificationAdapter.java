/*
 * Binds NotificationDetails rows to list_itemnotification views and lets each row delete itself.
 * The adapter works on the list passed to its constructor, so the owner's additions appear after
 * notifyDataSetChanged. Tapping a row's cross removes that row, refreshes the list and runs
 * SaveNotificationsTask, which rewrites "push_notification_array" from the rows that remain. Icons
 * load through Universal Image Loader with a fixed placeholder image.
 */
package com.app.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.library.HostUrl;
import com.happymilk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationAdapter extends ArrayAdapter<NotificationDetails> {


    private Context context;
    private ArrayList<NotificationDetails> notifications = new ArrayList<>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    SharedPreferences prefs;
    DisplayImageOptions displayOptions;

    public NotificationAdapter(Context context, int resource, ArrayList<NotificationDetails> objects) {
        super(context, resource, objects);
        // Keeps the caller's list object, not a copy, so changes made on either side are seen by
        // both.
        this.notifications = objects;
        this.context = context;
        try{
            prefs = context.getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        }catch (Exception e){
            e.printStackTrace();
        }
        // ic_notify is shown while an icon loads, when loading fails, and when the icon URI is
        // null or empty; loaded images are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.
                Builder().showImageOnFail(R.mipmap.ic_notify)
                .showStubImage(R.mipmap.ic_notify)
                .showImageForEmptyUri(R.mipmap.ic_notify).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .build();
        imageLoader= ImageLoader.getInstance();
    }
    @Override
    public int getCount() {
        return notifications.size();
    }
    public class ViewHolder {
        ImageView iconView;
        TextView timeView;
        TextView messageView;
        ImageView closeView;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Views are inflated only for new rows; recycled rows reuse the holder stored as the
        // view's tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_itemnotification, parent,
                    false);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_iv);
            holder.timeView = (TextView) convertView.findViewById(R.id.notification_time);
            holder.messageView = (TextView) convertView.findViewById(R.id.notification_msg);
            holder.closeView = (ImageView)convertView.findViewById(R.id.cross_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NotificationDetails item = notifications.get(position);
        holder.messageView.setText(item.getMessage());
        holder.timeView.setText(item.getTime());

        // The load is bound to this row's ImageView, and resetViewBeforeLoading clears the icon a
        // recycled view last showed.
        ImageViewAware imageViewAware = new ImageViewAware(holder.iconView, false);
        ImageLoader.getInstance().displayImage(item.getIcon(), imageViewAware, displayOptions);

        // The position is stored on the cross view and read back at click time, so a recycled view
        // removes the row it currently shows.
        holder.closeView.setTag(position);
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.parseInt yields an int, so this calls remove(int index) and not
                // remove(Object).
                notifications.remove(Integer.parseInt(view.getTag().toString()));
                notifyDataSetChanged();
                // Saving starts after the in-memory removal, so the stored array matches the rows
                // on screen.
                new SaveNotificationsTask().execute();

            }
        });


        return convertView;

    }

    @Override
    public void add(NotificationDetails details) {
        notifications.add(details);
    }
    @Override
    public NotificationDetails getItem(int index) {
        return this.notifications.get(index);
    }

    /**
     * Rebuilds the stored array from each remaining row's singleJson, so the original fields,
     * including the raw time, are saved rather than the relative text shown.
     */
    private class SaveNotificationsTask extends AsyncTask<Void,Void,Void>{
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                JSONArray array=new JSONArray();
                // The list shows the newest first; the array is stored oldest first, as it is read.
                for(int i=notifications.size()-1;i>=0;i--){
                    NotificationDetails noti=notifications.get(i);
                    array.put(new JSONObject(noti.getSingleJson()));

                }
                SharedPreferences.Editor editor=prefs.edit();
                editor.putString("push_notification_array",array.toString());
                // commit blocks until the value is written, which happens on this task's
                // background thread; any failure is only logged.
                editor.commit();

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


}
