/*
 * Record of one card move in flight: the temporary view drawn over the board, the animator moving
 * it, the game-and-player key, the destination layout's hash and the action to run at the end.
 * CardAnimator stores each record twice, keyed by the animator's hash and by the game-and-player
 * key. It reads the record back when the animation ends, or when a new move for the same pair
 * starts and must decide whether to cancel this one.
 */
package app.complex;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.zendedex.trixscore.views.CardView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AnimatingCard {
    public final CardView card;
    public final Animator animation;
    public final int gamePlayerHashCode;
    /**
     * Compared with the new destination's hashCode to tell whether a running move already heads to
     * the same layout.
     */
    public final int destinationLayoutHashCode;
    public final Function0 completion;

    public AnimatingCard(CardView cardView, AnimatorSet animatorSet, int i, int i2, AddCardToLayoutAction action) {
        this.card = cardView;
        this.animation = animatorSet;
        this.gamePlayerHashCode = i;
        this.destinationLayoutHashCode = i2;
        this.completion = action;
    }

    /**
     * Value equality over all five fields; CardAnimator's conditional remove from cardAnimations
     * depends on it to drop only the record that ended.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AnimatingCard)) return false;
        AnimatingCard animatingCard = (AnimatingCard) obj;
        return Intrinsics.areEqual(this.card, animatingCard.card) && 
               Intrinsics.areEqual(this.animation, animatingCard.animation) && 
               this.gamePlayerHashCode == animatingCard.gamePlayerHashCode && 
               this.destinationLayoutHashCode == animatingCard.destinationLayoutHashCode && 
               Intrinsics.areEqual(this.completion, animatingCard.completion);
    }

    @Override
    public final int hashCode() {
        // Folds the five field hashes with multiplier 31; with card 1, animation 2, both ints 0
        // and completion 3, the result is 3 + ((1*31 + 2)*31*31)*31 = 983106.
        return this.completion.hashCode() + (((((this.animation.hashCode() + (this.card.hashCode() * 31)) * 31) + this.gamePlayerHashCode) * 31) + this.destinationLayoutHashCode) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AnimatingCard(card=");
        sb.append(this.card);
        sb.append(", animation=");
        sb.append(this.animation);
        sb.append(", gamePlayerHashCode=");
        sb.append(this.gamePlayerHashCode);
        sb.append(", destinationLayoutHashCode=");
        sb.append(this.destinationLayoutHashCode);
        sb.append(", completion=");
        sb.append(this.completion);
        sb.append(")");
        return sb.toString();
    }
}
