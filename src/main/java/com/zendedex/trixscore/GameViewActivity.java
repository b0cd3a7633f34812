/*
 * Displays one saved card game as swipeable pages, one ScoreFragment per kingdom, after loading
 * the Game from Realm by the id in the launch intent or in the saved state. The add button and the
 * game-type menu items build an Intent through createIntent and start a selection screen with
 * request code 323. onActivityResult turns the returned values into ScoreEntry objects inside one
 * Realm transaction. It either appends them to the last kingdom, opening a new kingdom when
 * needed, or replaces the entry of the same type in a chosen kingdom. The static scoreCalculator
 * is shared with ScoreFragment, which reads each row's points from it. onResume refreshes it and
 * uses it to set or clear the game's concluded flag.
 */
package com.zendedex.trixscore;

import storage.RealmProvider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zendedex.trixscore.models.Game;
import com.zendedex.trixscore.models.Kingdom;
import com.zendedex.trixscore.models.Player;
import com.zendedex.trixscore.models.ScoreEntry;
import com.zendedex.trixscore.views.KingdomTabs;
import com.melnykov.fab.FloatingActionButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import handlers.TabButtonClickListener;

import crashreport.CrashReporter;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import app.complex.KingdomPageListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import scoring.ScoreCalculator;
import game.GameType;
import scoring.RatingChoiceListener;

import prefs.PreferenceStore;

public class GameViewActivity extends AppCompatActivity {

    public ViewPager pager;
    public KingdomPagerAdapter adapter;
    public Realm realm;
    public Game game;
    /**
     * Held so onSaveInstanceState can store it and a recreated activity can query the same game
     * again.
     */
    public String gameId;
    public FloatingActionButton addButton;

