/*
 * Builds a JSON object with one four-slot array per doublable game type and fills it, for each
 * player and card type, with a score. The score is each card's cost subtracted, plus the doubling
 * count the player earned for that type. The finished object is sent back in the result intent and
 * the activity closes.
 */
package app.complex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.trix.player.Card;
import app.trix.player.ComplexPlayer;

import com.zendedex.trixscore.ComplexSelectionActivity;

import game.GameType;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Totals each player's score per type and returns the totals to the caller as JSON, with game type
 * COMPLEX and RESULT_OK.
 */
public final class ScoreSubmitClickListener implements View.OnClickListener {

	public final ComplexSelectionActivity activity;


	@Override
	public final void onClick(View ignored) {
		try {
			final ComplexSelectionActivity activity = this.activity;
			JSONObject scores = new JSONObject();
			scores.put("KING", new JSONArray());
			scores.put("QUEENS", new JSONArray());
			scores.put("DIAMONDS", new JSONArray());
			scores.put("COLLECTIONS", new JSONArray());
			// Fills every array with four zeros, one slot per player index, so each player index
			// must lie in 0 to 3 for getInt to find a starting value.
			final Iterator<String> keys = scores.keys();
			for (; keys.hasNext(); ) {
				final JSONArray scoresForType = scores.getJSONArray(keys.next());
				scoresForType.put(0);
				scoresForType.put(0);
				scoresForType.put(0);
				scoresForType.put(0);
			}
			for (ComplexPlayer player : activity.getModel().players) {
				// Only the four types handled in the switch change a score; any other type in a
				// player's cards is skipped.
				for (GameType type : (Set<GameType>) player.cards.keySet()) {
					final Map counts = player.counts;
					final Map cards = player.cards;
					final int playerIndex = player.index;
					switch (type) {
						case KING:
							int score = scores.getJSONArray("KING").getInt(playerIndex);
							// Throws if the player has no live data for this type, or if its list
							// or count holds null.
							final List<Card> kingCards = (List<Card>) ((MutableLiveData) cards.get(type)).getValue();
							final int bonus = 150;
							for (Card card : kingCards) {
								// A card with an owner costs the full 150 and one without costs
								// half. For example, two cards, one with an owner, cost 150 + 75
								// = 225 before the doubling count is added back.
								final int cardBonus = card.ownerIndex != -1 ? bonus : bonus / 2;
								score -= cardBonus;
							}
							score += ((Number) ((MutableLiveData) counts.get(GameType.KING)).getValue()).intValue();
							scores.getJSONArray("KING").put(playerIndex, score);
							break;
						case QUEENS:
							score = scores.getJSONArray("QUEENS").getInt(playerIndex);
							final List<Card> queenCards = (List<Card>) ((MutableLiveData) cards.get(type)).getValue();
							final int queenBonus = 50;
							for (Card card : queenCards) {
								final int cardBonus = card.ownerIndex != -1 ? queenBonus : queenBonus / 2;
								score -= cardBonus;
							}
							score += ((Number) ((MutableLiveData) counts.get(GameType.QUEENS)).getValue()).intValue();
							scores.getJSONArray("QUEENS").put(playerIndex, score);
							break;
						case DIAMONDS:
							score = scores.getJSONArray("DIAMONDS").getInt(playerIndex);
							final List<Card> diamondCards = (List<Card>) ((MutableLiveData) cards.get(type)).getValue();
							// Each diamond card costs the model's cardPoints. For example, with 10
							// points, two cards and a count of 25, the score is -20 + 25 = 5.
							final int cardPoints = activity.getModel().cardPoints;
							for (Card ignored2 : diamondCards) {
								score -= cardPoints;
							}
							score += ((Number) ((MutableLiveData) counts.get(GameType.DIAMONDS)).getValue()).intValue();
							scores.getJSONArray("DIAMONDS").put(playerIndex, score);
							break;
						case COLLECTIONS:
							score = scores.getJSONArray("COLLECTIONS").getInt(playerIndex);
							// Collection cards cost 10 each, or 15 when the model's cardPoints is
							// 10.
							int collectionsCardPoints = 10;
							if (activity.getModel().cardPoints == 10) {
								collectionsCardPoints = 15;
							}
							final List<Card> collectionCards = (List<Card>) ((MutableLiveData) cards.get(type)).getValue();
							for (Card ignored2 : collectionCards) {
								score -= collectionsCardPoints;
							}
							score += ((Number) ((MutableLiveData) counts.get(GameType.COLLECTIONS)).getValue()).intValue();
							scores.getJSONArray("COLLECTIONS").put(playerIndex, score);
							break;
					}
				}
			}
			final Intent result = new Intent();
			result.putExtra("complex_scores", scores.toString());
			// The game type is sent as the enum's ordinal, so the receiving side must read it as
			// an int.
			result.putExtra("game_type", GameType.COMPLEX.ordinal());
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
		} catch (JSONException e) {
			// The helper itself throws, so the throw keyword only tells the compiler this branch
			// ends; the caller sees the original JSONException.
			throw rethrowUnchecked(e);
		}
	}


	// Rethrows the checked exception unchanged without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}


	public ScoreSubmitClickListener(final ComplexSelectionActivity activity) {
		this.activity = activity;
	}
}
