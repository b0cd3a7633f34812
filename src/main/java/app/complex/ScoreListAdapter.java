/*
 * Feeds a list view from a managed Realm result set of games, one row per game. The constructor
 * registers a change listener on the results so the rows can follow database updates. Count and
 * item lookups report nothing when the collection is null or no longer valid. Each row shows the
 * players' names, kingdom progress, a team or singles label, a complex badge, the creation date,
 * and doubling and diamond icons.
 */
package app.complex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zendedex.trixscore.R;
import com.zendedex.trixscore.models.Game;
import com.zendedex.trixscore.models.Player;
import com.zendedex.trixscore.views.KingdomProgressView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;

import listeners.ChangeListener;

public final class ScoreListAdapter extends BaseAdapter implements ListAdapter {
    public final OrderedRealmCollection<Game> collection;

    public ScoreListAdapter(RealmResults<Game> realmResults) {
        // Unmanaged results are rejected, but null is allowed and leaves the adapter empty.
        if (realmResults != null && !realmResults.isManaged()) {
            throw new IllegalStateException("Only use this adapter with managed list, for un-managed lists you can just use the BaseAdapter");
        }
        this.collection = realmResults;
        ChangeListener listener = new ChangeListener(this);
        // The listener is attached only when the collection is non-null and valid at construction;
        // an already invalid set never gets one.
        if (isDataValid()) {
            if (realmResults instanceof RealmResults) {
                ((RealmResults) realmResults).addChangeListener(listener);
            } else if ((Object) realmResults instanceof RealmList) {
                ((RealmList) (Object) realmResults).addChangeListener(listener);
            } else {
                throw new IllegalArgumentException("RealmCollection not supported: " + realmResults.getClass());
            }
        }
    }

    public final int collectionSize() {
        // An invalidated collection counts as 0 rows, so the list shows as empty instead of
        // reading it.
        return isDataValid() ? this.collection.size() : 0;
    }

    public final Object getRealmItem(int i) {
        if (isDataValid()) {
            return this.collection.get(i);
        }
        return null;
    }

    public final boolean isDataValid() {
        OrderedRealmCollection<Game> orderedRealmCollection = this.collection;
        return orderedRealmCollection != null && orderedRealmCollection.isValid();
    }

    @Override
    public final int getCount() {
        return collectionSize();
    }

    @Override
    public final Object getItem(int i) {
        return getRealmItem(i);
    }

    @Override
    public final long getItemId(int i) {
        // The row position serves as the id, so ids shift when games are inserted or removed.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        int doublingVisibility;
        int diamondIcon;
        // A recycled row is reused as is and only an absent one is inflated, so every field below
        // must be set each time to avoid showing another game's values.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.score_list_item, viewGroup, false);
        }
        TextView nameView = (TextView) view.findViewById(R.id.scoreName);
        KingdomProgressView kingdomProgressView = (KingdomProgressView) view.findViewById(R.id.kingdom_progress_view);
        TextView typeView = (TextView) view.findViewById(R.id.typeView);
        TextView complexLabelView = (TextView) view.findViewById(R.id.complexLabelView);
        TextView dateView = (TextView) view.findViewById(R.id.dateTextView);
        ImageView diamondImage = (ImageView) view.findViewById(R.id.diamondImage);
        ImageView doublingImage = (ImageView) view.findViewById(R.id.doublingImage);
        // Unlike getCount and getItem, this checks only for null, not validity.
        if (this.collection != null) {
            Game game = this.collection.get(i);
            String names = "";
            // Each name is followed by a space, e.g. two players give "A B " with a trailing
            // space.
            for (Player player : game.getPlayers()) {
                names = new StringBuilder(names).append(player.getName()).append(" ").toString();
            }
            nameView.setText(names);
            // A concluded game shows all 5 kingdoms; otherwise the size of its kingdom list is
            // shown.
            kingdomProgressView.setKingdomNumber(game.isConcluded() ? 5 : game.getKingdoms().size());
            if (game.isTeams()) {
                typeView.setText(R.string.teams);
            } else {
                typeView.setText(R.string.singles);
            }
            if (game.isComplex()) {
                complexLabelView.setVisibility(View.VISIBLE);
            } else {
                complexLabelView.setVisibility(View.GONE);
            }
            // A formatter is built for each row with the default locale: abbreviated month,
            // unpadded day and full year.
            dateView.setText(new SimpleDateFormat("MMM d, yyyy").format(game.getCreationDate()));
            if (game.isDoubling()) {
                doublingVisibility = View.VISIBLE;
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift between games.
                doublingVisibility = View.INVISIBLE;
            }
            doublingImage.setVisibility(doublingVisibility);
            // Any diamond score other than 10 shows the 15 icon.
            if (game.getDiamondScore() == 10) {
                diamondIcon = R.drawable.diamond10;
            } else {
                diamondIcon = R.drawable.diamond15;
            }
            diamondImage.setImageDrawable(viewGroup.getContext().getResources().getDrawable(diamondIcon, null));
        }
        return view;
    }
}
