/*
 * Holds the state shared by all doubler pages: the players, one live remaining count per doublable
 * game type, the card animator and the scoring flags. doubleCard spends one of a type's remaining
 * doubles on a player. It credits the doubler and adds a card owned by the doubler to the player's
 * live list, so observers on both the counts and the cards are notified.
 */
package app.complex;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.trix.player.Card;
import app.trix.player.ComplexPlayer;

import game.GameType;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class DoublerViewModel extends ViewModel {

	/**
	 * Credited to a doubler per double of the king type, while otherBonus is credited for every
	 * other type.
	 */
	public final int kingBonus = 75;
	public final int otherBonus = 25;
	public final ArrayList<ComplexPlayer> players = new ArrayList<>();
	/**
	 * Each count starts at its type's getValue and drops by one per double; a zero blocks further
	 * doubles of that type.
	 */
	public final Map typeCounts;
	public CardAnimator cardAnimator;
	public boolean ready;
	public int cardPoints;
	public boolean doublingAllowed;

	{
		final Pair[] entries = new Pair[]{
				new Pair(GameType.KING, new MutableLiveData(GameType.KING.getValue())),
				new Pair(GameType.QUEENS, new MutableLiveData(GameType.QUEENS.getValue())),
				new Pair(GameType.DIAMONDS, new MutableLiveData(GameType.DIAMONDS.getValue())),
				new Pair(
						GameType.COLLECTIONS,
						new MutableLiveData(GameType.COLLECTIONS.getValue())
				)};
		typeCounts = MapsKt.mapOf(entries);
	}


	/**
	 * Does nothing for a type without a count, or when the player has no card list for it.
	 * Otherwise it decrements the type's count before building the card, so the card id is value
	 * minus the new count. For example, with a value of 4 and a count of 4, the first double
	 * leaves a count of 3 and makes card id 1, and the next makes id 2.
	 */
	public final void doubleCard(final ComplexPlayer player,
	                             final ComplexPlayer doubler,
	                             final GameType type) {
		if (typeCounts.get(type) != null) {
			MutableLiveData count = (MutableLiveData) typeCounts.get(type);
			// Nothing is left to double once the type's count reaches zero.
			if (count == null || count.getValue() == null || (Integer) count.getValue() != 0) {
				final Map cards = player.cards;
				final MutableLiveData cardData = (MutableLiveData) cards.get(type);
				if (cardData != null) {
					final List<Card> cardList = (List<Card>) cardData.getValue();
					if (cardList != null) {
						MutableLiveData value = (MutableLiveData) typeCounts.get(type);
						if (value != null) {
							MutableLiveData origin = (MutableLiveData) typeCounts.get(type);
							Integer num = null;
							if (origin != null) {
								num = (Integer) origin.getValue();
							}
							// A count holding null stops the double here with an exception.
							Objects.requireNonNull(num);
							value.setValue(num.intValue() - 1);
						}
						final Map doublerCounts = doubler.counts;
						MutableLiveData doublerCount = (MutableLiveData) doublerCounts.get(type);
						Objects.requireNonNull(doublerCount);
						int doublerValue = (Integer) doublerCount.getValue();
						// The bonus is worked out in every case but stored only when the doubler
						// is someone else, so doubling oneself earns nothing.
						doublerValue += type == GameType.KING ? kingBonus : otherBonus;
						final boolean isSelfDouble = Objects.equals(doubler, player);
						if (!isSelfDouble) {
							MutableLiveData destination = (MutableLiveData) doublerCounts.get(type);
							if (destination != null) {
								destination.setValue(doublerValue);
							}
						}
						final int index = type.getValue();
						MutableLiveData count2 = (MutableLiveData) typeCounts.get(type);
						Integer num2 = 0;
						if (count2 != null && count2.getValue() != null) {
							num2 = (Integer) count2.getValue();
						}
						final int id = (index - num2);
						final Card newCard = new Card(id, null, doubler.index);
						cardList.add(newCard);
						MutableLiveData target = (MutableLiveData) cards.get(type);
						if (target != null) {
							// Setting the same list again is what notifies observers, because the
							// add above changes the list without going through the live data.
							target.setValue(cardList);
						}
						return;
					}
				}
			}
		}
	}
}
