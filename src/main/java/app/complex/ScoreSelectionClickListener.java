/*
 * Handles clicks on the score selection screen, with the action code fixed at construction
 * choosing the behaviour. Action 0 returns the four player scores, the game mode's ordinal and the
 * kingdom id to the caller as an OK result and finishes the activity. Action 1 goes to the
 * doubling handler and any other code to the player button handler. In the trix mode, a zero score
 * for either of the first two players also sends the screen's selection state and debug log to the
 * crash reporter before finishing.
 */
package app.complex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zendedex.trixscore.ScoreSelectionActivity;

import java.util.Iterator;

import game.GameType;
import crashreport.CrashReporter;

public final class ScoreSelectionClickListener implements View.OnClickListener {
    public final int action;
    public final ScoreSelectionActivity activity;

    public ScoreSelectionClickListener(ScoreSelectionActivity scoreSelectionActivity, int i) {
        this.action = i;
        this.activity = scoreSelectionActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ScoreSelectionActivity scoreSelectionActivity = this.activity;
        switch (i) {
            case 0:
                Intent intent = new Intent();
                // playerScores must hold at least four entries, since indices 0 to 3 are read
                // directly.
                int[] iArr = scoreSelectionActivity.playerScores;
                intent.putExtra("value0", iArr[0]);
                intent.putExtra("value1", iArr[1]);
                intent.putExtra("value2", iArr[2]);
                intent.putExtra("value3", iArr[3]);
                // The mode is passed as its ordinal, so the receiver must map it back by the same
                // enum order; reordering GameType changes what is sent.
                intent.putExtra("game_type", scoreSelectionActivity.gameMode.ordinal());
                intent.putExtra("kingdom_id", scoreSelectionActivity.kingdomId);
                // The result is set before any reporting, so the caller receives the scores
                // whether or not the report runs.
                scoreSelectionActivity.setResult(Activity.RESULT_OK, intent);
                if (scoreSelectionActivity.gameMode == GameType.TRIX) {
                    String str = "";
                    String str2 = str;
                    for (int i3 = 0; i3 < iArr.length; i3++) {
                        // Both strings keep a trailing separator, e.g. scores 0, 5, 10, 15 give
                        // "0, 5, 10, 15, ".
                        str = new StringBuilder(str).append(iArr[i3]).append(", ").toString();
                    }
                    for (int append : scoreSelectionActivity.pickCounts) {
                        str2 = str2 + append + ", ";
                    }
                    // A zero score for one of the first two players is reported with the selection state.
                    if (iArr[0] == 0 || iArr[1] == 0) {
                        CrashReporter.getInstance().log("is teams: " + scoreSelectionActivity.isTeams);
                        CrashReporter.getInstance().log("is doubling: " + scoreSelectionActivity.doublingEnabled);
                        CrashReporter.getInstance().log("kingdom id: " + scoreSelectionActivity.kingdomId);
                        CrashReporter.getInstance().log("selected cards: " + scoreSelectionActivity.selectedCount);
                        CrashReporter.getInstance().log("card counts: " + str2);
                        CrashReporter.getInstance().log("scores: " + str);
                        Iterator it = scoreSelectionActivity.debugLog.iterator();
                        while (it.hasNext()) {
                            CrashReporter.getInstance().log((String) it.next());
                        }
                        // Throwing and catching at once records a non-fatal exception with the
                        // scores in its message, without stopping the finish below.
                        try {
                            throw new MissingScoresException("Missing player scores: " + str);
                        } catch (MissingScoresException e) {
                            CrashReporter.getInstance().recordException(e);
                        }
                    }
                }
                scoreSelectionActivity.finish();
                return;
            case 1:
                scoreSelectionActivity.onDouble(view);
                return;
            default:
                scoreSelectionActivity.onPlayerButtonClicked(view);
                return;
        }
    }
}
