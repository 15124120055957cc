/*
 * Shows a rocket view over a transparent window background, with the rocket style chosen from the
 * constructor's style value. Each call to show posts a message that RocketHandler handles 500 ms
 * later by making the rocket view visible. The handler holds the dialog only through a
 * WeakReference and does nothing once the dialog has been collected.
 */
package com.ixvoza.superclean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.view.RocketView;

import java.lang.ref.WeakReference;

public class RocketDialog extends Dialog {
    private ImageView backView;
    private RocketView rocketView;
    private int style;
    private RocketHandler handler;

    /**
     * Being a static nested class, the handler has no implicit reference to the dialog. A delayed
     * message therefore reaches the dialog only through the weak reference.
     */
    private static class RocketHandler extends Handler {
        private WeakReference<RocketDialog> dialogRef;

        RocketHandler(RocketDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            RocketDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            // Only message 0 has an effect, and it reveals the rocket view.
            switch (msg.what) {
                case 0:
                    dialog.rocketView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * style 0 maps to rocket style 4 and 1 maps to 5. Any other value leaves the view's default
     * style.
     */
    public RocketDialog(Context context, int style) {
        super(context);
        this.style = style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        backView = (ImageView) findViewById(R.id.img_back);
        rocketView = (RocketView) findViewById(R.id.rocket_view);
        // FIT_XY stretches the image to fill the view's bounds without keeping its aspect ratio.
        rocketView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The handler is created here. The first super.show() runs onCreate, so the handler exists
        // by the time show posts to it.
        handler = new RocketHandler(this);

        switch (style) {
            case 0:
                rocketView.setRocketStyle(4);
                break;
            case 1:
                rocketView.setRocketStyle(5);
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // the rocket view is revealed shortly after the dialog appears
        handler.removeMessages(0);
        // Earlier pending reveals were removed just above. Calling show again within 500 ms
        // therefore restarts the delay instead of queuing two reveals.
        handler.sendEmptyMessageDelayed(0, 500);
    }
}
