package app.callbacks;

import androidx.lifecycle.MutableLiveData;

import app.complex.CardAnimator;
import app.complex.DoublerSelectionFragment;
import app.trix.player.ComplexPlayer;

import game.GameType;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Runs with the chosen doubler just before the double is recorded: the card flies from the table
 * to the player's pile, owned by the doubler so that it shows its 2x badge.
 */
public final class PlayerSelectionLambda extends Lambda implements Function1 {
    public final DoublerSelectionFragment fragment;
    public final GameType game;
    public final ComplexPlayer player;
    public final int kind;

    public PlayerSelectionLambda(DoublerSelectionFragment fragment, GameType game, ComplexPlayer player, int kind) {
        // Arity 1: Kotlin's Lambda base class records how many arguments invoke takes, and it must
        // match Function1.
        super(1);
        this.fragment = fragment;
        this.game = game;
        this.player = player;
        this.kind = kind;
    }

    /**
     * doubler is the picked player, cast to ComplexPlayer. The card's owner comes from it, not
     * from the player field.
     */
    @Override
    public final Object invoke(Object doubler) {
        CardAnimator cardAnimator = fragment.cardAnimator;
        // With no animator the card is not animated, but invoke still returns Unit normally.
        if (cardAnimator != null) {
            // The card lands in the next free slot of the player's pile, as a plain add does.
            List cards = (List) ((MutableLiveData) player.cards.get(game)).getValue();
            cardAnimator.moveCard(game, player, cards.size(), fragment.getRemainingCount(game), (ComplexPlayer) doubler);
        }
        return Unit.INSTANCE;
    }
}
