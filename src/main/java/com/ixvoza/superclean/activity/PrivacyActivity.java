/*
 * Shows a web document in a WebView, opened through one of two static launchers that put the
 * "url", "isFromSplash" and "type" extras on the intent. onCreate reads those extras back: it
 * loads the url while a progress bar follows page loading, and picks the title bar text from the
 * type. The title bar's left icon and the Back key both go through exitToSplash, which reopens
 * SplashActivity before finishing when the screen was launched from the splash flow.
 */
package com.ixvoza.superclean.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ui.theme.ThemeHelper;
import com.ixvoza.superclean.R;
import com.ixvoza.superclean.view.CustomTitleBar;
import com.ixvoza.superclean.view.ProgressAnimator;

public class PrivacyActivity extends AppCompatActivity{

    /**
     * Read from the "isFromSplash" extra in onCreate; stays false if onCreate returns early or the
     * extra is absent, so exiting then only finishes.
     */
    private boolean fromSplash = false;

    /**
     * A null activity is ignored, so callers need no check of their own.
     */
    public static void startPrivacy(Activity act, boolean fromSplash) {

        if (act == null) return;
        Intent intent = new Intent(act, PrivacyActivity.class);
        intent.putExtra("url", "https://docs.example/privacy.html");
        intent.putExtra("isFromSplash", fromSplash);
        intent.putExtra("type", "privacy");
        act.startActivity(intent);
    }

    public static void startTermsOfUse(Activity act, boolean fromSplash) {
        if (act == null) return;
        Intent intent = new Intent(act, PrivacyActivity.class);
        intent.putExtra("url", "https://docs.example/termsofuse.html");
        intent.putExtra("isFromSplash", fromSplash);
        intent.putExtra("type", "termsOfUse");
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ThemeHelper.setColor(this, getResources().getColor(R.color.colorMainBlue));
        // Without an intent or a non-empty url, setup stops here: nothing loads, no title or
        // back-icon listener is attached, and fromSplash keeps false.
        if (getIntent() == null) return;
        if (TextUtils.isEmpty(getIntent().getStringExtra("url"))){
            return;
        }

        WebView webView = (WebView) findViewById(R.id.webView);
        final ProgressAnimator progressAnimator = new ProgressAnimator((ProgressBar) findViewById(R.id.ProgressBar));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs at the start of each page load, including followed links, so the bar
                // reappears for every new page.
                progressAnimator.show();
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebChromeClient reports progress from 0 to 100, passed on unchanged.
                progressAnimator.setProgressValue(newProgress);

            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));

        fromSplash = getIntent().getBooleanExtra("isFromSplash",false);
        CustomTitleBar customTitleBar = (CustomTitleBar) findViewById(R.id.custom_title_bar);
        customTitleBar.setOnLeftIconClickListener(new CustomTitleBar.LeftIconClickListener() {
            @Override
            public void onLeftIconClick() {
                exitToSplash();
            }
        });

        String type = getIntent().getStringExtra("type");
        // Any other type, or none, leaves the title the layout gives.
        if ("privacy".equals(type)){
            customTitleBar.setTitle(getString(R.string.privacy_policy_name));
        }else if ("termsOfUse".equals(type)){
            customTitleBar.setTitle(getString(R.string.terms_of_use));
        }
    }

    private void exitToSplash() {
        if(fromSplash){
            // With fromSplash true the splash screen is opened before this one closes; otherwise
            // the user simply returns to whatever screen is below.
            startActivity(new Intent(this,SplashActivity.class));
        }
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToSplash();
            // Returning true consumes Back so the default handling does not finish the activity a
            // second time.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
