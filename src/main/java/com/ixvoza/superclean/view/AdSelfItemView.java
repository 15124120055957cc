/*
 * A row that promotes one of seven app features. setType takes a type from 0 to 6 and chooses the
 * title, description, icon, destination activity and analytics event name. When the view sits in
 * an Activity, a click logs the event, starts the destination and finishes the host Activity; in
 * any other context no click listener is set. For the big-file and junk types, the destination
 * depends on whether READ_EXTERNAL_STORAGE is granted at the moment setType runs.
 */
package com.ixvoza.superclean.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.activity.BigFilePermissionActivity;
import com.ixvoza.superclean.activity.BigFilesActivity;
import com.ixvoza.superclean.activity.BoostActivity;
import com.ixvoza.superclean.activity.CoolerScanActivity;
import com.ixvoza.superclean.activity.JunkPermissionInstructionActivity;
import com.ixvoza.superclean.activity.JunkScanActivity;
import com.ixvoza.superclean.activity.NotificationManagerActivity;
import com.ixvoza.superclean.activity.PowerSaveActivity;
import com.ixvoza.superclean.activity.SimilarPicturesActivity;
import com.ixvoza.superclean.utils.Analytics;

import pub.devrel.easypermissions.EasyPermissions;

public class AdSelfItemView extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Stays -1 until setType accepts a value.
     */
    private int type = -1;
    /**
     * Set only when the construction context is an Activity; while it is null, clicks do nothing.
     */
    private Activity activity;
    /**
     * Chosen by setType and read when the row is clicked, so a later setType also changes the
     * event that is logged.
     */
    private String eventName;

    public AdSelfItemView(Context context) {
        this(context, null);
    }

    /**
     * Builds the view and applies the type at once.
     */
    public AdSelfItemView(Context context, int type) {
        this(context, null);
        setType(type);
    }

    public AdSelfItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSelfItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AdSelfItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // A context that only wraps an Activity fails this check and leaves clicks without a
        // handler.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Inflates into this view, so the lookups below search the inflated layout.
        inflate(context, R.layout.ad_item_view_layout, this);
        iconView = (ImageView) findViewById(R.id.img_self_ad_icon);
        titleView = (TextView) findViewById(R.id.tv_self_ad_title);
        contentView = (TextView) findViewById(R.id.tv_self_ad_content);
    }

    public void setType(int type) {
        // Values outside 0 to 6 are ignored, and the row keeps its previous content and listener.
        if (type < 0 || type > 6) {
            return;
        }

        this.type = type;
        Class targetCls = null;

        switch (type) {
            case 0:// big file
                titleView.setText(R.string.big_file_clean);
                contentView.setText(R.string.big_file_description);
                iconView.setImageResource(R.mipmap.bigfile_show);
                // Permission is checked now, not at click time. A row set up before the grant
                // still opens BigFilePermissionActivity until setType is called again.
                targetCls = EasyPermissions.hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ? BigFilesActivity.class : BigFilePermissionActivity.class;
                eventName = "optimize_to_bigfile";
                break;
            case 1:// similar
                titleView.setText(R.string.similar_picture);
                contentView.setText(R.string.similar_description);
                iconView.setImageResource(R.mipmap.similar_show);
                targetCls = SimilarPicturesActivity.class;
                eventName = "optimize_to_similar";
                break;
            case 2:// boost
                titleView.setText(getResources().getString(R.string.boost_title));
                iconView.setImageResource(R.mipmap.boost_icon_small);
                contentView.setText(getResources().getString(R.string.boost_function_description));
                targetCls = BoostActivity.class;
                eventName = "optimize_to_boost";
                break;
            case 3:// clean
                titleView.setText(getResources().getString(R.string.junk_clean));
                iconView.setImageResource(R.mipmap.junk_icon_small);
                contentView.setText(getResources().getString(R.string.junk_function_description));
                // Same rule as type 0: without the permission at setType time, the row opens
                // JunkPermissionInstructionActivity.
                targetCls = EasyPermissions.hasPermissions(getContext(), Manifest
                        .permission.READ_EXTERNAL_STORAGE) ? JunkScanActivity.class : JunkPermissionInstructionActivity.class;
                eventName = "optimize_to_clean";
                break;
            case 4:// cool
                titleView.setText(getResources().getString(R.string.cpu_title));
                iconView.setImageResource(R.mipmap.cooler_icon_small);
                contentView.setText(getResources().getString(R.string.cooler_function_description));
                targetCls = CoolerScanActivity.class;
                eventName = "optimize_to_cooler";
                break;
            case 5:// power
                titleView.setText(getResources().getString(R.string.battery_title));
                iconView.setImageResource(R.mipmap.battery_icon_small);
                contentView.setText(getResources().getString(R.string.battery_function_description));
                targetCls = PowerSaveActivity.class;
                eventName = "optimize_to_power";
                break;
            case 6:// notification
                titleView.setText(getResources().getString(R.string.notification_title));
                iconView.setImageResource(R.mipmap.notification_icon_small);
                contentView.setText(getResources().getString(R.string.notification_function_description));
                targetCls = NotificationManagerActivity.class;
                eventName = "optimize_to_notification";
                break;
            default:
                break;
        }

        // A final copy so the click handler captures the class chosen by this call.
        final Class finalTargetCls = targetCls;
        if (activity != null) {
            // Each accepted setType replaces the previous listener.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged before the destination starts.
                    if (!TextUtils.isEmpty(eventName)) {
                        Analytics.logEvent(getContext(), eventName, null);
                    }
                    Intent intent = new Intent(activity, finalTargetCls);
                    activity.startActivity(intent);
                    // The host finishes right after starting the destination, so it is removed
                    // from the back stack.
                    activity.finish();
                }
            });
        }
    }
}
