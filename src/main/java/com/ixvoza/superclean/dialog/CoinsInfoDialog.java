/*
 * Shows the user's total and lottery coin counts plus four marks read from AppSettings, and opens
 * LotteryActivity when the draw area is tapped. Marks two to four count as on only if their stored
 * time falls after the start of the current day, so each of them turns off once a new day begins.
 * Mark one is a plain stored flag. Every value is read once in onCreate, so the dialog does not
 * refresh if the settings change while it is open.
 */
package com.ixvoza.superclean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.activity.LotteryActivity;
import com.ixvoza.superclean.utils.AppSettings;
import com.ixvoza.superclean.utils.DisplayUtils;
import com.ixvoza.superclean.view.SmallMark;

public class CoinsInfoDialog extends Dialog {
    public CoinsInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coins_info_dialog);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView tvCoins = (TextView) findViewById(R.id.tv_coins_number);
        LinearLayout llDraw = (LinearLayout) findViewById(R.id.ll_draw);
        SmallMark greenMark1 = (SmallMark) findViewById(R.id.green_mark1);
        SmallMark greenMark2 = (SmallMark) findViewById(R.id.green_mark2);
        SmallMark greenMark3 = (SmallMark) findViewById(R.id.green_mark3);
        SmallMark greenMark4 = (SmallMark) findViewById(R.id.green_mark4);
        TextView tvLotteryCoins = (TextView) findViewById(R.id.tv_lottery_coins);

        AppSettings settings = AppSettings.getInstance(getContext());
        greenMark1.setMarkOn(settings.isGreenMark1On());
        // A stored time from yesterday, or a stored 0, is not greater than todayStartTime, so that
        // mark shows as off. Only a time later than the start of today turns it on.
        long todayStartTime = DisplayUtils.getDayStartMillis(System.currentTimeMillis());
        greenMark2.setMarkOn(settings.getGreenMark2Time() > todayStartTime);
        greenMark3.setMarkOn(settings.getGreenMark3Time() > todayStartTime);
        greenMark4.setMarkOn(settings.getGreenMark4Time() > todayStartTime);

        tvLotteryCoins.setText(String.valueOf(settings.getLotteryCoins()));
        tvCoins.setText(String.valueOf(AppSettings.getInstance(getContext()).getTotalCoins()));

        llDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the dialog's context and leaves the dialog open behind
                // it.
                getContext().startActivity(new Intent(getContext(), LotteryActivity.class));
            }
        });
    }
}
