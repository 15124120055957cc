/*
 * Subclasses supply a layout and an event name, and onCreate uses both straight away. They must
 * therefore not depend on fields that a subclass sets after super.onCreate. When the layout has a
 * title bar, its left icon finishes the screen. showResult is how a finished feature moves on to
 * OptimizeActivity.
 */
package com.ixvoza.superclean.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.activity.OptimizeActivity;
import com.ixvoza.superclean.utils.Analytics;
import com.ixvoza.superclean.view.CustomTitleBar;

import ui.theme.ThemeHelper;

/**
 * Base for feature screens: sets getLayoutId, colours the status bar, lets the title bar's left
 * icon finish the screen and logs getEventName with the "fromWhere" extra (1 notification console,
 * 2 tools, 11 exit dialog).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract String getEventName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first, because the title bar lookup below searches this
        // layout.
        setContentView(getLayoutId());
        ThemeHelper.setColor(this, getResources().getColor(R.color.clean_button_click));

        // Dialog-themed screens have no title bar.
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.custom_title_bar);
        if (titleBar != null) {
            titleBar.setOnLeftIconClickListener(new CustomTitleBar.LeftIconClickListener() {
                @Override
                public void onLeftIconClick() {
                    finish();
                }
            });
        }

        Bundle bundle = new Bundle();
        // A screen opened without the extra logs fromWhere 0.
        bundle.putInt("fromWhere", getIntent().getIntExtra("fromWhere", 0));
        // This runs on every onCreate, so a screen that the system recreates logs the event again.
        Analytics.logEvent(this, getEventName(), bundle);
    }

    /**
     * Opens the result screen for what was done and finishes this one. type is the AdSelfItemView
     * index of the feature: 2 boost, 3 clean, 4 cool, 5 power.
     */
    protected void showResult(int type, String result) {
        Intent intent = new Intent(this, OptimizeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("result", result);
        // The result screen is started before finish, so it takes this screen's place and Back
        // does not return to the finished feature.
        startActivity(intent);
        finish();
    }
}
