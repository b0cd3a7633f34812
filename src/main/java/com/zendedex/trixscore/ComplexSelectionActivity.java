/*
 * Collects how the cards of a complex round are shared out among players across four piles: king,
 * queens, diamonds and collections. onCreate reads the player names, the doubling flag and the
 * diamond points from the intent into a DoublerViewModel. It then ties the four pile layouts to a
 * CardAnimator and builds a ViewPager whose tabs carry player names. LiveData observers are
 * registered on the four pile counts and on each player's king and queens counts, so those
 * observers react whenever the counts change. The counts and players are written to the
 * saved-state bundle and read back on recreation. The done button slides in once every pile count
 * sums to zero, and the reset menu item puts all piles and player counts back to their starting
 * values.
 */
package com.zendedex.trixscore;

import android.animation.Animator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendedex.trixscore.views.CardsLayout;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.complex.AnimatingCard;
import app.complex.CardAnimator;
import app.complex.ComplexObserver;
import app.complex.DoublerPagerAdapter;
import app.complex.DoublerSelectionFragment;
import app.complex.DoublerViewModel;
import app.complex.PlayerScoreObserver;
import app.complex.ScoreSubmitClickListener;

import game.GameType;
import prefs.PreferenceStore;
import app.trix.player.ComplexPlayer;
import util.DimensionUtils;

