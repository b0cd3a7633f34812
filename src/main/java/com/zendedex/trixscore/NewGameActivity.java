/*
 * Collects the player or team names and the doubling and complex options for a new game, then
 * saves the game and opens it. onCreate wires the action-bar singles and teams tabs and restores
 * both switches from the shared preferences. The start menu action checks the names, then writes
 * the players, a first kingdom and the game in one Realm transaction. It passes the new game's id
 * to GameViewActivity and saves the switch states for next time. The isTeam flag decides both how
 * many names are required and how many players join the game.
 */
package com.zendedex.trixscore;

import storage.RealmProvider;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zendedex.trixscore.models.Game;
import com.zendedex.trixscore.models.Kingdom;
import com.zendedex.trixscore.models.Player;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import handlers.TabButtonClickListener;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Date;
import java.util.UUID;

import prefs.PreferenceStore;

public class NewGameActivity extends AppCompatActivity {

    public TextView player1Text;
    public TextView player2Text;
    public TextView player3Text;
    public TextView player4Text;
    public Switch doublingSwitch;
    public Switch complexSwitch;
    public Button singlesButton;
    public Button teamsButton;
    public LinearLayout formLayout;

    /**
     * False means singles, which needs four names; true means teams, where only the first two
     * fields are required and only those two players join the game.
     */
    public boolean isTeam = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_game);

        formLayout = (LinearLayout) findViewById(R.id.linearLayout2);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.input_tabs);

        View tabLayout = actionBar.getCustomView();

        singlesButton = (Button) tabLayout.findViewById(R.id.singles_button);
        // The two tab buttons are set up identically apart from their tags, 0 for singles and 1
        // for teams, which is the only data that tells them apart.
        singlesButton.setOnClickListener(new TabButtonClickListener(8, this));
        singlesButton.setTag(0);

        teamsButton = (Button) tabLayout.findViewById(R.id.teams_button);
        teamsButton.setTag(1);
        teamsButton.setOnClickListener(new TabButtonClickListener(8, this));

        player1Text = (TextView) findViewById(R.id.player1);
        player2Text = (TextView) findViewById(R.id.player2);
        player3Text = (TextView) findViewById(R.id.player3);
        player4Text = (TextView) findViewById(R.id.player4);
        doublingSwitch = findViewById(R.id.doublingSwitch);
        complexSwitch = findViewById(R.id.complexSwitch);

        // initialize 'doubling status' switch
        boolean doublingEnabled = PreferenceStore.getInstance(this).preferences.getBoolean("doubling_status", false);
        // Both switches default to off; a true stored by the last successful start turns them on,
        // so the form repeats the previous choices.
        if (doublingEnabled) {
            doublingSwitch.setChecked(true);
        }

        boolean complexEnabled = PreferenceStore.getInstance(this).preferences.getBoolean("complex_status", false);
        if (complexEnabled) {
            complexSwitch.setChecked(true);
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_game, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_start) {
            // A name counts as filled only if it is non-blank after trimming, so a field of spaces
            // fails. Team mode checks two fields and singles all four; any failure shows the alert
            // and creates nothing.
            boolean allPlayersFilled = isTeam ? (player1Text.getText().toString().trim().length() > 0 && player2Text.getText().toString().trim().length() > 0)
                    : (player1Text.getText().toString().trim().length() > 0 && player2Text.getText().toString().trim().length() > 0 && player3Text.getText().toString().trim().length() > 0 && player4Text.getText().toString().trim().length() > 0);
            if (allPlayersFilled) {

                Realm realm = RealmProvider.getRealm();

                realm.beginTransaction();

                // All four Player objects are created and named inside the transaction in either
                // mode, and the names are stored untrimmed.
                Player player1 = realm.createObject(Player.class);
                player1.setName(player1Text.getText().toString());
                player1.setIsTeam(isTeam);
                Player player2 = realm.createObject(Player.class);
                player2.setName(player2Text.getText().toString());
                player2.setIsTeam(isTeam);
                Player player3 = realm.createObject(Player.class);
                player3.setName(player3Text.getText().toString());
                player3.setIsTeam(isTeam);
                Player player4 = realm.createObject(Player.class);
                player4.setName(player4Text.getText().toString());
                player4.setIsTeam(isTeam);
    
                // Every new game starts with one kingdom, numbered 0, with a random UUID as its
                // id.
                Kingdom kingdom1 = realm.createObject(Kingdom.class);
                kingdom1.setId(UUID.randomUUID().toString());
                kingdom1.setKingdomNumber(0);
    
                Game newGame = realm.createObject(Game.class);
                newGame.setId(UUID.randomUUID().toString());
                // Team games get only players 1 and 2; singles games append 3 and 4, so field
                // order becomes player order.
                RealmList<Player> players = new RealmList<>(player1, player2);
                if (!isTeam) {
                    players.add(player3);
                    players.add(player4);
                }
                newGame.setPlayers(players);
                RealmList<Kingdom> kingdoms = new RealmList<>(kingdom1);
                newGame.setKingdoms(kingdoms);
                newGame.setConcluded(false);
                newGame.setIsTeams(isTeam);
                newGame.setDoubling(doublingSwitch.isChecked());
                newGame.setCreationDate(new Date());
                newGame.setAccessDate(new Date());
                newGame.setIsComplex(complexSwitch.isChecked());
                // Only the exact stored string "10", which is also the default when nothing is
                // stored, gives 10; any other value gives 15.
                if ("10".equals(PreferenceStore.getInstance(this).preferences.getString("diamond_score", "10"))) {
                    newGame.setDiamondScore(10);
                } else {
                    newGame.setDiamondScore(15);
                }
                // The commit comes before the intent is built, and only the game's UUID string is
                // passed on to the next screen.
                realm.commitTransaction();

                Intent nextIntent = new Intent(this, GameViewActivity.class);
                nextIntent.putExtra("game_id", newGame.getId());
                startActivity(nextIntent);

                // save doubling enabled status
                PreferenceStore.getInstance(this).preferences.edit().putBoolean("doubling_status", doublingSwitch.isChecked()).apply();
                PreferenceStore.getInstance(this).preferences.edit().putBoolean("complex_status", complexSwitch.isChecked()).apply();

                // finish removes this form, so going back from the game screen does not return to
                // it.
                finish();
            } else {
                // show alert pointing out that all players names must be filled
                new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.new_game_invalid_message))
                        .setTitle(getResources().getString(R.string.new_game_invalid_title))
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }

        }

        // The superclass call runs for every item, including after a handled start.
        return super.onOptionsItemSelected(item);
    }

}
