/*
 * Promotes one feature picked by the int extra "content": 0 for similar pictures, 1 for the app
 * locker. onCreate fills the title, description and Lottie animation for that value and starts the
 * animation. The button logs an analytics event, opens the matching screen and closes this one;
 * any other value leaves the layout defaults and makes the button do nothing.
 */
package com.ixvoza.superclean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import ui.theme.ThemeHelper;
import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.AppSettings;
import com.ixvoza.superclean.utils.Analytics;

public class RecommendActivity extends AppCompatActivity {

    /**
     * Kept as a field so the click listener reads the same value onCreate used; a missing extra
     * gives 0.
     */
    private int contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.setColor(this, getResources().getColor(R.color.clean_button_click));
        setContentView(R.layout.activity_recommend);

        Button btn = (Button) findViewById(R.id.btn_go);
        TextView textView = (TextView) findViewById(R.id.tv_recommend_title);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottie_view_recommend);
        TextView tvDescription = (TextView) findViewById(R.id.tv_recommend_des);

        // 0 = similar pictures, 1 = app locker
        contentType = getIntent().getIntExtra("content",0);
        switch (contentType) {
            case 0:
                textView.setText(R.string.similar_picture);
                // The image folder is set before the animation so the images the animation refers
                // to are looked up in that asset folder.
                lottieAnimationView.setImageAssetsFolder("similar_img");
                lottieAnimationView.setAnimation("similar.json");
                tvDescription.setText(R.string.similar_description);
                break;
            case 1:
                textView.setText(R.string.app_locker);
                lottieAnimationView.setImageAssetsFolder("locker_img");
                lottieAnimationView.setAnimation("locker.json");
                tvDescription.setText(R.string.locker_description);
                break;
            default:
                break;
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (contentType) {
                    case 0:
                        Analytics.logEvent(RecommendActivity.this, "recommed_to_similar", null);
                        startActivity(new Intent(RecommendActivity.this, SimilarPicturesActivity.class));
                        break;
                    case 1:
                        Analytics.logEvent(RecommendActivity.this, "recommed_to_locker", null);
                        Intent intent = new Intent(RecommendActivity.this, PasswordActivity.class);
                        // Style 0 when no password is stored (null or empty), 1 otherwise; a
                        // stored "1234", for example, gives 1.
                        intent.putExtra("style", TextUtils.isEmpty(AppSettings.getInstance(RecommendActivity.this).getPassword()) ? 0 : 1);
                        startActivity(intent);
                        break;
                    default:
                        // Returning here skips finish, so for an unknown type the screen stays
                        // open.
                        return;
                }
                RecommendActivity.this.finish();
            }
        });
        // For an unknown type no animation was set, so there is nothing to play.
        lottieAnimationView.playAnimation();

    }
}
