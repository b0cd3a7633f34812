/*
 * Base screen for scoring one round, with a player button per seat, a stack of card views, an
 * optional double step and a done button. Subclasses set the round's card count, point value, card
 * images, game mode and doubling permission, then call onCreate, which reads the intent extras and
 * builds the deck and buttons. Each player tap either marks the doubler or deals the top card to
 * that player's column and charges the round's points. The reset menu item returns the scores,
 * counts and deck counters to zero.
 */
package com.zendedex.trixscore;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendedex.trixscore.views.LegacyCardsLayout;
import com.zendedex.trixscore.views.PlayerButton;
import com.melnykov.fab.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import prefs.PreferenceStore;

import game.GameType;

import app.complex.ScoreSelectionClickListener;
import app.ui.LayoutInvalidator;
import app.ui.LegacyCardView;

import util.DimensionUtils;

/**
 * An activity to select players to score
 */
public class ScoreSelectionActivity extends AppCompatActivity {

    public int totalSelections; // total players to select when scoring this round

    public GameType gameMode;

    public LegacyCardsLayout cardDeck; // deck of cards to stack when scoring

    public FloatingActionButton doneButton; // button to confirm selections and update score

    public int[] cardImages; // images of cards to stack

    public boolean isTeams;

    public int pointValue; // points awarded for this round

    /**
     * Extra points charged to the next player picked after a double. 0 means none is pending,
     * which is also required before a new double can start.
     */
    public int pendingDouble = 0;

    public boolean doublingAllowed = false;
    public boolean doublingEnabled = false;
    /**
     * True only between pressing Double and choosing who doubles; while it is set, the next player
     * tap records the doubler instead of dealing a card.
     */
    public boolean doublingInProgress = false;

    public Button doublingButton;
    public TextView doublingDesc;

    public static final int DEFAULT_ZERO = 0;
    /**
     * Both arrays are indexed by a player button's tag, 0 to 3. Scores drop as cards are taken and
     * rise for a doubler.
     */
    public final int[] playerScores = {DEFAULT_ZERO, DEFAULT_ZERO, DEFAULT_ZERO, DEFAULT_ZERO};
    public final int[] pickCounts = {DEFAULT_ZERO, DEFAULT_ZERO, DEFAULT_ZERO, DEFAULT_ZERO};
    public int selectedCount = 0;
    public int lastSelected;
    /**
     * Holds only the buttons that can score; in non-Trix team games that is just the first two.
     */
    public ArrayList playerButtons;

    public String kingdomId = "";

    public ArrayList debugLog;

    /**
     * Sets a background resource on all player buttons
     *
     * @param backgroundResource the background resource to set
     */
    public final void setButtonBackground(int backgroundResource) {
        for (PlayerButton button : (ArrayList<PlayerButton>) playerButtons) {
            button.setBackgroundResource(backgroundResource);
        }
    }

