// Stand-in for the maker's ad SDK (cn.instreet.business), which is not served; not rebuilt.
package cn.instreet.business.advertise;

public class AdPreloader {
    private static final AdPreloader INSTANCE = new AdPreloader();

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    public void load(String unitId) {
    }
}
