/*
 * Row holder for the player picker that inflates one list item and keeps its name text view.
 * Clicks on the name go to a GameClickListener built with the dialog, this holder and 3.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.complex.GameClickListener;

import com.zendedex.trixscore.R;

public final class PlayerViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public static final int DEFAULT_POSITION = 0;

    public PlayerViewHolder(PlayerPickerDialog dialogFragment, LayoutInflater inflater, ViewGroup parent) {
        // Inflates with the parent for layout parameters but with attachToRoot false, because the
        // RecyclerView attaches rows itself.
        this(dialogFragment, inflater.inflate(R.layout.fragment_doubler_list_dialog_item, parent, false));
    }

    private PlayerViewHolder(PlayerPickerDialog dialogFragment, View itemView) {
        super(itemView);
        View textView = itemView.findViewById(R.id.text);
        this.nameView = (TextView) textView;
        this.nameView.setOnClickListener(new GameClickListener(dialogFragment, this, 3));
    }
}
