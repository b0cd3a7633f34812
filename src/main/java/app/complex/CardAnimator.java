/*
 * Animates a card between one of four table CardsLayouts, picked by game type, and a player's pile
 * layout found through a DoublerSelectionFragment in playerLayouts. animateCardMove takes the last
 * card off the source at once. It then flies a copy across an overlay with translation, scale and
 * a half turn, and listens to that animation itself. Each move is recorded under its animator's
 * hash and under a game-and-player key. onAnimationEnd removes the copy, runs the completion that
 * adds the card to the destination and drops both records. A new move for the same pair cancels an
 * older one that heads to a different layout.
 */
package app.complex;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import game.GameType;
import app.trix.player.CardBounds;
import app.trix.player.ComplexPlayer;

import com.zendedex.trixscore.views.CardView;
import com.zendedex.trixscore.views.CardsLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class CardAnimator implements Animator.AnimatorListener {
    public CardAnimator(ViewGroup viewGroup, ViewGroup viewGroup2, CardsLayout cardsLayout, CardsLayout cardsLayout2, CardsLayout cardsLayout3, CardsLayout cardsLayout4) {
        this.boardView = viewGroup;
        this.overlay = viewGroup2;
        this.firstLayout = cardsLayout;
        this.secondLayout = cardsLayout2;
        this.thirdLayout = cardsLayout3;
        this.fourthLayout = cardsLayout4;
        this.playerLayouts = new LinkedHashMap();
        this.runningAnimations = new LinkedHashMap();
        this.cardAnimations = new LinkedHashMap();
        this.animationDurationMs = 250L;
    }
    public final ViewGroup boardView;
    public final ViewGroup overlay;
    public final CardsLayout firstLayout;
    public final CardsLayout secondLayout;
    public final CardsLayout thirdLayout;
    public final CardsLayout fourthLayout;
    /**
     * Player index to the fragment showing that player's piles; moveCard and GameClickListener use
     * it to find a player's layout for a game.
     */
    public final LinkedHashMap playerLayouts;
    /**
     * Animator hashCode to its AnimatingCard; onAnimationEnd gets the finished animator back and
     * looks its move up here.
     */
    public final LinkedHashMap runningAnimations;
    /**
     * Game-and-player key to the latest move for that pair, used to cancel or supersede an older
     * one.
     */
    public final LinkedHashMap cardAnimations;
    public final long animationDurationMs;

    /**
     * Maps the first four GameType ordinals to the table layouts in constructor order; any other
     * ordinal has no table layout, and callers then skip the move.
     */
    public final CardsLayout layoutFor(GameType type) {
        switch (type.ordinal()) {
            case 0: return this.firstLayout;
            case 1: return this.secondLayout;
            case 2: return this.thirdLayout;
            case 3: return this.fourthLayout;
            default: return null;
        }
    }

    /**
     * Flies the source's last card to the destination slot targetIndex; the card itself is added
     * to dest only when the animation ends.
     */
    public final void animateCardMove(CardsLayout source, CardsLayout dest, int gamePlayerHash, int targetIndex, int cardId, ComplexPlayer owner) {
        CardsLayout cardsLayout = source;
        CardsLayout cardsLayout2 = dest;
        int n2 = targetIndex;
        // The flying copy takes its image, size and start position from the source's last child
        // view.
        CardView sourceCard = cardsLayout.getLastCard();

        int childCount = cardsLayout2.getChildCount();
        // A targetIndex at or past the destination's child count gives no bounds, and the move is
        // dropped with both layouts and both maps untouched; for example, index 3 with 3 children
        // returns here.
        CardView child = (n2 >= childCount ? (CardView)null : (CardView)cardsLayout2.getChildAt(n2));
        CardBounds targetBounds = child == null ? null : cardsLayout2.computeCardBounds(child, cardsLayout2.orientation, cardsLayout2.visibleCards.size());
        if (targetBounds == null) {
            return;
        }

        // A running animation for the same game and player is cancelled unless it already heads to this layout
        Map map = cardAnimations;
        AnimatingCard existingMapping = (AnimatingCard)map.get(gamePlayerHash);
        boolean sameDestination = false;
        if (existingMapping != null) {
            int destLayoutHash = dest.hashCode();
            if (existingMapping.destinationLayoutHashCode == destLayoutHash) {
                sameDestination = true;
            }
        }

        // Cancelling before the new record is stored lets the old move's end callback still find
        // and remove its own record. On Android, cancelling a running animator also calls
        // onAnimationEnd, so the cancelled card still reaches its destination.
        if (!sameDestination) {
            existingMapping = (AnimatingCard)map.get(gamePlayerHash);
            if (existingMapping != null) {
                Animator previousAnimator = existingMapping.animation;
                if (previousAnimator != null) {
                    previousAnimator.cancel();
                }
            }
        }

        // The copy reuses the source's drawable and carries a double badge only when the source
        // has one.
        CardView draggingImageView = new CardView(sourceCard.getContext(), sourceCard.doubleBadge != null);
        Drawable drawable = sourceCard.cardImage.getDrawable();
        draggingImageView.setImageDrawable(drawable);

        int width = sourceCard.getWidth();
        int height = sourceCard.getHeight();
        Pair startLocation = getCardLocation(sourceCard);
        float startX = ((Number)startLocation.getFirst()).floatValue();
        float startY = ((Number)startLocation.getSecond()).floatValue();

        // Positions come from boardView coordinates and are set unchanged on the copy inside the
        // overlay.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        draggingImageView.setLayoutParams(layoutParams);
        draggingImageView.setX(startX);
        draggingImageView.setY(startY);

        overlay.addView(draggingImageView);

        // Remove the moved card from the source layout
        if (cardsLayout.visibleCards.size() > 0) {
            ArrayList visibleCards = cardsLayout.visibleCards;
            visibleCards.remove(visibleCards.size() - 1);
            cardsLayout.invalidate();
            cardsLayout.requestLayout();
        }

        // Get destination view and position
        CardView targetChild;
        // The destination slot is looked up again to read its board position for the end of the
        // flight.
        if (n2 < dest.getChildCount()) {
            targetChild = (CardView)cardsLayout2.getChildAt(n2);
        } else {
            targetChild = null;
        }
        Pair targetLocation = getCardLocation(targetChild);
        float targetStartX = ((Number)targetLocation.getFirst()).floatValue();
        float targetStartY = ((Number)targetLocation.getSecond()).floatValue();

        // Compute transform
        float cardWidth = targetBounds.width;
        float layoutWidth = (float)sourceCard.getWidth();
        // One width ratio scales both axes. With a 200x300 source and 100x150 target bounds, scale
        // is 0.5, widthDelta 50 and heightDelta 75, so translationX ends at targetX - 50.
        float scaleFactor = cardWidth / layoutWidth;
        float widthDelta = ((float)sourceCard.getWidth() - targetBounds.width) / 2.0f;
        float heightDelta = ((float)sourceCard.getHeight() - targetBounds.height) / 2.0f;
        
        ObjectAnimator translateX = ObjectAnimator.ofFloat(draggingImageView, "translationX", targetStartX - widthDelta);
        ObjectAnimator animatorTC = ObjectAnimator.ofFloat(draggingImageView, "translationY", targetStartY - heightDelta);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(draggingImageView, "scaleX", scaleFactor);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(draggingImageView, "scaleY", scaleFactor);
        // Half turn while flying.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(draggingImageView, "rotation", 180.0f);
        rotateAnim.setDuration(animationDurationMs);

        AnimatorSet animationSet = new AnimatorSet();
        // The set's duration and decelerating interpolator govern all five animators played
        // together.
        animationSet.setDuration(this.animationDurationMs);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.playTogether(new Animator[]{translateX, animatorTC, scaleXAnim, scaleYAnim, rotateAnim});
        // This object is the listener, so onAnimationEnd receives this set and finds its record
        // through the set's hash.
        animationSet.addListener(this);
        animationSet.start();

        AddCardToLayoutAction onComplete = new AddCardToLayoutAction(dest, cardId, draggingImageView, owner);
        // Replaces any earlier record for this game and player, including one left running because
        // it already heads to the same layout.
        AnimatingCard animatingCard = new AnimatingCard(draggingImageView, animationSet, gamePlayerHash, dest.hashCode(), onComplete);
        runningAnimations.put(animationSet.hashCode(), animatingCard);
        cardAnimations.put(gamePlayerHash, animatingCard);
    }

    /**
     * Moves a card from the game's table layout to the player's pile for that game. It stops
     * silently when there is no table layout, no registered fragment for the player or no pile
     * layout for the game. The key hashes the game with the player index exactly as
     * GameClickListener does for the return move, so both directions share one cardAnimations
     * entry.
     */
    public final void moveCard(GameType game, ComplexPlayer player, int targetIndex, int cardId, ComplexPlayer owner) {
        CardsLayout sourceLayout = this.layoutFor(game);
        if (sourceLayout == null) {
            return;
        }

        Map map = this.playerLayouts;
        int playerHash = player.index;
        DoublerSelectionFragment fragment = (DoublerSelectionFragment)map.get(playerHash);
        if (fragment == null) {
            return;
        }

        CardsLayout destLayout = fragment.findCardsLayout(game);
        if (destLayout == null) {
            return;
        }

        int gameHash = Arrays.hashCode(new Object[]{game, Integer.valueOf(playerHash)});
        animateCardMove(sourceLayout, destLayout, gameHash, targetIndex, cardId, owner);
    }

    /**
     * Returns the card's left and top in boardView coordinates; Android throws if the view is not
     * a descendant of boardView.
     */
    public final Pair getCardLocation(CardView card) {
        Rect rect = new Rect();
        card.getDrawingRect(rect);
        boardView.offsetDescendantRectToMyCoords(card, rect);
        int top = rect.top;
        int left = rect.left;
        return new Pair(Float.valueOf((float)left), Float.valueOf((float)top));
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Map map = runningAnimations;
        int animationHash = animator.hashCode();
        // Removing the record first means a second end callback for the same animator finds
        // nothing and runs no completion twice.
        AnimatingCard animatingCard = (AnimatingCard)map.remove(Integer.valueOf(animationHash));
        CardView cardView = animatingCard != null ? animatingCard.card : null;
        overlay.removeView(cardView);
        
        if (animatingCard != null) {
            Function0 completion = animatingCard.completion;
            if (completion != null) {
                // Adds the card to its destination layout now that the copy has been removed.
                completion.invoke();
            }
        }

        Integer gamePlayerHash = animatingCard != null ? Integer.valueOf(animatingCard.gamePlayerHashCode) : null;
        // A newer move for the same game and player keeps its own record.
        cardAnimations.remove(gamePlayerHash, animatingCard);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
