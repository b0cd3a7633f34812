/*
 * Bottom sheet that lists players and shows a bonus in its title. The caller sets players, bonus
 * and onPlayerSelected before the view is built. onCreateView inflates the layout, and
 * onViewCreated attaches a list adapter and updates the title. The selection callback starts as a
 * no-op returning Unit and is reset to one when the view is destroyed.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendedex.trixscore.R;

import java.util.List;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlayerPickerDialog extends BottomSheetDialogFragment {
    public List players;
    public int bonus;
    public Function1 onPlayerSelected;

    public PlayerPickerDialog() {
        // Does nothing until a caller sets it.
        onPlayerSelected = player -> Unit.INSTANCE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View listView = view.findViewById(R.id.list);
        RecyclerView recyclerView = (RecyclerView) listView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // players must be set before onViewCreated runs; the adapter uses that same list.
        recyclerView.setAdapter(new PlayerListAdapter(this, players));
        View titleView = view.findViewById(R.id.title_text_view);
        TextView textView = (TextView) titleView;
        // Appends the bonus to the layout's title text: a title "Pick" with bonus 5 becomes "Pick
        // (+5)". The text comes fresh from each inflation, so the suffix isn't repeated.
        String title = textView.getText() + " (+" + bonus + ")";
        textView.setText(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doubler_list_dialog, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The selection action is cleared before the superclass handling runs.
        onPlayerSelected = player -> Unit.INSTANCE;
        super.onDestroyView();
    }
}