    /**
     * Static so that ScoreFragment can read it directly. It is built in onCreate, refreshed in
     * onResume and set to null in onDestroy.
     */
    public static ScoreCalculator scoreCalculator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_view);

        addButton = (FloatingActionButton) findViewById(R.id.add_button);
        addButton.setOnClickListener(new TabButtonClickListener(7, this));

        Intent intent = getIntent();
        gameId = intent.getStringExtra("game_id");
        // the saved state takes precedence over the launch intent
        if (savedInstanceState != null) {
            gameId = savedInstanceState.getString("game_id");
        }

        // Realm has to be initialised before any Realm instance is obtained.
        Realm.init(this);
        realm = RealmProvider.getRealm();

        game = realm.where(Game.class).equalTo("id", gameId).findFirst();
        // Built from the game that was just queried; every fragment of this activity reads its
        // points through it.
        scoreCalculator = new ScoreCalculator(game);

        adapter = new KingdomPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayShowCustomEnabled(true);
            // The custom view is cast to KingdomTabs; addMissingTabs creates tabs for the kingdoms
            // the game already has. Tabs and pager are linked both ways only when an action bar
            // exists.
            actionBar.setCustomView(R.layout.kingdom_tabs);
            KingdomTabs tabs = (KingdomTabs) actionBar.getCustomView();
            tabs.addMissingTabs(game);
            tabs.setTabClickListener(new KingdomTabListener(this));
            pager.addOnPageChangeListener(new KingdomPageListener(this));
        }

        AdView banner = (AdView) findViewById(R.id.adView);
        AdRequest.Builder request = new AdRequest.Builder();
        AdRequest adRequest = request.build();
        banner.loadAd(adRequest);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_game_view, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping the static reference means the calculator no longer points at this activity's
        // game once the activity is gone.
        scoreCalculator = null;
        realm = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete item is handled here, behind a confirmation dialog. Every item, delete
        // included, is still passed on to super.
        if (item.getItemId() == R.id.action_delete) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.game_delete_title)
                    .setMessage(R.string.game_delete_message)
                    .setPositiveButton(R.string.game_delete, new dialogs.DeleteGameListener(3, this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps action codes 0 to 5 to their selection activities and packs the game settings as
     * extras. The game argument is read only for its diamond score. With isTeams only the first
     * two player names are sent, otherwise the first four, so players must hold at least that many
     * entries.
     */
    public static Intent createIntent(
            Activity context, int action, RealmList<Player> players, boolean isTeams, boolean isDoubling, Game game){
        Class activity;
        switch (action) {
            case 0: activity = KingSelectionActivity.class; break;
            case 1: activity = QueensSelectionActivity.class; break;
            case 2: activity = DiamondsSelectionActivity.class; break;
            case 3: activity = CollectionsSelectionActivity.class; break;
            case 4: activity = TrixSelectionActivity.class; break;
            case 5: activity = ComplexSelectionActivity.class; break;
            default: activity = null; break;
        }

        // An unknown action is logged and yields an Intent with no target component.
        if (activity == null){
            CrashReporter.getInstance().log("no game activity class for game type: " + action);
            return new Intent();
        }

        String[] playerStrings;
        if (isTeams) {
            playerStrings = new String[]{
                    players.get(0).getName(),
                    players.get(1).getName()
            };
        } else {
            playerStrings = new String[]{
                    players.get(0).getName(),
                    players.get(1).getName(),
                    players.get(2).getName(),
                    players.get(3).getName()
            };
        }
        // The collection score depends on the diamond score: a diamond score of 10 gives 15, and
        // any other value, such as 15, gives 10.
        int collectionScore = game.getDiamondScore() == 10 ? 15 : 10;
        Intent intent = new Intent(context, activity);
        intent.putExtra("diamond_score", game.getDiamondScore());
        intent.putExtra("collection_score", collectionScore);
        intent.putExtra("players", playerStrings);
        intent.putExtra("is_teams", isTeams);
        intent.putExtra("doubling", isDoubling);

        return intent;
    }

    /**
     * Builds one ScoreEntry for each GameType except COMPLEX and TRIX, in enum order, and stores
     * the type as its ordinal. Each type's toString() must name a JSON array of at least four
     * ints, or a JSONException is thrown. Because createObject is called, this must run inside an
     * open Realm transaction.
     */
    @SuppressWarnings("unchecked")
    public final ArrayList<ScoreEntry> parseScores(JSONObject complexScores) throws JSONException {
        ArrayList<ScoreEntry> scores = new ArrayList<>();
        for (GameType gameType : GameType.values()) {
            if (gameType != GameType.COMPLEX && gameType != GameType.TRIX) {
                JSONArray scoreValues = complexScores.getJSONArray(gameType.toString());

                ScoreEntry score = realm.createObject(ScoreEntry.class);
                score.setValue0(scoreValues.getInt(0));
                score.setValue1(scoreValues.getInt(1));
                score.setValue2(scoreValues.getInt(2));
                score.setValue3(scoreValues.getInt(3));
                score.setType(gameType.ordinal());

                scores.add(score);
            }
        }

        return scores;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the selection screens started with request code 323 and confirmed with
        // RESULT_OK change any data.
        if (requestCode == 323 && resultCode == Activity.RESULT_OK) {

            // Defaults to -1 when the extra is missing.
            int gameType = data.getIntExtra("game_type", -1);
            // An empty kingdom id means a new entry to append; a non-empty id means an existing
            // entry of that kingdom is replaced.
            String kingdomId = data.getExtras().getString("kingdom_id","");

            // The transaction is opened before parsing because createObject needs one. If the JSON
            // fails, it is cancelled, so no partly built entries are kept.
            realm.beginTransaction();

            ArrayList<ScoreEntry> scores = new ArrayList<>();
            // A combined result carries one entry per parsed type; any other result carries four
            // values that become a single entry.
            if (data.hasExtra("complex_scores")) {
                String complexString = data.getStringExtra("complex_scores");
                try {
                    JSONObject complexScores = new JSONObject(complexString);
                    scores = parseScores(complexScores);
                } catch (JSONException e) {
                    CrashReporter.getInstance().recordException(e);
                    realm.cancelTransaction();
                    return;
                }
            } else {
                int value0 = data.getIntExtra("value0", 0);
                int value1 = data.getIntExtra("value1", 0);
                int value2 = data.getIntExtra("value2", 0);
                int value3 = data.getIntExtra("value3", 0);

                ScoreEntry score = realm.createObject(ScoreEntry.class);
                score.setValue0(value0);
                score.setValue1(value1);
                score.setValue2(value2);
                score.setValue3(value3);
                score.setType(gameType);
                scores.add(score);
            }

            RealmList<Kingdom> kingdoms = game.getKingdoms();
            // Appending always goes to the last kingdom. Once it holds 5 or more entries and fewer
            // than 4 kingdoms exist, a new kingdom is added, numbered by the current count.
            // Example: with kingdoms 0 and 1 present and the last one full, the new kingdom gets
            // number 2.
            if (kingdomId.length() == 0) {

                RealmList<ScoreEntry> kingdomScores = kingdoms.last().getScores();
                kingdomScores.addAll(scores);

                if (kingdomScores.size() >= 5 && game.getKingdoms().size() < 4) {
                    Kingdom kingdom = realm.createObject(Kingdom.class);
                    kingdom.setId(UUID.randomUUID().toString());
                    kingdom.setKingdomNumber(game.getKingdoms().size());
                    kingdoms.add(kingdom);
                }
            } else {
                // Editing finds the first entry of the same type in the selected kingdom and puts
                // the new entry at that index. Only the first entry in scores is used, even when a
                // combined result produced several.
                Kingdom selectedKingdom = kingdoms.where().equalTo("id", kingdomId).findFirst();
                RealmList<ScoreEntry> scoreRow = selectedKingdom.getScores();

                ScoreEntry scoreRowEntry = scoreRow
                        .where()
                        .equalTo("type", gameType)
                        .findFirst();

                ScoreEntry newScoreEntry = scores.get(0);

                int scoreEntryIndex = scoreRow.indexOf(scoreRowEntry);
                scoreRow.set(scoreEntryIndex, newScoreEntry);
            }

            // The adapter and tabs are refreshed after the commit, so they see any kingdom added
            // in this transaction.
            realm.commitTransaction();

            // tell the pager adapter that its data changed
            adapter.notifyDataSetChanged();
            // A kingdom created above also needs a tab.
            if (getSupportActionBar() != null){
                ((KingdomTabs) getSupportActionBar().getCustomView()).addMissingTabs(game);
            }

        }
    }
    @Override
    public final void onResume() {
        // The calculator is refreshed before super.onResume, so it is current before the fragments
        // are resumed and read their points from it.
        scoreCalculator.update(game);
        super.onResume();

        // jump to the latest kingdom page
        // Index is count minus one, so an empty adapter would give -1.
        pager.setCurrentItem(adapter.getCount() - 1, true);
        // The concluded flag follows the calculator both ways. It is set once the game is over,
        // and cleared if a later edit means the game is no longer over.
        if (!game.isConcluded() && scoreCalculator.isGameOver()){
            realm.beginTransaction();
            game.setConcluded(true);
            realm.commitTransaction();

            PreferenceStore ratingManager = PreferenceStore.getInstance(this);
            int ratingStatus = ratingManager.preferences.getInt("rating_status", 0);

            // The rating prompt appears only while the stored rating status is 0 or 1, which is
            // also the default when none is stored.
            if (ratingStatus == 0 || ratingStatus == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.rating_title))
                        .setMessage(getString(R.string.rating_message))
                        .setPositiveButton(R.string.rating_positive, new dialogs.RateAppListener(
                                this, 1, ratingManager))
                        .setNegativeButton(R.string.rating_negative, new RatingChoiceListener(ratingManager, 1))
                        .setNeutralButton(R.string.rating_neutral, new RatingChoiceListener(ratingManager, 0));
                builder.show();
            }
            if (game.isTeams()) {
                // In teams mode, an extra dialog is shown when the game ended before the fourth
                // kingdom's last page holds 5 entries.
                boolean gameFinished = game.getKingdoms().size() == 4 &&
                        game.getKingdoms().last().getScores().size() == 5;
                if (!gameFinished) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.game_conclusion_message)
                            .setTitle(R.string.game_conclusion_title)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            }
        } else if (game.isConcluded() && !scoreCalculator.isGameOver()) {
            realm.beginTransaction();
            game.setConcluded(false);
            realm.commitTransaction();
        }

        // The add button is hidden only for a concluded game whose fourth kingdom (index 3) has 5
        // entries. INVISIBLE keeps its layout space.
        boolean showButton = game.isConcluded() ?
                !(game.getKingdoms().size() == 4 && game.getKingdoms().get(3).getScores().size() == 5) : true;

        addButton.setVisibility(showButton ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Read back in onCreate, where it takes precedence over the launch intent.
        savedInstanceState.putString("game_id", gameId);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Translates menu ids into the action codes that createIntent expects. It returns false for
     * other items so the caller can handle them.
     */
    public final boolean handleGameTypeMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_diamonds:
                launchSelection(2);
                return true;
            case R.id.action_collections:
                launchSelection(3);
                return true;
            case R.id.action_trix:
                launchSelection(4);
                return true;
            case R.id.action_complex:
                launchSelection(5);
                return true;
            case R.id.action_king:
                launchSelection(0);
                return true;
            case R.id.action_queens:
                launchSelection(1);
                return true;
            default:
                return false;
        }
    }

    /**
     * The result arrives in onActivityResult under the same request code 323.
     */
    public final void launchSelection(int game_type){
        Intent intent = createIntent(this, game_type, game.getPlayers(), game.isTeams(), game.isDoubling(), game);
        startActivityForResult(intent, 323);
    }

    /**
     * Shows up to five score rows for one kingdom, with the players' names as a header. The
     * kingdom and game are looked up by id each time the view is created.
     */
    public static class ScoreFragment extends Fragment {

        public Realm realm;

        public String kingdomId, gameId;
        public boolean doubling, teams;
        public RealmList<Player> players;
        public Kingdom kingdom;
        public Game game;
        public View rootView;

        @Override
        public final void onSaveInstanceState(Bundle bundle) {
            // Only the ids are saved; the Realm objects are queried again from them in
            // onCreateView.
            bundle.putString("kingdomId", kingdomId);
            bundle.putString("gameId", gameId);
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
            View rootView = inflater.inflate(
                    R.layout.fragment_game_view, container, false);

            this.rootView = rootView;

            // When a saved bundle is present, its ids replace whatever the fields held; otherwise
            // the ids already set on the fragment are used.
            if (b != null) {
                kingdomId = b.getString("kingdomId");
                gameId = b.getString("gameId");
            }

            realm = RealmProvider.getRealm();
            game = realm.where(Game.class).equalTo("id", gameId).findFirst();
            kingdom = realm.where(Kingdom.class).equalTo("id", kingdomId).findFirst();
            players = game.getPlayers();
            teams = game.isTeams();
            doubling = game.isDoubling();

            LinearLayout headerView = (LinearLayout) rootView.findViewById(R.id.header_view);
            headerView.setBackgroundResource(R.drawable.game_header_cell_bg);


            TextView name0 = (TextView) headerView.findViewById(R.id.name0);
            TextView name1 = (TextView) headerView.findViewById(R.id.name1);

            ImageButton scoreEntryButton = (ImageButton) headerView.findViewById(R.id.button);
            // The header row has no entry button, so its button slot is hidden.
            scoreEntryButton.setVisibility(View.INVISIBLE);

            name0.setText(players.get(0).getName());
            name1.setText(players.get(1).getName());

            TextView name2 = (TextView) headerView.findViewById(R.id.name2);
            TextView name3 = (TextView) headerView.findViewById(R.id.name3);

            // In teams mode only two names are shown; names 0 and 1 get zero width with weight 4
            // each, so they share the row equally.
            if (!teams) {
                name2.setText(players.get(2).getName());
                name3.setText(players.get(3).getName());
            } else {
                name2.setVisibility(View.GONE);
                name3.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f);

                name0.setLayoutParams(params);
                name1.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f));
            }

            LinearLayout scoreRow1 = (LinearLayout) rootView.findViewById(R.id.score_view1);
            LinearLayout scoreRow2 = (LinearLayout) rootView.findViewById(R.id.score_view3);

            scoreRow1.setBackgroundResource(R.drawable.game_score_cell_bg);
            scoreRow2.setBackgroundResource(R.drawable.game_score_cell_bg);

            return rootView;
        }

        @Override
        public final void onResume() {
            super.onResume();

            LinearLayout scoresLayout = (LinearLayout) rootView.findViewById(R.id.scores_layout);

            RealmList<ScoreEntry> scores = kingdom.getScores();

            // Children 1 to 5 of the scores layout are the score rows, so rowNumber i - 1 is the
            // entry index. Each row holds four score texts at 0 to 3 and the entry button at 4.
            for (int i = 1; i <= 5; i ++) {

                LinearLayout row = (LinearLayout) scoresLayout.getChildAt(i);

                int rowNumber = i - 1;
                TextView score0 = (TextView) row.getChildAt(0);
                TextView score1 = (TextView) row.getChildAt(1);
                TextView score2 = (TextView) row.getChildAt(2);
                TextView score3 = (TextView) row.getChildAt(3);
                ImageButton scoreEntryButton = (ImageButton) row.getChildAt(4);

                // Teams mode shows only two score columns, weighted the same way as the header
                // names.
                if (teams) {

                    score2.setVisibility(View.GONE);
                    score3.setVisibility(View.GONE);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f);

                    score0.setLayoutParams(params);
                    score1.setLayoutParams(new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f));
                }

                // Rows with an entry are filled in; rows past the end are hidden and reset to "0".
                if (rowNumber < scores.size()) {

                    score0.setVisibility(View.VISIBLE);
                    score1.setVisibility(View.VISIBLE);

                    scoreEntryButton.setVisibility(View.VISIBLE);

                    ScoreEntry scoreRow = scores.get(rowNumber);

                    GameType scoreRowType = scoreRow.gameType();

                    // The row index is stored on the button, where the click listener can read
                    // which entry was tapped.
                    scoreEntryButton.setTag(rowNumber);

                    int image0 = 0;

                    // The icon is chosen by type ordinal 0 to 4.
                    switch (scoreRowType.ordinal()) {
                        case 0: image0 = R.drawable.king_button; break;
                        case 1: image0 = R.drawable.queens_button; break;
                        case 2: image0 = R.drawable.diamonds_button; break;
                        case 3: image0 = R.drawable.collections_button; break;
                        case 4: image0 = R.drawable.trix_button; break;
                    }
                    scoreEntryButton.setImageDrawable(
                            getActivity().getResources().getDrawable(image0, null));

                    scoreEntryButton.setOnClickListener(new com.zendedex.trixscore.ScoreEntryClickListener(this));

                    // Points come from the shared calculator, indexed by the kingdom number and
                    // the row.
                    int[] playerPoints = scoreCalculator.getScores(kingdom.getKingdomNumber(), rowNumber);

                    score0.setText(String.valueOf(playerPoints[0]));
                    score1.setText(String.valueOf(playerPoints[1]));
                    if (!teams) {
                        score2.setText(String.valueOf(playerPoints[2]));
                        score3.setText(String.valueOf(playerPoints[3]));

                        score2.setVisibility(View.VISIBLE);
                        score3.setVisibility(View.VISIBLE);
                    }

                    // Only the newest row is coloured: the highest visible score uses the primary
                    // colour, the lowest red, and the rest black. Example with four players at 50,
                    // 20, 20 and -5: 50 is primary, -5 is red and both 20s are black. When all
                    // values are equal, the max test wins and all are primary.
                    boolean isLastRow = rowNumber == scores.size() - 1;
                    if (isLastRow) {

                        Set<TextView> fields = new HashSet<>();
                        fields.add(score0);
                        fields.add(score1);
                        if (!teams) {
                            fields.add(score2);
                            fields.add(score3);
                        }

                        // only the visible players take part in the highlight
                        int playerCount = teams ? 2 : 4;
                        int maxPoints = playerPoints[0];
                        for (int index = 0; index < playerCount; index++) {
                            if (playerPoints[index] > maxPoints) {
                                maxPoints = playerPoints[index];
                            }
                        }
                        int minPoints = playerPoints[0];
                        for (int index = 0; index < playerCount; index++) {
                            if (playerPoints[index] < minPoints) {
                                minPoints = playerPoints[index];
                            }
                        }

                        for (TextView field : fields) {
                            // The text parsed here is the number just written above, so it matches
                            // playerPoints.
                            if (Integer.parseInt(field.getText().toString()) == maxPoints) {
                                field.setTextColor(getResources().getColor(R.color.primary));
                            } else if (Integer.parseInt(field.getText().toString()) == minPoints) {
                                field.setTextColor(getResources().getColor(R.color.red));
                            } else {
                                field.setTextColor(getResources().getColor(R.color.black));
                            }
                        }

                    } else {
                        // Rows are reused on every resume, so a row that was last before a new
                        // entry was added goes back to black.
                        score0.setTextColor(getResources().getColor(R.color.black));
                        score1.setTextColor(getResources().getColor(R.color.black));
                        score2.setTextColor(getResources().getColor(R.color.black));
                        score3.setTextColor(getResources().getColor(R.color.black));
                    }

                } else {
                    score0.setVisibility(View.INVISIBLE);
                    score1.setVisibility(View.INVISIBLE);
                    score2.setVisibility(View.INVISIBLE);
                    score3.setVisibility(View.INVISIBLE);
                    scoreEntryButton.setVisibility(View.INVISIBLE);

                    score0.setText("0");
                    score1.setText("0");
                    if (!teams) {
                        score2.setText("0");
                        score3.setText("0");
                    }
                }
            }
        }
    }
}
