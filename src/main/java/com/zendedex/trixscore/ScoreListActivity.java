/*
 * Home screen that lists saved games, newest first. onCreate first turns crash report collection
 * on, then initialises Realm, queries every Game sorted by creation date and binds the results to
 * the list through ScoreListAdapter. The floating button and list item taps go to shared listener
 * classes. The Realm and the live results are kept in fields so that onResume can show the empty
 * message whenever no game exists.
 */
package com.zendedex.trixscore;

import storage.RealmProvider;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import appcore.AppInstance;

import collection.CollectionSettings;

import com.google.android.gms.ads.MobileAds;
import com.zendedex.trixscore.models.Game;
import com.melnykov.fab.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import handlers.TabButtonClickListener;

import crashcore.CrashCore;

import crashreport.CrashReporter;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import task.ResultSource;

import app.complex.ScoreListAdapter;

public class ScoreListActivity extends AppCompatActivity {

    public ListView listView;
    public TextView emptyView;
    public Realm realm;
    public RealmResults results;

    public static final int DEFAULT_POSITION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enable crash report collection
        CrashCore crashCore = CrashReporter.getInstance().core;
        // With enabled fixed at true, this block stops using the manifest value and turns
        // collection on. It also stores true under the preference key and completes the pending
        // enabled task once.
        Boolean enabled = Boolean.TRUE;
        CollectionSettings settings = crashCore.collectionSettings;
        synchronized (settings) {
            if (enabled != null) {
                settings.fromManifest = false;
            }
            Boolean resolved;
            if (enabled != null) {
                resolved = enabled;
            } else {
                AppInstance app = (AppInstance) settings.app;
                app.ensureActive();
                resolved = settings.readManifestSetting(app.context);
            }
            settings.collectionEnabled = resolved;
            SharedPreferences.Editor editor = ((SharedPreferences) settings.preferences).edit();
            if (enabled != null) {
                editor.putBoolean("firebase_crashlytics_collection_enabled", true);
            } else {
                editor.remove("firebase_crashlytics_collection_enabled");
            }
            editor.apply();
            // The task lock guards the task and its resolved flag. An enabled setting resolves the
            // current task if it is not already resolved, while a disabled one replaces a resolved
            // task with a fresh unresolved one.
            synchronized (settings.taskLock) {
                if (settings.isCollectionEnabled()) {
                    if (!settings.taskResolved) {
                        ((ResultSource) settings.enabledTask).trySetResult(null);
                        settings.taskResolved = true;
                    }
                } else if (settings.taskResolved) {
                    settings.enabledTask = new ResultSource();
                    settings.taskResolved = false;
                }
            }
        }

        setContentView(R.layout.activity_score_list);

        FloatingActionButton newScoreFloatingButton = (FloatingActionButton) findViewById(R.id.new_score_button);
        newScoreFloatingButton.setOnClickListener(new TabButtonClickListener(9, this));

        // Realm must be initialised with a context before RealmProvider hands out an instance.
        Realm.init(this);
        realm = RealmProvider.getRealm();

        results = realm.where(Game.class).findAll();
        // sort returns a new results object, so the field is reassigned; the adapter and onResume
        // both read this sorted one.
        results = results.sort("creationDate", Sort.DESCENDING);
        listView = (ListView) findViewById(R.id.listView);

        listView.setOnItemClickListener(new GameItemClickListener(this, 2));

        ScoreListAdapter adapter = new ScoreListAdapter(results);
        listView.setAdapter(adapter);

        emptyView = (TextView) findViewById(R.id.empty);

        MobileAds.initialize(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_score_list, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            Intent settingsIntent = new Intent(ScoreListActivity.this, SettingsActivity.class);
            startActivity(settingsIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This runs on every resume because the results are live: a game saved from the new-game
        // screen is counted on return. INVISIBLE hides the empty text but keeps its layout space.
        if (results.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }


}
