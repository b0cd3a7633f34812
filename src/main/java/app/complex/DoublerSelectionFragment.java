/*
 * Builds one player's page in the doubler selection pager. Each of four game rows gets a title, a
 * cards layout and add, remove and double buttons. The cards layout is filled from the player's
 * live card list, and a count label is kept in step with it through an observer. The model's
 * per-type counts feed getRemainingCount. The saved playerIndex lets a recreated page find its
 * player again.
 */
package app.complex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.trix.player.ComplexPlayer;

import com.zendedex.trixscore.ComplexSelectionActivity;
import com.zendedex.trixscore.R;
import com.zendedex.trixscore.views.CardsLayout;

import game.GameType;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.UninitializedPropertyAccessException;

/**
 * Page for one player in the doubler selection pager, with a row per doublable game type. Its
 * player, model and card animator are filled either by the pager adapter or, after recreation,
 * from the host activity.
 */
public final class DoublerSelectionFragment extends Fragment {

	public static final int DEFAULT_INDEX = 0;

	public DoublerViewModel viewModel;
	public ComplexPlayer player;
	public CardAnimator cardAnimator;
	public boolean doublingAllowed;
	public final String fragmentTag = "fragment_tag:doublerSelection";

	/**
	 * Stays -1 until the adapter or a saved state sets it; onCreateView looks up the player with
	 * it when none was assigned.
	 */
	public int playerIndex = -1;

	public final String playerIndexKey = "playerIndex";


