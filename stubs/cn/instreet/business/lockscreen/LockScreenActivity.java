// Stand-in for the maker's ad SDK (cn.instreet.business), which is not served; not rebuilt.
package cn.instreet.business.lockscreen;

import android.app.Activity;

public class LockScreenActivity extends Activity {
}
