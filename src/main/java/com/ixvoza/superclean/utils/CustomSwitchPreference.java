/*
 * A SwitchPreferenceCompat whose switch widget, at each bind, loses its thumb and track drawables
 * and instead shows a checkbox image as its background, chosen by its checked state.
 */
package com.ixvoza.superclean.utils;

import android.content.Context;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.ixvoza.superclean.R;

public class CustomSwitchPreference extends SwitchPreferenceCompat {
    public CustomSwitchPreference(Context context) {
        super(context);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Super runs first so the switch already holds the preference's checked state when it is
        // read below.
        super.onBindViewHolder(holder);
        // replace the default thumb and track with checkbox images
        final SwitchCompat switchView = (SwitchCompat) holder.itemView.findViewById(R.id.switchWidget);
        switchView.setThumbDrawable(null);
        switchView.setTrackDrawable(null);
        // The image reflects the state at bind time only and changes when the row is bound again.
        if (switchView.isChecked()) {
            switchView.setBackground(getContext().getResources().getDrawable(R.mipmap.checkbox_open));
        } else {
            switchView.setBackground(getContext().getResources().getDrawable(R.mipmap.checkbox_close));
        }
    }
}
