/*
 * Click handler shared by several controls, which picks its behaviour by actionId and casts the
 * held fragment and data to match. Action 0 takes one card of a game from the table onto the
 * current player's pile, action 1 returns the player's last card and undoes any double bonus it
 * carried, and action 2 doubles a card for a chosen player. Any other id forwards a tapped row of
 * the player picker. The card actions first start a CardAnimator move when one is set, reading
 * counts and layouts before they change. They then update the view model's LiveData: the per-game
 * remaining count in typeCounts and the player's per-game card list.
 */
package app.complex;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.PlayerSelectionLambda;
import game.GameType;
import app.trix.player.Card;
import app.trix.player.ComplexPlayer;
import app.ui.PlayerPickerDialog;
import app.ui.PlayerViewHolder;

import com.zendedex.trixscore.views.CardsLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class GameClickListener implements View.OnClickListener {
    public final int actionId;
    public final Fragment fragment;
    public final Object data;

    public GameClickListener(Fragment dialogFragment, Object obj, int i) {
        this.actionId = i;
        this.fragment = dialogFragment;
        this.data = obj;
    }

    @Override
    public final void onClick(View v) {
        // Used only to tell the king game apart, whose cards use kingBonus instead of otherBonus.
        GameType type = GameType.KING;

        switch (this.actionId) {
            case 0: {
                // Moves a card from the table onto the current player's pile
                DoublerSelectionFragment fragment = (DoublerSelectionFragment)this.fragment;
                GameType game = (GameType)this.data;
                MutableLiveData live = (MutableLiveData)fragment.getViewModel().typeCounts.get(game);
                Integer n = live != null ? (Integer)live.getValue() : null;
                // Fails fast if the game has no remaining count; the counts in typeCounts are
                // expected to be set for every game.
                Intrinsics.checkNotNull(n);
                // A zero count means no cards of this game are left on the table, so the click
                // does nothing.
                if (n.intValue() != 0) {
                    CardAnimator cardAnimator = fragment.cardAnimator;
                    if (cardAnimator != null) {
                        ComplexPlayer p = fragment.getPlayer();
                        // The flight ends at the player's current card count, the next free slot;
                        // with 2 cards the card lands at index 2, and with no list at index 0.
                        MutableLiveData cardsLive = (MutableLiveData)fragment.getViewModel().players.get(fragment.getPlayer().index).cards.get(game);
                        List cards;
                        int cardCount;
                        if (cardsLive != null && (cards = (List)cardsLive.getValue()) != null) {
                            cardCount = cards.size();
                        } else {
                            cardCount = 0;
                        }
                        // The card id is the fragment's remaining count, read before the decrement
                        // below; a null owner gives the Card owner index -1.
                        cardAnimator.moveCard(game, p, cardCount, fragment.getRemainingCount(game), null);
                    }
                    DoublerViewModel state = fragment.getViewModel();
                    ComplexPlayer player = fragment.getPlayer();
                    Map cardCountMap = state.typeCounts;
                    if (cardCountMap.get(game) != null) {
                        boolean noCardsLeft = false;
                        MutableLiveData countValueHolder = (MutableLiveData)cardCountMap.get(game);
                        if (countValueHolder != null) {
                            Integer n2 = (Integer)countValueHolder.getValue();
                            if (n2 != null && n2.intValue() == 0) {
                                noCardsLeft = true;
                            }
                        }
                        if (!noCardsLeft) {
                            Map playerCardsMap = player.cards;
                            MutableLiveData cardsHolder = (MutableLiveData)playerCardsMap.get(game);
                            if (cardsHolder != null) {
                                List list = (List)cardsHolder.getValue();
                                if (list != null) {
                                    MutableLiveData valueHolder2 = (MutableLiveData)cardCountMap.get(game);
                                    if (valueHolder2 != null) {
                                        Integer current = null;
                                        MutableLiveData valueHolder3 = (MutableLiveData)cardCountMap.get(game);
                                        if (valueHolder3 != null) {
                                            current = (Integer)valueHolder3.getValue();
                                        }
                                        Intrinsics.checkNotNull(current);
                                        // One card fewer on the table; for example, 5 becomes 4.
                                        valueHolder2.setValue(current.intValue() - 1);
                                    }
                                    int total = game.getValue();
                                    Number number = 0;
                                    MutableLiveData valueHolder4 = (MutableLiveData)cardCountMap.get(game);
                                    if (valueHolder4 != null) {
                                        Number remaining = (Integer)valueHolder4.getValue();
                                        if (remaining != null) {
                                            number = remaining;
                                        }
                                    }
                                    // The new card's id is the game's total minus the count left
                                    // after the decrement; with a total of 10 and 4 left, the card
                                    // gets id 6, so ids rise as the table empties.
                                    list.add(new Card(total - number.intValue()));
                                    MutableLiveData valueHolder5 = (MutableLiveData)playerCardsMap.get(game);
                                    if (valueHolder5 != null) {
                                        // The list is changed in place and set again so LiveData
                                        // observers are notified.
                                        valueHolder5.setValue(list);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                // Puts the player's last collected card back on the table
                DoublerSelectionFragment fragment = (DoublerSelectionFragment)this.fragment;
                GameType game = (GameType)this.data;
                MutableLiveData cardsHolder = (MutableLiveData)fragment.getPlayer().cards.get(game);
                List list;
                int size;
                if (cardsHolder != null && (list = (List)cardsHolder.getValue()) != null) {
                    size = list.size();
                } else {
                    size = 0;
                }
                // With no cards of this game in the pile there is nothing to return.
                if (size != 0) {
                    CardAnimator cardAnimator = fragment.cardAnimator;
                    if (cardAnimator != null) {
                        ComplexPlayer player = fragment.getPlayer();
                        MutableLiveData countHolder = (MutableLiveData)fragment.getViewModel().typeCounts.get(game);
                        Number cardSize = 0;
                        if (countHolder != null) {
                            Number count = (Integer)countHolder.getValue();
                            if (count != null) {
                                cardSize = count;
                            }
                        }
                        // The card flies to the table slot equal to the current remaining count,
                        // read before the increment below; with 3 left it lands at index 3.
                        int targetIndex = cardSize.intValue();
                        int remainingCount = fragment.getRemainingCount(game);
                        // The pile is the source here, so the layouts are resolved directly
                        // instead of through moveCard. The key matches moveCard's, so a take still
                        // flying for this pair, which heads to the pile, is cancelled.
                        LinkedHashMap layouts = cardAnimator.playerLayouts;
                        int playerIndex = player.index;
                        DoublerSelectionFragment playerFragment = (DoublerSelectionFragment)layouts.get(playerIndex);
                        if (playerFragment != null) {
                            CardsLayout layoutObj = playerFragment.findCardsLayout(game);
                            if (layoutObj != null) {
                                CardsLayout tableLayout = cardAnimator.layoutFor(game);
                                if (tableLayout != null) {
                                    cardAnimator.animateCardMove(layoutObj, tableLayout, Arrays.hashCode(new Object[]{game, Integer.valueOf(playerIndex)}),
                                            targetIndex, remainingCount, null);
                                }
                            }
                        }
                    }
                    DoublerViewModel state = fragment.getViewModel();
                    ComplexPlayer player = fragment.getPlayer();
                    Map pcMap = player.cards;
                    MutableLiveData playerCards = (MutableLiveData)pcMap.get(game);
                    List cards;
                    Boolean isEmpty;
                    if (playerCards != null && (cards = (List)playerCards.getValue()) != null) {
                        isEmpty = cards.isEmpty();
                    } else {
                        isEmpty = null;
                    }
                    // Fails fast when the player has no card list for the game.
                    Intrinsics.checkNotNull(isEmpty);
                    if (!isEmpty) {
                        MutableLiveData lastCardsHolder = (MutableLiveData)pcMap.get(game);
                        if (lastCardsHolder != null) {
                            List list2 = (List)lastCardsHolder.getValue();
                            if (list2 != null) {
                                if (list2.isEmpty()) {
                                    throw new NoSuchElementException("List is empty.");
                                }
                                int ownerIndex = ((Card)list2.get(list2.size() - 1)).ownerIndex;
                                // Undo the double bonus that the card's owner received
                                if (ownerIndex != -1 && ownerIndex != player.index) {
                                    // ownerIndex is used as a position in the view model's player
                                    // list.
                                    ComplexPlayer owner = state.players.get(ownerIndex);
                                    Object scoreHolder = owner.counts.get(game);
                                    Intrinsics.checkNotNull(scoreHolder);
                                    Object score = ((MutableLiveData)scoreHolder).getValue();
                                    Intrinsics.checkNotNull(score);
                                    // King cards carry kingBonus and the rest carry
                                    // otherBonus; the value taken off must match what doubleCard
                                    // gave.
                                    int newScore = ((Number)score).intValue() - (game == type ? state.kingBonus : state.otherBonus);
                                    MutableLiveData ownerScore = (MutableLiveData)owner.counts.get(game);
                                    if (ownerScore != null) {
                                        ownerScore.setValue(newScore);
                                    }
                                }
                                // The last card is removed and the list set again so observers see
                                // the change.
                                list2.remove(list2.size() - 1);
                                MutableLiveData updatedCards = (MutableLiveData)pcMap.get(game);
                                if (updatedCards != null) {
                                    updatedCards.setValue(list2);
                                }
                                Map remainingCards = state.typeCounts;
                                MutableLiveData remainingHolder = (MutableLiveData)remainingCards.get(game);
                                if (remainingHolder != null) {
                                    Integer current = null;
                                    MutableLiveData currentHolder = (MutableLiveData)remainingCards.get(game);
                                    if (currentHolder != null) {
                                        current = (Integer)currentHolder.getValue();
                                    }
                                    Intrinsics.checkNotNull(current);
                                    // The returned card is counted back on the table; 3 becomes 4.
                                    remainingHolder.setValue(current.intValue() + 1);
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                // A row of the player picker was tapped
                PlayerPickerDialog dialog = (PlayerPickerDialog)this.fragment;
                RecyclerView.ViewHolder holder = (PlayerViewHolder)this.data;
                Function1 listener = dialog.onPlayerSelected;
                List players = dialog.players;
                if (players == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("players");
                    throw null;
                }
                // The row's binding adapter position selects the player from the dialog's list; an
                // unset list raises Kotlin's uninitialized-property error first.
                listener.invoke(players.get(holder.getBindingAdapterPosition()));
                // The dialog closes only after the selection callback has run.
                dialog.dismiss();
                return;
            }
            // Though written after default, this case is still the one selected for actionId 2,
            // since switch labels match regardless of order.
            case 2: {
                // Doubles a card: picks the target player, asking only when there is more than one candidate
                DoublerSelectionFragment fragment = (DoublerSelectionFragment)this.fragment;
                GameType game = (GameType)this.data;
                MutableLiveData countHolder = (MutableLiveData)fragment.getViewModel().typeCounts.get(game);
                Integer n = countHolder != null ? (Integer)countHolder.getValue() : null;
                // Fails fast when the game has no count holder or value.
                Intrinsics.checkNotNull(n);
                if (n.intValue() != 0) {
                    ComplexPlayer player = fragment.getPlayer();
                    MutableLiveData remainingHolder = (MutableLiveData)fragment.getViewModel().typeCounts.get(game);
                    Integer remaining;
                    boolean noCardsLeft;
                    if (remainingHolder != null && (remaining = (Integer)remainingHolder.getValue()) != null && remaining.intValue() == 0) {
                        noCardsLeft = true;
                    } else {
                        noCardsLeft = false;
                    }
                    if (!noCardsLeft) {
                        // The bonus is only shown in the picker dialog; the score change itself is
                        // made by doubleCard.
                        int bonusPoints = (game == type ? fragment.getViewModel().kingBonus
                                : fragment.getViewModel().otherBonus);
                        List candidates;
                        // When the view model is ready every player is a candidate, the current
                        // one included; otherwise the current player is filtered out by equality.
                        if (fragment.getViewModel().ready) {
                            candidates = fragment.getViewModel().players;
                        } else {
                            ArrayList playerList = fragment.getViewModel().players;
                            ArrayList result = new ArrayList();
                            for (Object candidate : playerList) {
                                if (!Intrinsics.areEqual(candidate, player)) {
                                    result.add(candidate);
                                }
                            }
                            candidates = result;
                        }
                        PlayerSelectionLambda listener = new PlayerSelectionLambda(fragment, game, player, 1);
                        // A single candidate skips the dialog and runs the same two steps
                        // PlayedCardCallback runs after a pick; zero candidates still opens the
                        // dialog, with an empty list.
                        if (candidates.size() == 1) {
                            listener.invoke(candidates.get(0));
                            fragment.getViewModel().doubleCard(player, (ComplexPlayer)candidates.get(0), game);
                        } else {
                            PlayerPickerDialog playerDialog = new PlayerPickerDialog();
                            playerDialog.players = candidates;
                            playerDialog.bonus = bonusPoints;
                            playerDialog.onPlayerSelected = new PlayedCardCallback(listener, fragment, player, game);
                            // The dialog opens only while the fragment has an activity; otherwise
                            // the click ends here.
                            FragmentActivity activity = fragment.getActivity();
                            FragmentManager transactionManager = null;
                            if (activity != null) {
                                transactionManager = activity.getSupportFragmentManager();
                            }
                            if (transactionManager != null) {
                                playerDialog.show(transactionManager, fragment.fragmentTag);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
