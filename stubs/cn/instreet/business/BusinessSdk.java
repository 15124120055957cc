// Stand-in for the maker's ad SDK (cn.instreet.business), which is not served; not rebuilt.
package cn.instreet.business;

import android.app.Application;

public class BusinessSdk {
    public interface InitCallback {
        void onInit(BusinessSdk sdk);
    }

    public static void init(Application application, InitCallback callback) {
        callback.onInit(new BusinessSdk());
    }
}
