/*
 * Builds a centered short toast that shows "+count" and a title with a Lottie coin animation, and
 * prepares a coin sound. show() displays the toast only when the count is positive and the title
 * is non-empty. It then plays the animation and sound and credits the coins through AppSettings.
 * When it does not display the toast, it releases the prepared player instead.
 */
package com.ixvoza.superclean.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoza.superclean.R;

/**
 * coin data show toast view
 */
public class CoinToast {

    private Toast toast;
    private Context context;
    private LottieAnimationView lottieView;
    private int coinCount;
    private String title;
    /**
     * May stay null when creation fails; show() checks for that before using it.
     */
    private MediaPlayer player;

    /**
     * A count of zero or less leaves the number text as inflated. An empty title hides the title
     * view. Either case also makes show() show nothing.
     */
    public CoinToast(Context context, int coinCount, String title) {
        this.context = context;

        // Inflated with no parent, since the toast takes the view through setView.
        View viewLayout = LayoutInflater.from(context).inflate(R.layout.coin_toast_layout, null);
        lottieView = (LottieAnimationView) viewLayout.findViewById(R.id.coin_lottie_view);
        this.coinCount = coinCount;
        this.title = title;
        if (this.coinCount > 0) {
            TextView count = (TextView) viewLayout.findViewById(R.id.tv_coin_number);
            // A count of 30 shows "+30".
            count.setText("+" + coinCount);
        }

        TextView titleView = (TextView) viewLayout.findViewById(R.id.tv_coin_title);
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(viewLayout);
        toast.setMargin(0, 0);
        toast.setGravity(Gravity.CENTER, 0, 0);

        // create media player
        try {
            // MediaPlayer.create returns null when it cannot prepare the sound. A thrown exception
            // is logged under "create_mediaplayer" and also leaves the player null.
            player = MediaPlayer.create(context, R.raw.coins);
        } catch (Exception e) {
            Bundle params = new Bundle();
            params.putString("where", "create_mediaplayer");
            params.putString("message", e.getMessage());
            Analytics.logEvent(context, "exception_catch", params);
        }
    }

    public void show() {
        // Uses the same conditions the constructor uses to fill the count and title, so only a
        // toast with both fields filled is shown.
        if (toast != null && coinCount > 0 && !TextUtils.isEmpty(title)) {
            toast.show();
            lottieView.playAnimation();

            if (player != null) {
                try {
                    // A playback failure is logged and does not stop the coins from being added
                    // below. The player is released when the sound ends.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    player.start();
                } catch (Exception e) {
                    // Released on a failed start so the player does not stay allocated.
                    player.release();
                    Bundle params = new Bundle();
                    params.putString("where", "mediaplayer_start");
                    params.putString("message", e.getMessage());
                    Analytics.logEvent(context, "exception_catch", params);
                }
            }

            // Runs only on the branch that passed the check, so coins are credited only when
            // show() displays the toast.
            AppSettings.getInstance(context).addCoins(coinCount, true);
        } else if (player != null) {
            player.release();
        }
    }
}
