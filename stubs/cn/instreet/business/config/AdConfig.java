// Stand-in for the maker's ad SDK (cn.instreet.business), which is not served; not rebuilt.
package cn.instreet.business.config;

public class AdConfig {
    public static boolean isInterstitialAllowed() {
        return true;
    }

    public static boolean isEnabled(String key) {
        return true;
    }
}
