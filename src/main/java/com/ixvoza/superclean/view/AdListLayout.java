/*
 * Builds a vertical, horizontally centred column of AdSelfItemView rows on the home background. It
 * adds one row for each index whose flag in the given array is false. When fromWhere is 1 and the
 * ad manager reports an ad for the given unit id, the column is left empty and unpadded.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import cn.instreet.business.advertise.AdManager;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

public class AdListLayout extends LinearLayout {
    public AdListLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AdListLayout(Context context, boolean[] specialAdShows, int fromWhere){
        this(context, null, 0, 0);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.home_background));
        LayoutParams layoutParams ;

        if(fromWhere == 1 && AdManager.getInstance().hasAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")) {
            return;
        }

        int padding = DisplayUtils.dpToPx(context, 10);
        setPadding(padding, padding, padding, padding);

        // The array must not be null. For example, {true, false, false} adds rows for indices 1
        // and 2, each given its index, and all rows share one LayoutParams with a 10 dp top
        // margin.
        int count = specialAdShows.length;
        if(count > 0) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DisplayUtils.dpToPx(context, 10);
            for(int i = 0; i < count; ++i) {
                if(!specialAdShows[i]) {
                    addView(new AdSelfItemView(context, i), layoutParams);
                }
            }
        }
    }
}
