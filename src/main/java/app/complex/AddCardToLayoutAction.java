/*
 * Deferred action that adds a Card to a CardsLayout's visible list, built from the flying card
 * view's current image, then redraws and re-lays out the layout. CardAnimator stores one as an
 * AnimatingCard's completion and runs it when the move animation ends, so the card joins the
 * destination only after its copy lands.
 */
package app.complex;

import android.graphics.drawable.Drawable;

import app.trix.player.Card;
import app.trix.player.ComplexPlayer;

import com.zendedex.trixscore.views.CardView;
import com.zendedex.trixscore.views.CardsLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AddCardToLayoutAction extends Lambda implements Function0 {
    public final CardsLayout layout;
    public final int cardId;
    public final CardView cardView;
    public final ComplexPlayer player;

    public AddCardToLayoutAction(CardsLayout cardsLayout, int i, CardView cardView, ComplexPlayer complexPlayer) {
        super(0);
        this.layout = cardsLayout;
        this.cardId = i;
        this.cardView = cardView;
        this.player = complexPlayer;
    }

    @Override
    public final Object invoke() {
        Drawable drawable = this.cardView.getCardImage().getDrawable();
        // -1 when the card has no owning player
        int ownerIndex = this.player != null ? this.player.index : -1;
        Card card = new Card(this.cardId, drawable, ownerIndex);
        CardsLayout cardsLayout = this.layout;
        // Both refresh calls come after the list change, so the layout is drawn and measured again
        // with the new card count.
        cardsLayout.visibleCards.add(card);
        cardsLayout.invalidate();
        cardsLayout.requestLayout();
        return Unit.INSTANCE;
    }
}
