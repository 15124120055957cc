/*
 * Shows the splash screen and, on first launch, a privacy consent panel with tappable privacy and
 * terms links. The "opened" flag in the "user_action" preferences decides which path runs. Once
 * the start button sets that flag, later launches hide the panel and open HomeActivity after half
 * a second. The link text comes from a localized string; per-language character ranges are
 * hard-coded here and turned into clickable spans by setupPrivacyLinks.
 */
package com.ixvoza.superclean.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvoza.superclean.R;

public class SplashActivity extends FragmentActivity {

    private TextView linkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        final View privacyLayout = findViewById(R.id.layout_privacy);
        // The start button handler writes the same preference file and key, so both places must
        // keep matching names.
        SharedPreferences sp = getSharedPreferences("user_action", MODE_PRIVATE);
        boolean opened = sp.getBoolean("opened", false);
        if (opened) {
            privacyLayout.setVisibility(View.GONE);
            // The consent panel is hidden, so the home screen opens on its own after a 500 ms
            // delay with no user input.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mainIntent = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(mainIntent);
                }
            }, 500);
        } else {
            privacyLayout.setVisibility(View.VISIBLE);
        }


        Button btnStart = (Button) findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before navigating so the next launch skips the consent panel;
                // apply() writes it asynchronously.
                getSharedPreferences("user_action", MODE_PRIVATE).edit().putBoolean("opened", true).apply();
                Intent mainIntent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(mainIntent);
            }
        });

        linkView = (TextView) findViewById(R.id.link_privacy);
        // The offsets below index characters in each language's translation of privacy_splash and
        // must change whenever that translation changes. Any language not listed gets no clickable
        // links, and the view keeps its layout text.
        String lang = getResources().getConfiguration().locale.getLanguage();
        if ("zh".equals(lang)) {
            setupPrivacyLinks(getString(R.string.privacy_splash), 2, 6, 7, 11);
        } else if ("en".equals(lang)) {
            setupPrivacyLinks(getString(R.string.privacy_splash), 13,27,32,48);
        } else if ("fr".equals(lang)) {
            setupPrivacyLinks(getString(R.string.privacy_splash),9,37,45,69);
        } else if ("es".equals(lang)) {
            setupPrivacyLinks(getString(R.string.privacy_splash),18,40,47,67);
        } else if ("ar".equals(lang)) {
            setupPrivacyLinks(getString(R.string.privacy_splash),6,26,28,39);
        }
    }

    /**
     * Wraps two character ranges of target in click spans: the first opens the privacy page and
     * the second the terms page, each through PrivacyActivity with true passed. End offsets are
     * exclusive and must not exceed the string length, or setSpan throws.
     */
    private void setupPrivacyLinks(String target, int privacyStart, int privacyEnd, int termsStart, int termsEnd) {
        SpannableString spanStr = new SpannableString(target);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.startPrivacy(SplashActivity.this, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link styling, then replaces the colour with title_color and
                // forces an underline.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.title_color));
                ds.setUnderlineText(true);
            }
        }, privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.startTermsOfUse(SplashActivity.this, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.title_color));
                ds.setUnderlineText(true);
            }
        }, termsStart, termsEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        linkView.setText(spanStr);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
