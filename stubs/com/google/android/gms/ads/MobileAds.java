/* Stand-in for Google Mobile Ads (ad service, not rebuilt): nothing is initialised and no ad is shown. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
