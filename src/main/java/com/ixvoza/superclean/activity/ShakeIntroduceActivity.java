/*
 * Guards entry to ShakeBoostActivity. The trial button is visible only while no trial time is
 * stored, and the unlock button is enabled only while the total covers 100 coins. Both click
 * handlers check their condition again before acting, then record the trial time or take the coins
 * and set the unlocked flag. openShakeBoost then replaces this screen.
 */
package com.ixvoza.superclean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.utils.AppSettings;

/**
 * Offers the shake boost trial (once, while none has started) or the unlock for 100 coins (only
 * with 100 coins); either opens ShakeBoostActivity.
 */
public class ShakeIntroduceActivity extends BaseActivity {
    private static final int UNLOCK_COINS = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shake_introduce;
    }

    @Override
    protected String getEventName() {
        return "open_shake_intro";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppSettings settings = AppSettings.getInstance(this);

        View trial = findViewById(R.id.btn_shake_trial);
        // A trial time of 0 or less means no trial has started; once set it is a positive
        // timestamp, so the button stays hidden on later visits.
        trial.setVisibility(settings.getShakeTrialTime() <= 0 ? View.VISIBLE : View.GONE);
        trial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on the tap, so repeated taps before the screen closes start only
                // one trial.
                if (settings.getShakeTrialTime() <= 0) {
                    settings.setShakeTrialTime(System.currentTimeMillis());
                    openShakeBoost();
                }
            }
        });

        View unlock = findViewById(R.id.btn_shake_unlock);
        // The enabled state is fixed in onCreate, so the click handler checks the total again
        // itself.
        unlock.setEnabled(settings.getTotalCoins() >= UNLOCK_COINS);
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings.getTotalCoins() >= UNLOCK_COINS) {
                    // With exactly 100 coins the unlock goes ahead and leaves 0.
                    settings.addCoins(-UNLOCK_COINS, true);
                    settings.setShakeUnlocked(true);
                    openShakeBoost();
                }
            }
        });
    }

    private void openShakeBoost() {
        startActivity(new Intent(this, ShakeBoostActivity.class));
        // Finishing means Back from the shake screen does not return here.
        finish();
    }
}
