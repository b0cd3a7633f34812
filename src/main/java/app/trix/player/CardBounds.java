package app.trix.player;

/**
 * Where one card sits inside its CardsLayout, in pixels.
 */
public final class CardBounds {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    /**
     * x and y are kept as left and top. Nothing here checks that width or height is positive.
     */
    public CardBounds(int x, int y, int width, int height) {
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
    }
}
