/*
 * Ends an optimization. It shows the result text passed in the intent, records the optimization
 * type in AppSettings and adds the feature list without the feature just used. It then pays coins
 * for the daily tasks this run completes. giveTaskMarks reads and updates the task marks in
 * AppSettings, and any coins it returns are shown through CoinToast.
 */
package com.ixvoza.superclean.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.utils.AppSettings;
import com.ixvoza.superclean.utils.CoinToast;
import com.ixvoza.superclean.utils.DisplayUtils;
import com.ixvoza.superclean.view.AdListLayout;

/**
 * Result screen: what was done and the other features. Gives the coins of the daily tasks.
 */
public class OptimizeActivity extends BaseActivity {
    /**
     * Coins paid for each completed task.
     */
    private static final int TASK_COINS = 10;

    private int type;
    private String result;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_optimize;
    }

    @Override
    protected String getEventName() {
        return "open_optimize";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type defaults to 0 when the extra is absent; it also indexes the seven flags below, so
        // it must lie in 0..6.
        type = getIntent().getIntExtra("type", 0);
        result = getIntent().getStringExtra("result");
        ((TextView) findViewById(R.id.tv_result)).setText(result);

        AppSettings settings = AppSettings.getInstance(this);
        settings.setOptimizeType(type);

        // The feature just done is not offered again.
        boolean[] flags = new boolean[7];
        flags[type] = true;
        ((ViewGroup) findViewById(R.id.sv_features)).addView(new AdListLayout(this, flags, 0));

        int coins = giveTaskMarks(settings);
        // No toast is shown when no task was newly completed.
        if (coins > 0) {
            new CoinToast(this, coins, getString(R.string.task_coins)).show();
        }
    }

    /**
     * Sets the marks of the tasks done for the first time: mark 1 for the first optimization ever,
     * marks 2, 3 and 4 for a boost, clean or cool on a new day. Returns the coins they earn.
     */
    private int giveTaskMarks(AppSettings settings) {
        int coins = 0;
        if (!settings.isGreenMark1On()) {
            settings.setGreenMark1On(true);
            coins += TASK_COINS;
        }
        // A daily mark still counts as done when its stored time is after the start of today. A
        // time at or before dayStart means it was last set on an earlier day, or never (0). For
        // example, a mark set at 23:00 yesterday is before today's start, so today's run pays
        // again.
        long now = System.currentTimeMillis();
        long dayStart = DisplayUtils.getDayStartMillis(now);
        // The branches exclude each other, so one run pays at most one daily task plus the one-off
        // first mark: 20 coins at most.
        if (type == 2 && settings.getGreenMark2Time() <= dayStart) {
            settings.setGreenMark2Time(now);
            coins += TASK_COINS;
        } else if (type == 3 && settings.getGreenMark3Time() <= dayStart) {
            settings.setGreenMark3Time(now);
            coins += TASK_COINS;
        } else if (type == 4 && settings.getGreenMark4Time() <= dayStart) {
            settings.setGreenMark4Time(now);
            coins += TASK_COINS;
        }
        return coins;
    }
}
