/* Stand-in for the Mobile Ads SDK's shared client (ad service, not rebuilt): it only keeps what it was built from. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class ld1 {
    public final Context context;
    public final int kind;

    public ld1(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
