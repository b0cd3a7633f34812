/*
 * Selection callback for the doubling picker. It passes the chosen player to the wrapped listener,
 * then has the view model double the current player's card in the stored game for that player.
 * GameClickListener runs the same two steps directly when only one candidate exists.
 */
package app.complex;

import app.callbacks.PlayerSelectionLambda;
import game.GameType;
import app.trix.player.ComplexPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PlayedCardCallback extends Lambda implements Function1 {
    public final Function1 onSelected;
    public final DoublerSelectionFragment fragment;
    public final ComplexPlayer player;
    public final GameType game;

    public PlayedCardCallback(PlayerSelectionLambda onSelected, DoublerSelectionFragment dialogFragment, ComplexPlayer complexPlayer, GameType gameType) {
        super(1);
        this.onSelected = onSelected;
        this.fragment = dialogFragment;
        this.player = complexPlayer;
        this.game = gameType;
    }

    @Override
    public final Object invoke(Object p1) {
        ComplexPlayer selected = (ComplexPlayer)p1;
        this.onSelected.invoke(selected);
        DoublerViewModel state = this.fragment.getViewModel();
        state.doubleCard(this.player, selected, this.game);
        return Unit.INSTANCE;
    }
}
