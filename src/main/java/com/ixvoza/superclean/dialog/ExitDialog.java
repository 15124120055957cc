/*
 * On exit, offers one follow-up action chosen by type, then either launches it or finishes the
 * owning Activity. Callers set the type and its matching value before showing the dialog. onCreate
 * fills in the texts and image for that type, preloads ads through AdManager, and prepares an
 * Intent for the next activity with "fromWhere" set to 11. For types 0 to 2, a value that misses
 * the threshold sets closeAtOnce, and show then dismisses the dialog straight away. Both buttons
 * record the exit time in AppSettings and dismiss. Only the right button launches the Intent, and
 * only the left one finishes the Activity.
 */
package com.ixvoza.superclean.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.activity.BoostActivity;
import com.ixvoza.superclean.activity.CoolerDownActivity;
import com.ixvoza.superclean.activity.FakePowerSaveActivity;
import com.ixvoza.superclean.activity.JunkScanActivity;
import com.ixvoza.superclean.utils.AdManager;
import com.ixvoza.superclean.utils.AppSettings;
import com.ixvoza.superclean.utils.DisplayUtils;

import java.util.Locale;
import java.util.Random;

public class ExitDialog extends Dialog {

    private int type = 0;//0-cpu boost, 1-junk, 2-cpu cool, 3-power save
    /**
     * With the 0.8 default, a boost offer that never gets setPercent closes at once, because
     * onCreate requires a value strictly above 0.8.
     */
    private float percent = 0.8f;
    private long junkSize = 0;
    private int cpuTemp = 0;
    private int taskCount = 0;
    private Activity activity;
    private Intent nextIntent;
    /** Set by onCreate when the type has nothing to offer; show() then closes the dialog. */
    private boolean closeAtOnce;

