package ui;

/**
 * Told which kingdom tab was tapped.
 */
public interface TabSelectionListener {
    /**
     * kingdomIndex counts from 0 and is also the pager page.
     */
    void onTabSelected(int kingdomIndex);
}
