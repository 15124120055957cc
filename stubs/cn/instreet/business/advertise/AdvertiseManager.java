// Stand-in for the maker's ad SDK (cn.instreet.business), which is not served; not rebuilt.
package cn.instreet.business.advertise;

import android.content.Context;

import cn.instreet.business.EventLogger;

public class AdvertiseManager {
    private static final AdvertiseManager INSTANCE = new AdvertiseManager();

    public static AdvertiseManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    public void setEventLogger(EventLogger logger) {
    }
}
