/*
 * Shows the lottery price and the coin total, both read from AppSettings. On each draw it checks
 * the total against the price current at that moment, takes the price off and hands a random prize
 * to CoinToast. The total label is refreshed after every draw.
 */
package com.ixvoza.superclean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.utils.AppSettings;
import com.ixvoza.superclean.utils.CoinToast;

import java.util.Random;

/**
 * Draws a coin prize for the lottery price, only when the total covers it.
 */
public class LotteryActivity extends BaseActivity {
    /**
     * Each draw picks one of these with equal chance, so a draw gives 10, 20, 50 or 100 coins.
     */
    private static final int[] PRIZES = {10, 20, 50, 100};

    private final Random random = new Random();
    private TextView tvTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery;
    }

    @Override
    protected String getEventName() {
        return "open_lottery";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppSettings settings = AppSettings.getInstance(this);
        tvTotal = (TextView) findViewById(R.id.tv_lottery_total);
        ((TextView) findViewById(R.id.tv_lottery_price)).setText(
                getString(R.string.lottery_price, settings.getLotteryCoins()));
        showTotal();

        findViewById(R.id.btn_lottery_draw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price is read again on every tap rather than kept from onCreate, so the
                // check and the deduction always use the current setting.
                int price = settings.getLotteryCoins();
                // Equal is enough: with a total of 50 and a price of 50 the draw goes ahead and
                // leaves 0.
                if (settings.getTotalCoins() < price) {
                    Toast.makeText(LotteryActivity.this, R.string.lottery_not_enough, Toast.LENGTH_SHORT).show();
                    return;
                }
                settings.addCoins(-price, true);
                // CoinToast.show adds the prize
                new CoinToast(LotteryActivity.this, PRIZES[random.nextInt(PRIZES.length)],
                        getString(R.string.lottery_prize)).show();
                // Refreshes the total label from AppSettings after the deduction.
                showTotal();
            }
        });
    }

    private void showTotal() {
        tvTotal.setText(getString(R.string.lottery_total, AppSettings.getInstance(this).getTotalCoins()));
    }
}
