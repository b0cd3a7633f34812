package app.ui;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d1_2;
import androidx.recyclerview.widget.f0_2;

import app.trix.player.ComplexPlayer;

import java.util.List;

/**
 * Shows each player's name. The list is held by reference, so changes to it show up on the next
 * bind.
 */
public final class PlayerListAdapter extends f0_2 {
    public final PlayerPickerDialog dialog;
    public final List players;

    public PlayerListAdapter(PlayerPickerDialog dialog, List players) {
        this.dialog = dialog;
        this.players = players;
    }

    @Override
    public int a() {
        return players.size();
    }

    @Override
    public void c(d1_2 viewHolder, int position) {
        PlayerViewHolder holder = (PlayerViewHolder) viewHolder;
        // Every entry must be a ComplexPlayer, or the cast throws.
        String name = (((ComplexPlayer) this.players.get(position)).name);
        holder.nameView.setText(name);
    }

    @Override
    public d1_2 d(RecyclerView parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each holder is handed the dialog for its click listener.
        return new PlayerViewHolder(this.dialog, inflater, parent);
    }
}
