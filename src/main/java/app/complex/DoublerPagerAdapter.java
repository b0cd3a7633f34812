/*
 * Supplies one doubler selection page per player in the view model, titled with that player's
 * name. Each page it creates is wired to the shared model, player, doubling flag and card
 * animator, and is recorded both here by page position and in the animator by player index.
 */
package app.complex;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.trix.player.ComplexPlayer;

import java.util.LinkedHashMap;

public final class DoublerPagerAdapter extends FragmentPagerAdapter {

	public final DoublerViewModel viewModel;
	/**
	 * Pages created by getItem, keyed by page position; recreated fragments also register here
	 * from onCreateView.
	 */
	public final LinkedHashMap<Integer, DoublerSelectionFragment> fragments;


	@Override
	public final int getCount() {
		return viewModel.players.size();
	}


	@Override
	public final String getPageTitle(int i) {
		return viewModel.players.get(i).name;
	}


	public DoublerPagerAdapter(FragmentManager fragmentManager, DoublerViewModel viewModel) {
		super(fragmentManager);
		this.viewModel = viewModel;
		fragments = new LinkedHashMap<Integer, DoublerSelectionFragment>();
	}


	/**
	 * Creating a page replaces any earlier entry for the same position in the fragments map, and
	 * for the same player index in the animator's playerLayouts.
	 */
	@Override
	public final Fragment getItem(int i) {
		final DoublerViewModel viewModel = this.viewModel;
		final ComplexPlayer player = viewModel.players.get(i);
		final CardAnimator cardAnimator = viewModel.cardAnimator;
		DoublerSelectionFragment fragment = new DoublerSelectionFragment();
		fragment.viewModel = viewModel;
		fragment.player = player;
		fragment.doublingAllowed = viewModel.doublingAllowed;
		fragment.cardAnimator = cardAnimator;
		if (cardAnimator != null) {
			ComplexPlayer player2 = fragment.getPlayer();
			cardAnimator.playerLayouts.put(player2.index, fragment);
		}
		fragment.playerIndex = i;
		fragments.put(i, fragment);
		return fragment;
	}
}
