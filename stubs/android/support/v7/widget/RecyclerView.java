/* Link-only stand-in: com.melnykov:floatingactionbutton names the old support library's scroll listener, which is not served. */
package android.support.v7.widget;

public class RecyclerView {
    /**
     * This has no onScrolled or onScrollStateChanged, unlike the support library's listener.
     */
    public abstract static class OnScrollListener {
    }
}
