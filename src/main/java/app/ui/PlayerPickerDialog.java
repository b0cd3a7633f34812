package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.DismissActions;

import com.zendedex.trixscore.R;

import function.Action;

import java.util.List;

import sheet.SheetDialogFragment;

public final class PlayerPickerDialog extends SheetDialogFragment {
    public List players;
    public int bonus;
    public Action dismissAction;

    public PlayerPickerDialog() {
        // Keeps the initial dismiss action until z runs.
        dismissAction = DismissActions.initial;
    }

    @Override
    public void F(View view) {
        View listView = view.findViewById(R.id.list);
        RecyclerView recyclerView = (RecyclerView) listView;
        k();
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        // players must be set before F runs; the adapter uses that same list.
        recyclerView.setAdapter(new PlayerListAdapter(this, players));
        View titleView = view.findViewById(R.id.title_text_view);
        TextView textView = (TextView) titleView;
        // Appends the bonus to the layout's title, so "Pick" with bonus 20 becomes "Pick (+20)".
        String title = textView.getText() + " (+" + bonus + ")";
        textView.setText(title);
    }

    @Override
    public View w(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doubler_list_dialog, container, false);
        return view;
    }

    @Override
    public void z() {
        // The dismiss action is switched before the superclass handling runs.
        dismissAction = DismissActions.cleared;
        super.z();
    }
}