	/**
	 * Only the page position is saved; the player, model and animator are rebuilt from the
	 * activity in onCreateView.
	 */
	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		bundle.putInt(playerIndexKey, playerIndex);
	}


	/**
	 * Returns null for game types without a row, before the view exists, or when the row is not
	 * found in the view.
	 */
	public final CardsLayout findCardsLayout(final GameType gameType) {
		final int containerId;
		switch (gameType) {
			case KING:
				containerId = R.id.king_game_row;
				break;
			case QUEENS:
				containerId = R.id.queens_game_row;
				break;
			case DIAMONDS:
				containerId = R.id.diamonds_game_row;
				break;
			case COLLECTIONS:
				containerId = R.id.collections_game_row;
				break;
			default:
				return null;
		}
		final View container = getView();
		View row = null;
		if (container != null) {
			row = container.findViewById(containerId);
		}
		return row != null ? (CardsLayout) row.findViewById(R.id.cards_layout) :
		       null;
	}


	/**
	 * Throws instead of returning null so that reading the player before it is bound fails at
	 * once.
	 */
	public final ComplexPlayer getPlayer() {
		final ComplexPlayer player = this.player;
		if (player != null) {
			return player;
		}
		throw new UninitializedPropertyAccessException("lateinit property player has not been initialized");
	}


	public final DoublerViewModel getViewModel() {
		final DoublerViewModel viewModel = this.viewModel;
		if (viewModel != null) {
			return viewModel;
		}
		throw new UninitializedPropertyAccessException("lateinit property viewModel has not been initialized");
	}


	/**
	 * Adds one to the gap between the type's value and its live count in the model, and a missing
	 * count counts as zero. For example, a value of 4 and a count of 3 give 4 - 3 + 1 = 2.
	 */
	public final int getRemainingCount(final GameType gameType) {
		final int total = gameType.getValue();
		final MutableLiveData count = (MutableLiveData) getViewModel().typeCounts.get(gameType);
		final Integer current = count != null ? (Integer) count.getValue() : null;
		return (total - (current == null ? 0 : current)) + 1;
	}


	/**
	 * Restores only the page position; the player and model are rebound later, in onCreateView.
	 */
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (bundle != null) {
			playerIndex = bundle.getInt(playerIndexKey);
		}
	}


	/**
	 * A fragment recreated by the framework has no player, so it rebinds from the activity's model
	 * through the saved playerIndex. It also re-registers itself with the card animator and the
	 * adapter, so that lookups by index reach this instance.
	 */
	@Override
	public final View onCreateView(LayoutInflater layoutInflater,
	                    ViewGroup viewGroup,
	                    Bundle bundle) {
		final boolean playerInitialized = player != null;
		if (!playerInitialized) {
			final FragmentActivity activity = getActivity();
			ComplexSelectionActivity castActivity = null;
			if (activity instanceof ComplexSelectionActivity) {
				castActivity = (ComplexSelectionActivity) activity;
			}
			// With no ComplexSelectionActivity host nothing is rebound, and the getPlayer call
			// below then throws.
			if (castActivity != null) {
				viewModel = castActivity.getModel();
				player = castActivity.getModel().players.get(playerIndex);
				doublingAllowed = castActivity.getModel().doublingAllowed;
				cardAnimator = castActivity.getModel().cardAnimator;
				if (cardAnimator != null) {
					final ComplexPlayer player = getPlayer();
					cardAnimator.playerLayouts.put(player.index, this);
				}
				final DoublerPagerAdapter adapter = castActivity.adapter;
				if (adapter != null) {
					adapter.fragments.put(playerIndex, this);
				} else {
					// The adapter must already exist when a recreated page builds its view, or
					// this throws.
					throw new UninitializedPropertyAccessException("lateinit property adapter has not been initialized");
				}
			}
		}
		final int layout = R.layout.fragment_complex_player;
		final View root = layoutInflater.inflate(layout, viewGroup, false);
		final TextView label = root.findViewById(R.id.label);
		label.setText(getPlayer().name);
		final String emptyText = "";
		// Fixes the four game types that get a row, each paired with the layout id of its row.
		final Pair[] rowEntries = new Pair[]{
				new Pair(GameType.KING, R.id.king_game_row),
				new Pair(GameType.QUEENS, R.id.queens_game_row),
				new Pair(GameType.DIAMONDS, R.id.diamonds_game_row),
				new Pair(GameType.COLLECTIONS, R.id.collections_game_row)};
		for (Map.Entry entry : (Set<Map.Entry>) MapsKt.mapOf(rowEntries).entrySet()) {
			final View row = root.findViewById((Integer) entry.getValue());
			final GameType type = (GameType) entry.getKey();
			Button doubleButton = row.findViewById(R.id.double_card_button);
			Button addButton = row.findViewById(R.id.add_card_button);
			Button removeButton = row.findViewById(R.id.remove_card_button);
			CardsLayout cardsLayout = row.findViewById(R.id.cards_layout);
			TextView countLabel = row.findViewById(R.id.count_label);
			TextView title = row.findViewById(R.id.label);
			String titleText = null;
			// Without an attached activity no context is read and the title falls back to empty
			// text.
			if (getActivity() != null) {
				final Context context = requireContext();
				int resId = -1;
				switch (type) {
					case COMPLEX:
						resId = R.string.complex;
						break;
					case TRIX:
						resId = R.string.trix;
						break;
					case KING:
						resId = R.string.king_of_hearts;
						break;
					case QUEENS:
						resId = R.string.queens;
						break;
					case DIAMONDS:
						resId = R.string.diamonds;
						break;
					case COLLECTIONS:
						resId = R.string.collections;
						break;
				}
				titleText = context.getString(resId);
			}
			if (titleText == null) {
				titleText = emptyText;
			}
			title.setText(titleText);
			// setupCards is called before the visible cards are set, so the layout is configured
			// before it is filled.
			cardsLayout.setupCards(type, getActivity(), doublingAllowed, 2, true, true);
			// A type with no entry in the player's cards passes null as the visible list.
			final MutableLiveData playerCards = (MutableLiveData) getPlayer().cards.get(type);
			cardsLayout.setVisibleCards(playerCards != null ? (List) playerCards.getValue() : null);
			cardsLayout.setVisibility(View.VISIBLE);
			// The count label is hidden even though the observer below keeps its text up to date.
			countLabel.setVisibility(View.INVISIBLE);
			// The same listener class serves all three buttons; the last argument tells it apart
			// as add (0), remove (1) or double (2).
			addButton.setOnClickListener(new GameClickListener(this, type, 0));
			removeButton.setOnClickListener(new GameClickListener(this, type, 1));
			doubleButton.setOnClickListener(new GameClickListener(this, type, 2));
			final MutableLiveData cardsData = (MutableLiveData) getPlayer().cards.get(type);
			if (cardsData != null) {
				// Observing with the view's lifecycle owner ties the observer to this view, so it
				// stops when the view is destroyed and a recreated view does not keep stale
				// labels.
				final LifecycleOwner owner = getViewLifecycleOwner();
				cardsData.observe(owner, cards -> countLabel.setText(String.valueOf(((List) cards).size())));
			}
			// With doubling off, the double button is removed from the layout. Otherwise it is
			// only made invisible, keeping its space, for collections and diamonds.
			final boolean disabled = !doublingAllowed;
			if (disabled) {
				doubleButton.setVisibility(View.GONE);
			} else {
				final boolean collectionsAndDiamonds =
						type == GameType.COLLECTIONS || type == GameType.DIAMONDS;
				if (collectionsAndDiamonds) {
					doubleButton.setVisibility(View.INVISIBLE);
				}
			}
		}
		return root;
	}
}
