/*
 * Builds the remote view tree of the control_console_view layout, whose panels open the home, junk
 * scan, cooler and power save screens. Every launch intent carries fromWhere 1. The boost panel
 * gets its click action only from updateBoostLevel, which also picks the level image and the
 * percentage text, while the three dot setters toggle indicators. Each call is recorded as an
 * action that takes effect when the views are applied.
 */
package com.ixvoza.superclean.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.activity.BoostActivity;
import com.ixvoza.superclean.activity.CoolerScanActivity;
import com.ixvoza.superclean.activity.HomeActivity;
import com.ixvoza.superclean.activity.JunkScanActivity;
import com.ixvoza.superclean.activity.PowerSaveActivity;

import java.util.Locale;

public class ControlConsoleViews extends RemoteViews {
    public ControlConsoleViews(Context context) {
        super(context.getPackageName(), R.layout.control_console_view);

        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("fromWhere", 1);
        // All four PendingIntents share request code 0, but their intents name different
        // activities, so the system keeps them as separate PendingIntents.
        PendingIntent pendingIntent0 = PendingIntent.getActivity(context, 0, intent, 0);
        setOnClickPendingIntent(R.id.ll_home, pendingIntent0);

        Intent intent1 = new Intent(context, JunkScanActivity.class);
        intent1.putExtra("fromWhere", 1);
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0, intent1, 0);
        setOnClickPendingIntent(R.id.ll_clean, pendingIntent1);

        Intent intent2 = new Intent(context, CoolerScanActivity.class);
        intent2.putExtra("fromWhere", 1);
        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, intent2, 0);
        setOnClickPendingIntent(R.id.ll_cooling, pendingIntent2);

        Intent intent3 = new Intent(context, PowerSaveActivity.class);
        intent3.putExtra("fromWhere", 1);
        PendingIntent pendingIntent3 = PendingIntent.getActivity(context, 0, intent3, 0);
        setOnClickPendingIntent(R.id.ll_battery, pendingIntent3);
    }

    public void updateBoostLevel(float percent, Context context){
        // Values outside 0 to 1 are ignored entirely, leaving the previous image, text and click
        // action in place.
        if (percent > 1f || percent < 0){
            return;
        }
        // Up to 0.4 shows level 1 with no text, up to 0.6 shows level 2, up to 0.8 shows level 3,
        // and anything above shows level 4. For 0.73 the text reads "73%" and level 3 is shown.
        if(percent <= 0.4f){
            setImageViewResource(R.id.img_boost, R.mipmap.boost_level1);
            setViewVisibility(R.id.tv_temp, View.INVISIBLE);
        }else{
            setViewVisibility(R.id.tv_temp, View.VISIBLE);
            setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%.0f", 100.0f * percent) + "%");
            int resId;
            if (percent <= 0.6f){
                resId = R.mipmap.boost_level2;
            }else if (percent <= 0.8f){
                resId = R.mipmap.boost_level3;
            }else{
                resId = R.mipmap.boost_level4;
            }
            setImageViewResource(R.id.img_boost, resId);
        }
        Intent intent = new Intent(context, BoostActivity.class);
        intent.putExtra("percent", percent);
        intent.putExtra("fromWhere", 1);
        // the extras change between calls, so the cached PendingIntent has to be updated
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.ll_boost, pendingIntent);
    }

    public void setCleanDotVisible(boolean show){
        // INVISIBLE rather than GONE keeps the dot's space, so the panel does not shift when a dot
        // toggles.
        setViewVisibility(R.id.img_dot_clean, show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCoolingDotVisible(boolean show){
        setViewVisibility(R.id.img_dot_cooling, show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBatteryDotVisible(boolean show){
        setViewVisibility(R.id.img_dot_battery, show ? View.VISIBLE : View.INVISIBLE);
    }
}