    /**
     * Subclasses must set totalSelections, cardImages, gameMode, pointValue and doublingAllowed
     * before calling this, because it reads them to size the deck, choose columns and show the
     * Double button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_score_selection);

        debugLog = new ArrayList();

        if (getIntent().hasExtra("kingdom_id")) {
            kingdomId = getIntent().getExtras().getString("kingdom_id", "");
        }

        isTeams = getIntent().getBooleanExtra("is_teams", false);

        doublingEnabled = getIntent().getBooleanExtra("doubling", false);

        doneButton = (FloatingActionButton) findViewById(R.id.done_button);
        doneButton.setOnClickListener(new ScoreSelectionClickListener(this, 0));
        doneButton.setEnabled(false);
        // The done button starts disabled and 100dp below its place; updateDoneButton slides it in
        // once every card is taken.
        doneButton.setTranslationY(DimensionUtils.dpToPx(this, 100));

        // action button for doubling round points
        doublingButton = (Button) findViewById(R.id.doubling_button);
        this.doublingButton.setOnClickListener(new ScoreSelectionClickListener(this, 1));
        if (doublingAllowed && doublingEnabled) {
            this.doublingButton.setVisibility(View.VISIBLE);
        }

        doublingDesc = (TextView) findViewById(R.id.doubling_desc);

        // card view added to this activity
        cardDeck = (LegacyCardsLayout) findViewById(R.id.main_card_deck);
        // There are two card columns only for team games other than Trix; team Trix keeps four
        // columns, one per player.
        cardDeck.setIsTeams(isTeams && this.gameMode != GameType.TRIX);
        // inflate stack of cards
        for (int i = 0; i < totalSelections; i++) {
            View card = new LegacyCardView(this, doublingEnabled);
            // The modulo cycles the images when there are more cards than images: with 2 images
            // and 4 cards the order is 0, 1, 0, 1.
            int imageID = cardImages[i % cardImages.length];
            ((LegacyCardView) card).setImageDrawable(getResources().getDrawable(imageID, null));
            card.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cardDeck.addView(card);
        }

        playerButtons = new ArrayList<>();

        String[] playerNames = getIntent().getStringArrayExtra("players");

        LinearLayout teamNames = (LinearLayout) findViewById(R.id.teams_text_layout);
        if (!isTeams || gameMode != GameType.TRIX)
            teamNames.setVisibility(View.GONE);

        LinearLayout playerButtonsLayout = (LinearLayout) findViewById(R.id.buttons_view);
        for (int i = 0; i < playerButtonsLayout.getChildCount(); i++) {
            View child = playerButtonsLayout.getChildAt(i);
            // Hidden buttons are never added to playerButtons, so only tags 0 and 1 can score in
            // these games.
            if (isTeams && i >= 2 && gameMode != GameType.TRIX) {
                child.setVisibility(View.GONE); // games but trix follow two players scoring mode
            } else {
                PlayerButton playerButton = (PlayerButton) child.findViewById(R.id.button);
                // The child index becomes the tag, which serves as both the player's score slot
                // and the card column used by dealCard.
                playerButton.setTag(i);
                playerButton.setOnClickListener(new ScoreSelectionClickListener(this, 2));
                playerButtons.add(playerButton);

                TextView nameText = (TextView) child.findViewById(R.id.textView);
                // In team Trix the first two names fill the team header and the button labels are
                // hidden. Otherwise each visible button shows names[i], so the players extra needs
                // an entry for every visible button.
                if (isTeams && gameMode == GameType.TRIX) {
                    nameText.setVisibility(View.GONE);
                    if (i < 2) {
                        ((TextView) teamNames.getChildAt(i)).setText(playerNames[i]);
                    }
                } else {
                    nameText.setText(playerNames[i]);
                }
                if (isTeams && gameMode != GameType.TRIX) {
                    child.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));
                }
            }
        }



        debugLog.add("onCreate complete.");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_score_selection, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_reset) {

            // reset player data
            for (int i = 0; i < playerScores.length; i++) {
                playerScores[i] = 0;
            }
            for (int i = 0; i < pickCounts.length; i++) {
                pickCounts[i] = 0;
            }
            // reset UI elements
            for (PlayerButton b : (ArrayList<PlayerButton>) playerButtons) {
                b.setCount("");
                b.setEnabled(true);
            }
            selectedCount = 0;
            pendingDouble = 0;
            updateDoneButton(false);
            // return all other UI elements to default
            doublingInProgress = false;
            this.doublingButton.setEnabled(true);
            // return all dealt cards to the stack
            for (View card : (ArrayList<View>) cardDeck.cardViews) {
                card.animate().translationX(0.0f).translationY(0.0f).scaleX(1.0f).scaleY(1.0f);
                LegacyCardView cardView = (LegacyCardView) card;
                cardView.getCardImage().animate().rotation(0.0f);
                card.bringToFront();
                cardView.setDouble(false);
            }
            // A skipCount of 0 makes dealCard start again from the top card, and the cleared
            // offsets restart every column's stack at the bottom.
            cardDeck.skipCount = 0;
            cardDeck.cardOffsets = new int[]{0, 0, 0, 0};
            resetDoubling(this.doublingButton);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when the player hits the Double button
     */
    public void onDouble(View v) {
        // A double may start only when none is in progress, none is waiting to be charged and
        // cards remain. Pressing again while one is in progress cancels it.
        boolean readyForDouble = !doublingInProgress && selectedCount < totalSelections && pendingDouble == 0;
        if (readyForDouble) {
            doublingInProgress = true;
            // set new background on all player buttons
            setButtonBackground(R.drawable.player_button_bg_green);
            Button b = (Button) v;
            b.setText(R.string.selection_doubling_in_progress);
            doublingDesc.setVisibility(View.VISIBLE);
            String stepOneText = isTeams ? getResources().getString(R.string.selection_doubling_instruction_team_step_1)
                    : getResources().getString(R.string.selection_doubling_instruction_step_1);
            // The step one text is formatted with the round's point value, for example 25 in
            // Queens.
            String fmtText = String.format(stepOneText, pointValue);
            doublingDesc.setText(fmtText);
        } else {
            if (doublingInProgress && selectedCount < totalSelections) {
                resetDoubling(v);
            }
        }
    }

