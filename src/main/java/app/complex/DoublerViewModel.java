package app.complex;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.s0;

import app.trix.player.Card;
import app.trix.player.ComplexPlayer;

import game.GameType;
import pairs.TypeEntry;
import util.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds the players and a count per doublable type. Each count starts at the type's value and is
 * decremented by one for each double.
 */
public final class DoublerViewModel extends s0 {

	public final int kingBonus = 75;
	public final int otherBonus = 25;
	public final ArrayList<ComplexPlayer> players = new ArrayList<>();
	public final Map typeCounts;
	public CardAnimator doublerRegistry;
	public boolean ready;
	public int cardPoints;
	public boolean doublingAllowed;

	{
		final TypeEntry[] entries = new TypeEntry[]{
				new TypeEntry(GameType.KING, new a0_2(GameType.KING.getValue())),
				new TypeEntry(GameType.QUEENS, new a0_2(GameType.QUEENS.getValue())),
				new TypeEntry(GameType.DIAMONDS, new a0_2(GameType.DIAMONDS.getValue())),
				new TypeEntry(
						GameType.COLLECTIONS,
						new a0_2(GameType.COLLECTIONS.getValue())
				)};
		typeCounts = MapUtils.mapOf(entries);
	}


	/**
	 * Records a double: it lowers the type's count and credits the doubler with a bonus (75 for
	 * king, 25 for others). It then adds a card to the player's list for that type. Nothing
	 * happens when the count is 0 or the player has no card list for the type.
	 */
	public final void doubleCard(final ComplexPlayer player,
	                             final ComplexPlayer doubler,
	                             final GameType type) {
		if (typeCounts.get(type) != null) {
			a0_2 count = (a0_2) typeCounts.get(type);
			// Nothing is left to double once the type's count reaches zero.
			if (count == null || count.d() == null || (Integer) count.d() != 0) {
				final Map cards = player.cards;
				final a0_2 cardData = (a0_2) cards.get(type);
				if (cardData != null) {
					final List<Card> cardList = (List<Card>) cardData.d();
					if (cardList != null) {
						a0_2 value = (a0_2) typeCounts.get(type);
						if (value != null) {
							a0_2 origin = (a0_2) typeCounts.get(type);
							Integer num = null;
							if (origin != null) {
								num = (Integer) origin.d();
							}
							Objects.requireNonNull(num);
							value.g(num.intValue() - 1);
						}
						final Map doublerCounts = doubler.counts;
						a0_2 doublerCount = (a0_2) doublerCounts.get(type);
						Objects.requireNonNull(doublerCount);
						int doublerValue = (Integer) doublerCount.d();
						doublerValue += type == GameType.KING ? kingBonus : otherBonus;
						final boolean isSelfDouble = Objects.equals(doubler, player);
						// A self-double is not credited; only another player who doubles receives
						// the bonus.
						if (!isSelfDouble) {
							a0_2 destination = (a0_2) doublerCounts.get(type);
							if (destination != null) {
								destination.g(doublerValue);
							}
						}
						final int index = type.getValue();
						a0_2 count2 = (a0_2) typeCounts.get(type);
						Integer num2 = 0;
						if (count2 != null && count2.d() != null) {
							num2 = (Integer) count2.d();
						}
						// The card id is the number of doubles made so far. For example, with a
						// type value of 4 and a count lowered to 2, the id is 2.
						final int id = (index - num2);
						final Card newCard = new Card(id, null, doubler.index);
						cardList.add(newCard);
						a0_2 target = (a0_2) cards.get(type);
						if (target != null) {
							// The same list is set again so that observers are notified of the
							// added card.
							target.g(cardList);
						}
						return;
					}
				}
			}
		}
	}
}
