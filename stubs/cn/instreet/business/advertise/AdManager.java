// Stand-in for the maker's ad SDK (cn.instreet.business), which is not served; not rebuilt.
package cn.instreet.business.advertise;

import android.view.ViewGroup;

public class AdManager {
    public static int adPlacement = 0;

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(String unitId, ViewGroup container, int placement, Integer backgroundColor) {
    }

    public boolean hasAd(String unitId) {
        return false;
    }
}
