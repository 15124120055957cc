// Stand-in for Crashlytics, the crash reporting service's kit, which is not served; not rebuilt: does nothing.
package com.crashlytics.android;

/**
 * Has none of the real kit's methods, such as logException.
 */
public class Crashlytics {
}
