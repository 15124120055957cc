/*
 * Shows the running apps from MemoryUtils in a fold view. On Improve it stops the apps checked
 * there and passes the count to FakePowerSaveActivity before closing.
 */
package com.ixvoza.superclean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.utils.MemoryUtils;
import com.ixvoza.superclean.view.RunningAppFoldView;

/**
 * Lists the running apps that drain the battery.
 */
public class PowerSaveActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_save;
    }

    @Override
    protected String getEventName() {
        return "open_power";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final RunningAppFoldView foldView = (RunningAppFoldView) findViewById(R.id.fold_view);
        foldView.setAppList(MemoryUtils.getRunningApps(this));
        findViewById(R.id.btn_improve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PowerSaveActivity.this, FakePowerSaveActivity.class);
                // killCheckedApps works on the fold view's current list, so the user's changes to
                // the checks count; its return value travels as the totalTask extra.
                intent.putExtra("totalTask", MemoryUtils.killCheckedApps(PowerSaveActivity.this, foldView.getAppList()));
                intent.putExtra("showTips", true);
                startActivity(intent);
                // Finishing lets the next screen replace this one, so Back does not return to the
                // list.
                finish();
            }
        });
    }
}
