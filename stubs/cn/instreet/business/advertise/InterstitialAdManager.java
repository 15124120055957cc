// Stand-in for the maker's ad SDK (cn.instreet.business), which is not served; not rebuilt.
package cn.instreet.business.advertise;

import java.util.HashSet;
import java.util.Set;

/**
 * A load marks the unit loaded at once; showing a loaded unit reports displayed then closed and
 * unloads it.
 */
public class InterstitialAdManager {
    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    private final Set<String> loaded = new HashSet<>();

    public interface LoadListener {
        void onLoaded();

        void onLoadFailed(int errorCode);
    }

    public interface ShowListener {
        void onDisplayed();

        void onClicked();

        void onClosed();
    }

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public void load(String unitId) {
        load(unitId, null);
    }

    public void load(String unitId, LoadListener listener) {
        loaded.add(unitId);
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public boolean isLoaded(String unitId) {
        return loaded.contains(unitId);
    }

    public void show(String unitId, ShowListener listener) {
        if (loaded.remove(unitId)) {
            listener.onDisplayed();
            listener.onClosed();
        }
    }
}
