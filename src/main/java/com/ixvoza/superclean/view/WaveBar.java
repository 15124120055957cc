/*
 * Draws a row of thick diagonal stripes that scroll sideways while the view is visible. A Handler
 * message loop advances the shared offset by 3 px every 10 ms and invalidates the view, and onDraw
 * shifts every stripe by that offset. onVisibilityChanged starts the loop on becoming visible and
 * stops it otherwise. onSizeChanged sets how many stripes cover the width.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

import java.lang.ref.WeakReference;

public class WaveBar extends View {
    private WaveHandler handler;
    private int startX;
    private int barSize;
    private int rangeWidth;
    private int height;
    private int baseY;
    private int offset;
    private int lineEndY;
    private int barCount;

    private Paint paint;

    public WaveBar(Context context) {
        this(context, null, 0, 0);
    }

    public WaveBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public WaveBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WaveBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        offset = 0;
        barSize = DisplayUtils.dpToPx(context, 20);
        // With a barSize of 40 px, startX is 10 - 80 = -70 and lineEndY is -10, so the stripes
        // begin left of the view and reach past its top and bottom edges.
        startX = barSize / 4 - barSize * 2;
        rangeWidth = barSize * 2 - startX;
        lineEndY = - barSize / 4;
        float barWidth = (float) (Math.sqrt(2) * barSize / 2);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(barWidth);
        paint.setColor(context.getResources().getColor(R.color.wave_bar));
        handler = new WaveHandler(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0;i < barCount;i++){
            canvas.drawLine(startX + barSize * i * 2 + offset, baseY, startX + barSize * i * 2 + barSize + offset, lineEndY, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        // Two extra stripes cover the negative start and the rightward shift. For example, a width
        // of 400 and a barSize of 40 give 400 / 40 / 2 + 2 = 7.
        barCount = w / barSize / 2 + 2;
        baseY = height + barSize / 4;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (handler != null){
            // Removing pending messages first keeps a single loop running. The null check covers
            // any call made before the handler is assigned.
            handler.removeMessages(0);
            if (visibility == View.VISIBLE){
                handler.sendEmptyMessage(0);
            }
        }
    }

    private static class WaveHandler extends Handler{
        /**
         * Holding the view weakly lets it be collected while messages are queued; the loop ends
         * once the reference is cleared.
         */
        private WeakReference<WaveBar> barRef;


        WaveHandler(WaveBar waveBar){
            barRef = new WeakReference<>(waveBar);
        }

        @Override
        public void handleMessage(Message msg) {
            WaveBar waveBar = barRef.get();
            if (waveBar == null){
                return;
            }
            switch (msg.what){
                case 0:
                    // Stripes repeat every 2 * barSize, so wrapping to 0 restarts the same
                    // pattern. With a barSize of 40 the offset runs 0, 3, ..., 81 and then returns
                    // to 0.
                    if (waveBar.offset >= waveBar.barSize * 2){
                        waveBar.offset = 0;
                    }else{
                        waveBar.offset += 3;
                    }
                    waveBar.invalidate();
                    sendEmptyMessageDelayed(0, 10);
                    break;
                default:
                    break;
            }

        }
    }
}
