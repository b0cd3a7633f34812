package game;

/**
 * The round types of a game. Ordinals are stored (ScoreEntry.type) and passed between screens, so
 * the order stays as it is.
 */
public enum GameType {
    KING(1),
    QUEENS(4),
    DIAMONDS(13),
    COLLECTIONS(13),
    /**
     * COMPLEX has ordinal 5, which the complex screen returns as game_type.
     */
    TRIX(0),
    COMPLEX(0);

    private final int cards;

    GameType(int cards) {
        this.cards = cards;
    }

    /**
     * Cards of this type in one deal; 0 for the types that are not played card by card.
     */
    public int getValue() {
        return cards;
    }
}