    public void onPlayerButtonClicked(View clickedButton) {
        if (selectedCount < totalSelections) {
            int i = (int) clickedButton.getTag();
            if (doublingInProgress) {
                // Worked case with pointValue 25: the doubler gains 25 and pendingDouble becomes
                // 25. No card is dealt and selectedCount is unchanged; the doubler's button stays
                // enabled only if self doubling is on.
                lastSelected = i;
                playerScores[i] += pointValue; // double pending round points for this player
                pendingDouble = pointValue;
                doublingInProgress = false;
                clickedButton.setEnabled(PreferenceStore.getInstance(this).preferences.getBoolean("self_doubling", false));
                // return background of all player buttons to default
                setButtonBackground(R.drawable.player_button_selector);
                cardDeck.setLastCardDouble();
                String stepOneText = isTeams ? getResources().getString(R.string.selection_doubling_instruction_team_step_2)
                        : getResources().getString(R.string.selection_doubling_instruction_step_2);
                // The step two text quotes twice the point value, 50 for Queens, which is what the
                // next pick will cost.
                String fmtText = String.format(stepOneText, pointValue * 2);
                doublingDesc.setText(fmtText);
            } else {
                dealCard(i);
                // A normal pick costs pointValue plus any pending double: 25 normally, or 50 right
                // after a 25-point double.
                playerScores[i] -= (pointValue + pendingDouble);
                if (pendingDouble > 0) {
                    // If the doubler picks themself with self doubling on, a further 25 is taken:
                    // +25, -50 and -25 leave them at -50 for that card.
                    if (PreferenceStore.getInstance(this).preferences.getBoolean("self_doubling", false) && lastSelected == i) {
                        playerScores[i] -= pointValue;
                    }
                    pendingDouble = 0;
                    resetDoubling(doublingButton);
                }
                pickCounts[i]++;
                ((PlayerButton) clickedButton).setCount(String.valueOf(pickCounts[i]));
                selectedCount++;
                // After each dealt card every button is re-enabled, which restores a doubler's
                // disabled button.
                for (Button b : (ArrayList<Button>) playerButtons) {
                    b.setEnabled(true);
                }
            }

            // This runs after every accepted tap, so the done button appears exactly when
            // selectedCount reaches totalSelections.
            if (selectedCount == totalSelections) {
                updateDoneButton(true);
            } else {
                updateDoneButton(false);
            }

        }
    }


    /**
     * Moves the top card of the deck onto the given player's column
     *
     * @param cardColumn index of the player's column
     */
    public final void dealCard(int cardColumn) {
        LegacyCardsLayout deck = this.cardDeck;
        // skipCount counts the cards already dealt. The top card is the last child, so the n-th
        // deal takes child count minus one minus n, and nothing happens once every card is gone.
        if (deck.skipCount <= deck.getChildCount() - 1) {
            View card = deck.getCardView(deck.getChildCount() - 1 - deck.skipCount++);
            int columns;
            if (deck.isTeams) {
                columns = 2;
            } else {
                columns = 4;
            }
            // Example: with a deck 800px wide, 4 columns and a 100px card, each column is 200px
            // and a card is centred 50px in, so column 2 targets x 450. card.getX() is subtracted
            // because translation is relative to the card's place.
            int columnOffset = (deck.getWidth() / columns - card.getWidth()) / 2;
            int columnWidth = deck.getWidth() / columns;
            int bottom = deck.getHeight() - card.getHeight();
            int stacked = deck.cardOffsets[cardColumn];
            // Example: with a deck 1000px high, a 200px card, two cards already in the column and
            // 3dp as 9px, bottom is 800, stackTop 782 and targetY 832.
            int stackTop = bottom - DimensionUtils.dpToPx(deck.getContext(), 3) * stacked;
            int targetY = card.getHeight() / 4 + stackTop;
            float targetX = (cardColumn != 0 ? columnOffset + columnWidth * cardColumn : columnOffset) - card.getX();
            card.animate().translationX(targetX).translationY(targetY).scaleX(0.5f).scaleY(0.5f)
                    .setInterpolator(new DecelerateInterpolator()).setDuration(400L).setUpdateListener(new LayoutInvalidator(deck));
            ViewPropertyAnimator imageAnimator = ((LegacyCardView) card).getCardImage().animate()
                    .setInterpolator(new DecelerateInterpolator()).setDuration(400L);
            if (deck.rotated) {
                imageAnimator.rotation(180.0f);
            }
            card.bringToFront();
            // The column count goes up after the move, so the column's next card lands one 3dp
            // step higher.
            deck.cardOffsets[cardColumn]++;
        }
    }

    /**
     * Showing the button slides it up into place with deceleration; hiding it disables it first,
     * then speeds it 100dp down. Both animations take 200ms.
     */
    public final void updateDoneButton(boolean isEnabled) {
        if (isEnabled) {
            doneButton.setEnabled(true);
            doneButton.animate().translationY(DimensionUtils.dpToPx(this, 0))
                    .setInterpolator(new DecelerateInterpolator()).setDuration(200);
        } else {
            doneButton.setEnabled(false);
            doneButton.animate().translationY(DimensionUtils.dpToPx(this, 100))
                    .setInterpolator(new AccelerateInterpolator()).setDuration(200);
        }
    }

    /**
     * Resets all doubling UI elements to default
     *
     * @param buttonView the instance of the doubling button
     */
    public final void resetDoubling(View buttonView) {
        // Only the in-progress flag and the visuals are cleared here; callers reset pendingDouble
        // themselves where needed.
        doublingInProgress = false;
        setButtonBackground(R.drawable.player_button_selector);
        ((Button) buttonView).setText(R.string.selection_double);
        doublingDesc.setVisibility(View.GONE);
    }

}
