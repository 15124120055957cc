/*
 * Reuses BigFilePermissionActivity's flow with its own layout and JunkScanActivity as the target;
 * it closes on the title bar's left icon and logs its opening with the source.
 */
package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.Analytics;
import com.ixvoza.superclean.view.CustomTitleBar;

/**
 * Asks for storage access before opening JunkScanActivity, with BigFilePermissionActivity's flow.
 */
public class JunkPermissionInstructionActivity extends BigFilePermissionActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_junk_permission;
    }

    @Override
    protected Class<?> getTargetClass() {
        // Target class handed to the inherited flow.
        return JunkScanActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CustomTitleBar) findViewById(R.id.custom_title_bar)).setOnLeftIconClickListener(
                new CustomTitleBar.LeftIconClickListener() {
                    @Override
                    public void onLeftIconClick() {
                        finish();
                    }
                });
        Bundle bundle = new Bundle();
        // Source defaults to 0 when the intent has none.
        bundle.putInt("fromWhere", getIntent().getIntExtra("fromWhere", 0));
        Analytics.logEvent(this, "open_junk_permission", bundle);
    }
}