public final class ComplexSelectionActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    public ViewPager pager;

    public DoublerViewModel model;

    public List<String> players;
    /**
     * Distance in dp by which the done button is pushed below its resting place while hidden;
     * dpToPx converts it before use.
     */
    public final int hiddenDoneButtonOffset = 100;
    public FloatingActionButton doneButton;
    /**
     * 2 means the button is hidden (translated down) and 1 means it is shown. It starts at 2,
     * matching the translation applied in onCreate, and only updateDoneButton switches between the
     * two.
     */
    public int doneButtonState = 2;
    public DoublerPagerAdapter adapter;
    public TabLayout tabBar;
    public ViewGroup animationLayout;
    public CardsLayout kingCardLayout;
    public CardsLayout queensCardsLayout;
    public CardsLayout diamondsCardsLayout;
    public CardsLayout collectionsCardsLayout;
    public static final int INITIAL_INDEX = 0;

    /**
     * players starts as an empty list so it is never null before onCreate replaces it with the
     * intent's names.
     */
    public ComplexSelectionActivity() {
        this.players = Collections.emptyList();
    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_complex_selection);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(this.getString(R.string.complex));

        // install the toolbar as the support action bar
        setSupportActionBar(toolbar);

        // view-model
        ViewModelProvider vmProvider = new ViewModelProvider(this);
        model = vmProvider.get(DoublerViewModel.class);
        Intent intent = this.getIntent();

        // Both extras have defaults, so a missing "doubling" means no doubling and a missing
        // "diamond_score" gives 10 points per card.
        boolean doubling = intent.getBooleanExtra("doubling", false);
        int cardPoints = this.getIntent().getIntExtra("diamond_score", 10);
        this.getModel().doublingAllowed = doubling;
        this.getModel().cardPoints = cardPoints;
        DoublerViewModel model = this.getModel();
        // The "self_doubling" preference, false when unset, is copied into the model's ready flag.
        boolean ready = PreferenceStore.getInstance(this).preferences.getBoolean("self_doubling", false);
        model.ready = ready;
        String[] playerArr = this.getIntent().getStringArrayExtra("players");
        players = Arrays.asList(playerArr);
        // A view model kept over a recreation already holds the players; they are built again.
        this.getModel().players.clear();
        int i;
        // Each player's position in the intent array becomes its index. onSaveInstanceState uses
        // that index as the suffix of the bundle key, for example "player2" for the third name.
        for (i = 0; i < players.size(); i++) {
            String playerStr = players.get(i);
            this.getModel().players.add(new ComplexPlayer(playerStr, i));
        }

        View foundView = findViewById(R.id.animation_layout);
        animationLayout = (ViewGroup) foundView;
        foundView = findViewById(R.id.king_card_layout);
        kingCardLayout = (CardsLayout) foundView;
        foundView = findViewById(R.id.queens_cards_layout);
        queensCardsLayout = (CardsLayout) foundView;
        foundView = findViewById(R.id.diamonds_cards_layout);
        diamondsCardsLayout = (CardsLayout) foundView;
        foundView = findViewById(R.id.collections_cards_layout);
        collectionsCardsLayout = (CardsLayout) foundView;

        // viewPager setup
        foundView = findViewById(R.id.pager);
        pager = (ViewPager) foundView;
        foundView = findViewById(R.id.tabBar);
        tabBar = (TabLayout) foundView;
        foundView = findViewById(R.id.complex_content_view);
        ViewGroup contentView = (ViewGroup) foundView;
        foundView = findViewById(R.id.done_button);
        doneButton = (FloatingActionButton) foundView;

        // The done button starts off-screen, 100 dp down, which is the state that doneButtonState
        // 2 describes.
        doneButton.setTranslationY(DimensionUtils.dpToPx(this, this.hiddenDoneButtonOffset));

        // The animator receives the content view, the overlay layout and the four pile layouts. It
        // is stored on the model, where onPageScrolled reads it back.
        CardAnimator cardAnimator = new CardAnimator(contentView, animationLayout, kingCardLayout, queensCardsLayout, diamondsCardsLayout, collectionsCardsLayout);
        this.getModel().cardAnimator = cardAnimator;

        FragmentManager fm = getSupportFragmentManager();
        adapter = new DoublerPagerAdapter(fm, this.getModel());

        pager.setAdapter(adapter);

        // The activity listens to its own pager so that scrolling can cancel card animations.
        pager.addOnPageChangeListener(this);

        // setupWithViewPager creates the tabs from the adapter, so the custom tab views set at the
        // end of onCreate can only be attached after this call.
        tabBar.setupWithViewPager(pager);

        // Only the king and queens piles receive the doubling flag; collections and diamonds
        // always get false.
        kingCardLayout.setupCards(GameType.KING, this, doubling, 1, false, false);
        queensCardsLayout.setupCards(GameType.QUEENS, this, doubling, 1, false, false);
        collectionsCardsLayout.setupCards(GameType.COLLECTIONS, this, false, 1, false, false);
        diamondsCardsLayout.setupCards(GameType.DIAMONDS, this, false, 1, false, false);

        // Runs only on recreation. Each player is replaced by the parcel stored under "player"
        // plus its index, and the freshly built player is kept when that key is absent. From API
        // 33 the typed getParcelable overload is used, and the older untyped call is used below
        // that.
        if (paramBundle != null) {
            int playersSize = this.getModel().players.size();
            for (i = 0; i < playersSize; i++) {
                ArrayList playersList = this.getModel().players;
                ComplexPlayer player;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    player = paramBundle.getParcelable("player" + i, ComplexPlayer.class);
                    if (player == null) player = this.getModel().players.get(i);
                } else {
                    player = paramBundle.getParcelable("player" + i);
                    if (player == null) player = this.getModel().players.get(i);
                }
                playersList.set(i, player);
            }
            // The pile counts are restored before the observers below are registered. LiveData
            // delivers the latest value to a new observer once the activity is active, so those
            // observers still see the restored counts.
            Object countData = this.getModel().typeCounts.get(GameType.KING);
            ((MutableLiveData) countData).setValue(paramBundle.getInt("kingCardCount"));
            countData = this.getModel().typeCounts.get(GameType.QUEENS);
            ((MutableLiveData) countData).setValue(paramBundle.getInt("queensCardCount"));
            countData = this.getModel().typeCounts.get(GameType.DIAMONDS);
            ((MutableLiveData) countData).setValue(paramBundle.getInt("diamondsCardCount"));
            countData = this.getModel().typeCounts.get(GameType.COLLECTIONS);
            ((MutableLiveData) countData).setValue(paramBundle.getInt("collectionsCardCount"));

            // Each pile layout is made to show as many cards as its restored count.
            Object countValue = ((MutableLiveData) this.getModel().typeCounts.get(GameType.KING)).getValue();
            kingCardLayout.setVisibleCards(((Number) countValue).intValue());
            countValue = ((MutableLiveData) this.getModel().typeCounts.get(GameType.QUEENS)).getValue();
            queensCardsLayout.setVisibleCards(((Number) countValue).intValue());
            countValue = ((MutableLiveData) this.getModel().typeCounts.get(GameType.DIAMONDS)).getValue();
            diamondsCardsLayout.setVisibleCards(((Number) countValue).intValue());
            countValue = ((MutableLiveData) this.getModel().typeCounts.get(GameType.COLLECTIONS)).getValue();
            collectionsCardsLayout.setVisibleCards(((Number) countValue).intValue());
        }


        // Each pile count gets its own ComplexObserver with a distinct code: diamonds 0,
        // collections 1, king 2 and queens 3. A null check skips any type the map lacks.
        MutableLiveData typeCountData = (MutableLiveData) this.getModel().typeCounts.get(GameType.DIAMONDS);
        if (typeCountData != null) {
            typeCountData.observe(this, new ComplexObserver(this, 0));
        }

        typeCountData = (MutableLiveData) this.getModel().typeCounts.get(GameType.COLLECTIONS);
        if (typeCountData != null) {
            typeCountData.observe(this, new ComplexObserver(this, 1));
        }

        typeCountData = (MutableLiveData) this.getModel().typeCounts.get(GameType.KING);
        if (typeCountData != null) {
            typeCountData.observe(this, new ComplexObserver(this, 2));
        }

        typeCountData = (MutableLiveData) this.getModel().typeCounts.get(GameType.QUEENS);
        if (typeCountData != null) {
            typeCountData.observe(this, new ComplexObserver(this, 3));
        }

        // Only the king and queens counts of each player are observed. PlayerScoreObserver
        // receives the player index and code 0 for king or 1 for queens, and these are the two
        // counts that updateTabBadge adds together.
        int size = this.getModel().players.size();
        for (i = 0; i < size; ++i) {
            typeCountData = (MutableLiveData) this.getModel().players.get(i).counts.get(GameType.KING);
            if (typeCountData != null) {
                typeCountData.observe(this, new PlayerScoreObserver(this, i, 0));
            }

            typeCountData = (MutableLiveData) this.getModel().players.get(i).counts.get(GameType.QUEENS);
            if (typeCountData != null) {
                typeCountData.observe(this, new PlayerScoreObserver(this, i, 1));
            }
        }

        doneButton.setOnClickListener(new ScoreSubmitClickListener(this));
        size = tabBar.getTabCount();

        // Every tab gets a custom view holding the player name and a hidden badge label. The loop
        // reads players.get(i) for each tab, so there must be at least as many players as tabs.
        for (i = 0; i < size; ++i) {
            TabLayout.Tab tab = tabBar.getTabAt(i);
            View customView = LayoutInflater.from(this)
                    .inflate(R.layout.complex_tab_view, null);
            TextView nameLabelView = (TextView) customView.findViewById(R.id.nameLabel);
            ((TextView) customView.findViewById(R.id.doubleScoreLabel)).setVisibility(View.INVISIBLE);
            nameLabelView.setText(this.getModel().players.get(i).name);
            tab.setCustomView(customView);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys are built from player.index, matching the "player" plus i lookup in onCreate.
        for (ComplexPlayer player : this.getModel().players) {
            outState.putParcelable("player" + player.index, player);
        }

        // Each count is unboxed through Number, so every pile's LiveData must hold a non-null
        // value at save time.
        MutableLiveData cardCount = (MutableLiveData) this.getModel()
                .typeCounts.get(GameType.KING);
        Object count = cardCount.getValue();
        outState.putInt("kingCardCount", ((Number) count).intValue());
        cardCount = (MutableLiveData) this.getModel().typeCounts.get(GameType.QUEENS);
        count = cardCount.getValue();
        outState.putInt("queensCardCount", ((Number) count).intValue());
        cardCount = (MutableLiveData) this.getModel().typeCounts.get(GameType.DIAMONDS);
        count = cardCount.getValue();
        outState.putInt("diamondsCardCount", ((Number) count).intValue());
        cardCount = (MutableLiveData) this.getModel().typeCounts.get(GameType.COLLECTIONS);
        count = cardCount.getValue();
        outState.putInt("collectionsCardCount", ((Number) count).intValue());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_reset) {
            // Each pile layout goes back to the card count given by its GameType's getValue.
            kingCardLayout.setVisibleCards(GameType.KING.getValue());
            queensCardsLayout.setVisibleCards(GameType.QUEENS.getValue());
            diamondsCardsLayout.setVisibleCards(GameType.DIAMONDS.getValue());
            collectionsCardsLayout.setVisibleCards(GameType.COLLECTIONS.getValue());

            DoublerPagerAdapter adapter = this.adapter;

            // Every fragment the adapter currently holds has its four piles emptied.
            // findCardsLayout may return null, and in that case the pile is skipped.
            Iterator fragmentsIterator = adapter.fragments.values().iterator();

            while (fragmentsIterator.hasNext()) {
                DoublerSelectionFragment fragment = (DoublerSelectionFragment) fragmentsIterator.next();
                CardsLayout cards = fragment.findCardsLayout(GameType.KING);
                if (cards != null) cards.setVisibleCards(0);

                cards = fragment.findCardsLayout(GameType.QUEENS);
                if (cards != null) cards.setVisibleCards(0);

                cards = fragment.findCardsLayout(GameType.COLLECTIONS);
                if (cards != null) cards.setVisibleCards(0);

                cards = fragment.findCardsLayout(GameType.DIAMONDS);
                if (cards != null) cards.setVisibleCards(0);

            }

            // The starting count depends on the key's ordinal: ordinal 0 gives 1, ordinal 1 gives
            // 4, ordinals 2 and 3 give 13, and any other ordinal gives 0. For example, an entry
            // whose key has ordinal 1 is set to 4. Each setValue notifies the ComplexObservers
            // registered in onCreate.
            Iterator counts = this.getModel().typeCounts.entrySet().iterator();

            while (counts.hasNext()) {
                Map.Entry countEntry = (Map.Entry) counts.next();
                int initialCount = 0;

                MutableLiveData count = (MutableLiveData) countEntry.getValue();
                int ordinal = ((GameType) countEntry.getKey()).ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2 || ordinal == 3) {
                            initialCount = 13;
                        }
                    } else {
                        initialCount = 4;
                    }
                } else {
                    initialCount = 1;
                }
                count.setValue(initialCount);
            }


            // Each player's card lists are replaced with new empty lists and all of their counts
            // are set to 0. This fires the PlayerScoreObservers, which can then clear the tab
            // badges.
            for (ComplexPlayer cp : this.getModel().players) {
                Iterator liveIterator = cp.cards.values().iterator();
                while (liveIterator.hasNext()) {
                    ((MutableLiveData) liveIterator.next()).setValue(new ArrayList<>());
                }
                liveIterator = cp.counts.values().iterator();

                while (liveIterator.hasNext()) {
                    ((MutableLiveData) liveIterator.next()).setValue(0);
                }
            }

            // Returning true marks the reset item as handled; other items go to the superclass.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_score_selection, menu);
        return true;
    }

    /**
     * Adds up the current values of all pile counts and reports true only when the sum is 0. For
     * example, counts 0, 0, 1 and 0 sum to 1 and give false. Every count must hold a non-null
     * Number.
     */
    public final boolean hasNoCards() {
        Iterator countIterator = this.getModel().typeCounts.values().iterator();
        int count = 0;

        while (countIterator.hasNext()) {
            MutableLiveData countData = (MutableLiveData) countIterator.next();
            Object countValue = countData.getValue();
            count += ((Number) countValue).intValue();
        }
        return count == 0;
    }

    /**
     * The button is enabled only when no cards remain. It slides up to 0 dp with deceleration when
     * it is hidden and the piles are empty. It slides back down to the hidden offset with
     * acceleration when it is shown and cards remain. Both moves take 200 ms and flip
     * doneButtonState, so calling this method repeatedly in the same state does nothing more than
     * set the enabled flag.
     */
    public final void updateDoneButton() {
        doneButton.setEnabled(this.hasNoCards());
        if (this.doneButtonState == 2 && this.hasNoCards()) {
            doneButton.animate()
                    .translationY(DimensionUtils.dpToPx(this, 0))
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(200L);
            this.doneButtonState = 1;
        } else if (this.doneButtonState == 1 && !this.hasNoCards()) {
            doneButton.animate()
                    .translationY(DimensionUtils.dpToPx(this, this.hiddenDoneButtonOffset))
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(200L);
            this.doneButtonState = 2;
        }
    }

    /**
     * The badge shows the sum of the player's king and queens counts. For example, king 1 and
     * queens 2 display "+3", and a sum of 0 hides the badge. This relies on the custom tab view
     * attached in onCreate.
     */
    public final void updateTabBadge(int player) {
        Object countData = this.getModel().players.get(player).counts.get(GameType.KING);
        Object countValue = ((MutableLiveData) countData).getValue();
        int score = ((Number) countValue).intValue();
        countData = this.getModel().players.get(player).counts.get(GameType.QUEENS);
        countValue = ((MutableLiveData) countData).getValue();
        score = ((Number) countValue).intValue() + score;
        TabLayout.Tab tab = tabBar.getTabAt(player);
        View tabCustomView = tab.getCustomView();
        TextView badgeLabel = (TextView) tabCustomView.findViewById(R.id.doubleScoreLabel);
        if (score == 0) {
            badgeLabel.setVisibility(View.INVISIBLE);
        } else {
            badgeLabel.setVisibility(View.VISIBLE);
            badgeLabel.setText("+" + score);
        }
    }

    public final DoublerViewModel getModel() {
        return model;
    }

    // cancels all running card animations while the pager scrolls
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The animators are first copied into a separate list, so the map is not iterated while
        // Animator.cancel runs its listeners.
        CardAnimator cardAnimator = this.getModel().cardAnimator;
        if (cardAnimator != null) {
            LinkedHashMap runningAnimations = cardAnimator.runningAnimations;
            ArrayList<Animator> animators = new ArrayList<>(runningAnimations.size());
            for (Map.Entry entry : (Set<Map.Entry>) runningAnimations.entrySet()) {
                animators.add(((AnimatingCard) entry.getValue()).animation);
            }
            for (Animator animator : animators) {
                animator.cancel();
            }
        }
    }

    /**
     * Page selection needs no handling; only scrolling affects the animations.
     */
    @Override
    public final void onPageSelected(int position) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
