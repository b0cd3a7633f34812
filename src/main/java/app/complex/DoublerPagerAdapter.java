package app.complex;

import androidx.fragment.app.l0_2;
import androidx.fragment.app.p0_2;
import androidx.fragment.app.r_2;

import app.trix.player.ComplexPlayer;

import java.util.LinkedHashMap;

/**
 * Pager with one page per player, titled by the player's name. It keeps the fragments it creates
 * keyed by position so other code can reach them.
 */
public final class DoublerPagerAdapter extends p0_2 {

	public final DoublerViewModel viewModel;
	public final LinkedHashMap<Integer, DoublerSelectionFragment> fragments;


	@Override
	public final int b() {
		return viewModel.players.size();
	}


	@Override
	public final String c(int i) {
		return viewModel.players.get(i).name;
	}


	public DoublerPagerAdapter(l0_2 fragmentManager, DoublerViewModel viewModel) {
		super(fragmentManager);
		this.viewModel = viewModel;
		fragments = new LinkedHashMap<Integer, DoublerSelectionFragment>();
	}


	@Override
	public final r_2 f(int i) {
		final DoublerViewModel viewModel = this.viewModel;
		final ComplexPlayer player = viewModel.players.get(i);
		final CardAnimator doublerRegistry = viewModel.doublerRegistry;
		DoublerSelectionFragment fragment = new DoublerSelectionFragment();
		fragment.viewModel = viewModel;
		fragment.player = player;
		fragment.doublingAllowed = viewModel.doublingAllowed;
		fragment.doublerRegistry = doublerRegistry;
		if (doublerRegistry != null) {
			ComplexPlayer player2 = fragment.getPlayer();
			doublerRegistry.playerLayouts.put(player2.index, fragment);
		}
		// Must be set so the fragment can save its position and restore its player after
		// recreation.
		fragment.playerIndex = i;
		fragments.put(i, fragment);
		return fragment;
	}
}
