/*
 * RecyclerView adapter that lists players by name for the picker dialog. Rows are created as
 * PlayerViewHolder with the dialog passed along, and each bind sets only the name text.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.trix.player.ComplexPlayer;

import java.util.List;

public final class PlayerListAdapter extends RecyclerView.Adapter {
    public final PlayerPickerDialog dialog;
    /**
     * Raw list in which each element must be a ComplexPlayer, since onBindViewHolder casts it.
     */
    public final List players;

    public PlayerListAdapter(PlayerPickerDialog dialog, List players) {
        this.dialog = dialog;
        this.players = players;
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders always come from onCreateViewHolder, so this cast holds.
        PlayerViewHolder holder = (PlayerViewHolder) viewHolder;
        String name = (((ComplexPlayer) this.players.get(position)).name);
        holder.nameView.setText(name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PlayerViewHolder(this.dialog, inflater, parent);
    }
}