    public ExitDialog(Context context) {
        super(context);
        // The dialog is not cancelable, so the back key does not close it. Only the buttons or the
        // automatic close in show do.
        setCancelable(false);
        // For a context that is not an Activity, this stays null and the left button only
        // dismisses.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * Returns 0 for 30 or below. Otherwise it draws a random value from the difference above 30.
     * At 60 the difference is 30, giving 10 to 19. At 45 the difference is 15, giving 5 to 9. At
     * 35 the difference is 5, giving 2 or 3. Each branch keeps the nextInt bound at 1 or more.
     */
    public static int calcReducedTemp(int temp) {
        Random random = new Random();
        if (temp <= 30) {
            return 0;
        }
        int diff = temp - 30;
        if (diff > 20) {
            return (random.nextInt(diff - 20) + 10);
        } else if (diff > 10) {
            return (random.nextInt(diff - 10) + 5);
        } else {
            return (random.nextInt(2) + 2);
        }
    }

    /**
     * Only values from 0 to 1 inclusive are accepted. Any other value leaves the previous percent
     * in place.
     */
    public void setPercent(float p) {
        if (p < 0.0f || p > 1) {
            return;
        }
        this.percent = p;
    }

    //0-cpu boost, 1-junk, 2-cpu cool, 3-power save
    public void setType(int type) {
        if (type < 0 || type > 3) {
            return;
        }
        this.type = type;
    }

    /**
     * Zero or negative sizes are ignored, so junkSize stays at 0 and the junk offer closes at
     * once.
     */
    public void setJunkSize(long size) {
        if (size <= 0) {
            return;
        }
        this.junkSize = size;
    }

    /**
     * Temperatures of 30 or below are ignored, which matches the threshold used by onCreate and
     * calcReducedTemp.
     */
    public void setCpuTemp(int temp) {
        if (temp <= 30) {
            return;
        }
        this.cpuTemp = temp;
    }

    /**
     * Zero or negative counts are ignored and leave taskCount at 0.
     */
    public void setTaskCount(int task) {
        if (task <= 0) {
            return;
        }
        this.taskCount = task;
    }

    /**
     * A dismiss() inside onCreate runs before the dialog is showing and does nothing, so the
     * closing waits until the dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        if (closeAtOnce) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog_layout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        //要改变的ui，标题或描述，左右按钮，图片
        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        TextView tvDescription = (TextView) findViewById(R.id.dialog_description);
        TextView tvLeftButton = (TextView) findViewById(R.id.dialog_left_choice);
        TextView tvRightButton = (TextView) findViewById(R.id.dialog_right_choice);
        ImageView ivShow = (ImageView) findViewById(R.id.img_show);
        switch (type) {
            case 0:
                // The check is strictly greater than 0.8. For example, 0.85 shows "85%" in the
                // title, while exactly 0.8 sets closeAtOnce.
                if (percent > 0.8f) {
                    AdManager.preloadAds();
                    // The %.0f format rounds percent times 100 to a whole number. For example,
                    // 0.856 gives "86%".
                    String percentStr = String.format(Locale.getDefault(), "%.0f%%", percent * 100);
                    // Html.fromHtml lets the string resource carry markup around the inserted
                    // value.
                    tvTitle.setText(Html.fromHtml(String.format(getContext().getString(R.string.exit_boost_title),
                            percentStr)));
                    tvRightButton.setText(getContext().getString(R.string.boost));
                    tvDescription.setText(getContext().getString(R.string.exit_boost_description));
                    ivShow.setImageResource(R.mipmap.boost_high);
                    nextIntent = new Intent(getContext(), BoostActivity.class);
                    nextIntent.putExtra("percent", percent);
                    nextIntent.putExtra("fromWhere", 11);
                } else {
                    closeAtOnce = true;
                }
                break;
            case 1:
                if (junkSize > 0) {
                    AdManager.preloadResultAds();
                    String junkSizeStr = DisplayUtils.formatSizeText(junkSize);
                    tvTitle.setText(Html.fromHtml(String.format(getContext().getString(R.string.exit_junk_title),
                            junkSizeStr)));
                    tvDescription.setText(getContext().getString(R.string.exit_junk_description));
                    tvRightButton.setText(getContext().getString(R.string.clean));
                    ivShow.setImageResource(R.mipmap.has_junk);
                    nextIntent = new Intent(getContext(), JunkScanActivity.class);
                    nextIntent.putExtra("fromWhere", 11);
                } else {
                    closeAtOnce = true;
                }
                break;
            case 2:
                if (cpuTemp > 30) {
                    AdManager.preloadExitAds();
                    String cpuTempStr = String.format(getContext().getString(R.string.temp_num_symbol), cpuTemp);
                    tvTitle.setText(Html.fromHtml(String.format(getContext().getString(R.string.exit_cooler_title),
                            cpuTempStr)));
                    tvDescription.setText(getContext().getString(R.string.exit_cooler_description));
                    tvRightButton.setText(getContext().getString(R.string.cool));
                    ivShow.setImageResource(R.mipmap.temp_high);
                    nextIntent = new Intent(getContext(), CoolerDownActivity.class);
                    nextIntent.putExtra("CpuTemp", cpuTemp);
                    // The reduced temperature is drawn once here and passed along, so the next
                    // screen gets the same number the dialog computed.
                    nextIntent.putExtra("reducedTemp", calcReducedTemp(cpuTemp));
                    nextIntent.putExtra("fromWhere", 11);
                } else {
                    closeAtOnce = true;
                }
                break;
            case 3:
                // With no tasks, type 3 does not set closeAtOnce. The dialog still shows its
                // layout text, and the right button only records the time and dismisses because
                // nextIntent stays null. Type 3 also never sets the image.
                if (taskCount > 0) {
                    AdManager.preloadSplashAds();
                    tvTitle.setText(Html.fromHtml(String.format(getContext().getString(R.string.exit_power_title),
                            taskCount)));
                    tvDescription.setText(getContext().getString(R.string.exit_power_description));
                    tvRightButton.setText(getContext().getString(R.string.improve));
                    nextIntent = new Intent(getContext(), FakePowerSaveActivity.class);
                    nextIntent.putExtra("totalTask", taskCount);
                    nextIntent.putExtra("showTips", false);
                    nextIntent.putExtra("fromWhere", 11);
                }
                break;
            default:
                break;
        }
        tvRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextIntent is null whenever the type's branch did not pass its check.
                if (nextIntent != null) {
                    getContext().startActivity(nextIntent);
                }
                // The right button records the exit time and dismisses but leaves the Activity
                // running.
                AppSettings.getInstance(getContext()).setLastExitTime(System.currentTimeMillis());
                dismiss();
            }
        });
        tvLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance(getContext()).setLastExitTime(System.currentTimeMillis());
                dismiss();
                // Only the left button finishes the owning Activity, and it does so after the
                // dialog is dismissed.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
}
