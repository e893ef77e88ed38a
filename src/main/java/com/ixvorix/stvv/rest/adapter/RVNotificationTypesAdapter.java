/*
 * Shows each NotificationType as a labelled switch and stores the user's choice per type.
 * onBindViewHolder sets the label, tags the switch with the type code, derives the checked state
 * from the saved map and then attaches a listener. A toggle writes a NotificationBean for the
 * current customer through IxvoRixDatabaseHelper.replaceNotification, records the choice in the
 * same map and sets StadiaSettings.NOTIF_CHANGED. The list and map given to the constructor are
 * stored by reference, so the caller's map also sees these updates.
 */
package com.ixvorix.stvv.rest.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.NotificationBean;
import com.ixvorix.stvv.rest.bean.NotificationType;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class RVNotificationTypesAdapter extends RecyclerView.Adapter<RVNotificationTypesAdapter.NotificationTypeViewHolder> {
    private ArrayList<NotificationType> lstnotificationTypes = new ArrayList<NotificationType>();
    private HashMap<String, Boolean> mapSavedNotificationTypes = new HashMap<String, Boolean>();
    /**
     * Holds the type of the row currently being bound. The listener does not use it and reads the
     * code from the switch tag instead.
     */
    private NotificationType notificationType = null;
    Context mContext = null;

    /**
     * The map holds saved enabled or disabled choices keyed by type code; codes absent from it
     * are shown as enabled.
     */
    public RVNotificationTypesAdapter(ArrayList<NotificationType> lstnotificationTypes, HashMap<String, Boolean> mapNotificationTypes, Context mContext) {
        this.lstnotificationTypes = lstnotificationTypes;
        this.mapSavedNotificationTypes = mapNotificationTypes;
        this.mContext = mContext;
    }

    public class NotificationTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.scNotificationType)
        SwitchCompat scNotificationType;

        public NotificationTypeViewHolder(View v){
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public NotificationTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_type, parent, false);
        return new NotificationTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NotificationTypeViewHolder holder, int position) {
        this.notificationType = this.lstnotificationTypes.get(position);
        holder.scNotificationType.setText(this.notificationType.getType_name());
        // The tag carries the type code into the listener, which only receives the switch.
        holder.scNotificationType.setTag(this.notificationType.getType_code());

        // Only an explicit false unchecks the switch; any other state checks it.
        // The previous listener is detached first so binding does not write to the database.
        holder.scNotificationType.setOnCheckedChangeListener(null);
        // Example: a map of {A=false} unchecks type A, while {A=true} or no entry for A checks it.
        if(this.mapSavedNotificationTypes.containsKey(this.notificationType.getType_code()) &&
                !this.mapSavedNotificationTypes.get(this.notificationType.getType_code())){
            holder.scNotificationType.setChecked(false);
        } else {
            holder.scNotificationType.setChecked(true);
        }
        holder.scNotificationType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                String notfTag = compoundButton.getTag().toString();
                if(notfTag != null && !notfTag.equals("")){
                    // A helper and a writable database are opened for each toggle, and the helper
                    // is closed right after the write.
                    IxvoRixDatabaseHelper scDbh = new IxvoRixDatabaseHelper(mContext);
                    SQLiteDatabase sqlDb = scDbh.getWritableDatabase();

                    scDbh.replaceNotification(sqlDb, new NotificationBean(ProfileUtils.getCustomerId(mContext), notfTag, isChecked));
                    scDbh.close();
                    // Updating the map keeps a later rebind, after scrolling, in step with what
                    // was just stored.
                    mapSavedNotificationTypes.put(notfTag, isChecked);
                    // Global flag raised on every stored toggle, including switching back to the
                    // earlier value.
                    StadiaSettings.NOTIF_CHANGED = true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.lstnotificationTypes.size();
    }
}
