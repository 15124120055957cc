/*
 * Shows the current memory use and either opens BoostActivity with that same figure or just
 * closes.
 */
package com.ixvoza.superclean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.utils.MemoryUtils;

import java.util.Locale;

/**
 * A dialog offering a boost when memory use is high.
 */
public class CleanDialogActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_dialog;
    }

    @Override
    protected String getEventName() {
        return "open_clean_dialog";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the click handler can pass it on; BoostActivity then shows this value instead
        // of reading memory again.
        final float percent = MemoryUtils.getMemoryPercent(this);
        String percentStr = String.format(Locale.getDefault(), "%.0f%%", percent * 100);
        ((TextView) findViewById(R.id.tv_memory)).setText(getString(R.string.exit_boost_title, percentStr));

        findViewById(R.id.btn_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CleanDialogActivity.this, BoostActivity.class);
                intent.putExtra("percent", percent);
                startActivity(intent);
                // Finished after starting the boost screen, so Back from it does not return to
                // this dialog.
                finish();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
