// Stand-in for the maker's ad SDK (cn.instreet.business), which is not served; not rebuilt.
package cn.instreet.business;

import android.content.Context;
import android.os.Bundle;

public interface EventLogger {
    void logEvent(Context context, String eventId, Bundle bundle);
}
