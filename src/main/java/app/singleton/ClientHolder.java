/*
 * Lazily creates one process-wide ld1 client under the holder's lock and returns that same client
 * on every call. The application context is passed when available, and contexts from later calls
 * are ignored.
 */
package app.singleton;

import android.content.Context;

import com.google.android.gms.internal.ads.ld1;

public final class ClientHolder {
    public static final ClientHolder instance = new ClientHolder();
    public ld1 client = null;

    public static ld1 getClient(Context context) {
        synchronized (instance) {
            if (instance.client == null) {
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }

                instance.client = new ld1(context, 1);
            }

            return instance.client;
        }
    }
}
