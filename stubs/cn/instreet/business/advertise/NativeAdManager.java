// Stand-in for the maker's ad SDK (cn.instreet.business), which is not served; not rebuilt.
package cn.instreet.business.advertise;

import android.content.Context;

public class NativeAdManager {
    private static final NativeAdManager INSTANCE = new NativeAdManager();

    public interface NativeAdListener {
        void onAdFailed(String adId, int errorCode);

        void onAdDisplayed(String adId, String adBody);

        void onAdClicked(String adId, String adBody);
    }

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String[] unitIds, boolean[] enabled) {
    }

    public void setAdListener(NativeAdListener listener) {
    }
}
