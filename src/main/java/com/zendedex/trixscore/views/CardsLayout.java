package com.zendedex.trixscore.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendedex.trixscore.R;

import java.util.ArrayList;
import java.util.List;

import app.trix.player.Card;
import app.trix.player.CardBounds;

import game.GameType;

/**
 * Lays out one CardView per card, spread evenly along the width (vertical) or height (otherwise);
 * children past the size of visibleCards stay invisible.
 */
public class CardsLayout extends ViewGroup {

	public int orientation = LinearLayout.VERTICAL;

	public int cardCount = 0;
	public ArrayList<Card> visibleCards = new ArrayList<Card>();
	public final int layoutMode;
	public GameType cardKind = GameType.KING;
	public boolean showQueenFaces = false;
	public final int[] queenImages = new int[] {R.drawable.card_queen_3,  R.drawable.card_queen_2,
			R.drawable.card_queen_1, R.drawable.card_queen_0 };

	private static final int LAYOUT_TOP_TO_BOTTOM = 1;
	private static final int LAYOUT_BOTTOM_TO_TOP = 2;


	public CardsLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		layoutMode = LAYOUT_TOP_TO_BOTTOM;
	}

	public final int[] measureCard(CardView card) {
		int[] dims = new int[2];
		
		int deviceHeight;
		int deviceWidth;
		final int cardWidth;
		final int cardHeight;

		deviceHeight = getMeasuredHeight();

		deviceWidth = getMeasuredWidth();
		
		// Width-to-height ratio of the card image; a zero image height makes this infinite or NaN.
		double ratio = ( (double) card.getCardImageSize().getWidth() / (double) card.getCardImageSize().getHeight());
		
		// Both sizes are derived from the opposite measured side so a card fills the cross axis,
		// e.g. a 300 px tall layout with ratio 0.5 gives 150 px wide cards.
		cardWidth = (int) (deviceHeight * ratio);
		cardHeight = (int) ( deviceWidth / ratio);
		dims[0] = cardWidth;
		dims[1] = cardHeight;
		
		return dims;
	}

	/**
	 * Tags the view with its position and keeps track of it.
	 */
	@Override
	public final void addView(View child) {

		// The tag is the child's position at insertion time; getCardView looks cards up by this
		// tag, not by child index.
		child.setTag(Integer.valueOf(getChildCount()));

		super.addView(child);

		cardViews.add(child);
	}

	public final ArrayList<View> cardViews = new ArrayList<View>();

	/**
	 * Also sets the double state on the matching view as a side effect; returns null when no child
	 * has that tag.
	 */
	public final CardView getCardView(int index, boolean isDouble) {
		for (View child : cardViews) {
			CardView cardView = (CardView) child;
			if ( ((Integer) child.getTag()).intValue() == index) {
				cardView.setDouble(isDouble);
				return cardView;
			}
		}

		return null;
	}

	public final CardBounds computeCardBounds(final CardView card, final int orientation, final int index) {
		
		final int[] cardDimens = measureCard(card);

		final int cardWidth = cardDimens[0];
		final int cardHeight = cardDimens[1];

		int x, y, width, height;

		if (orientation == LinearLayout.VERTICAL) {
			int totalSpace = 0;
			if (getChildCount() > 1) {
				// Step between card origins so the last card ends flush with the right edge, e.g.
				// width 500, card 100 and 5 children give a step of 100.
				totalSpace = (getMeasuredWidth() - cardWidth) / (getChildCount() - 1);
			} else {
				// With one or no child the card is centred instead of stepped.
				totalSpace = (getMeasuredWidth() - cardWidth) / 2;
			}

			// Multiply totalSpace by the child's position
			if (getChildCount() != 1) {
				totalSpace *= index;
			}

			x = totalSpace;
			y = 0;
			width = cardWidth;
			height = getMeasuredHeight();

		} else {
			int totalSpace = 0;
			if (getChildCount() > 1) {
				totalSpace = (getMeasuredHeight() - cardHeight) / (getChildCount() - 1);
			} else {
				totalSpace = (getMeasuredHeight() - cardHeight) / 2;
			}

			// Multiply totalSpace by the child's position
			if (getChildCount() > 1) {
				totalSpace *= index;
			}

			x = 0;
			// layoutMode is final and always LAYOUT_TOP_TO_BOTTOM from the constructor, so this
			// branch does not run.
			if (layoutMode == LAYOUT_BOTTOM_TO_TOP) {
				// Lay out from bottom to top
				y = getMeasuredHeight() - totalSpace - cardHeight;
			} else {
				y = totalSpace;
			}

			width = getMeasuredWidth();
			height = cardHeight;
		}

		return new CardBounds(x, y, width, height);

	}

	/**
	 * Has no effect on this layout.
	 */
	public void setRotateCards(final boolean rotate) {

	}

	/**
	 * Has no effect on this layout.
	 */
	public void setIsTeams(final boolean isTeams) {
	}

	/**
	 * Use this to set up the cards.
	 * 
	 * @param kind
	 *            The type of game being played.
	 * @param c
	 *            A context used in the layout.
	 * @param isTeams
	 *            Passed to each created card view.
	 * @param layout
	 *            Layout mode to use while drawing the view.
	 * @param displayKingsQueensReverse
	 *            Whether the queen cards are added from the last to the first.
	 * @param showQueenFaces
	 *            Whether queen images are picked from each card's index.
	 */
	public final void setupCards(final GameType kind, final Context c, final boolean isTeams, final int layout,
			final boolean displayKingsQueensReverse, final boolean showQueenFaces) {
		cardKind = kind;
		this.orientation = layout;
		this.showQueenFaces = showQueenFaces;
		
		cardCount = 0;
		int[] drawables = new int[] {};

		// Depends on the declaration order of GameType; reordering its constants changes which
		// cards are built here.
		switch (kind.ordinal()) {
			case 0:
				// A single king card
				cardCount = 1;
				drawables = new int[] { R.drawable.card_king };
				break;
			case 1:
				// Four queen cards
				cardCount = 4;
				if (displayKingsQueensReverse) {
					drawables = new int[] { R.drawable.card_queen_3, R.drawable.card_queen_2, R.drawable.card_queen_1,
							R.drawable.card_queen_0 };
				} else {
					drawables = new int[] { R.drawable.card_queen_0, R.drawable.card_queen_1, R.drawable.card_queen_2,
							R.drawable.card_queen_3 };
				}
				break;
			case 2:
				cardCount = 13;
				drawables = new int[] { R.drawable.card_diamond };
				break;
			case 3:
				cardCount = 13;
				drawables = new int[] { R.drawable.card_back };
				break;
			default:
				// Do nothing
				break;

		}

		// Add cards to the viewgroup
		for (int x = 0; x < cardCount; ++x) {
			CardView card = new CardView(c, isTeams);

			// The modulo repeats the single drawable for the thirteen-card kinds.
			int resource = drawables[x % drawables.length];

			Drawable d = c.getResources().getDrawable(resource, null);
			card.setImageDrawable(d);

			card.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));

			addView(card);
			
			// Each added view also gets a matching Card, so visibleCards grows with the children
			// until setVisibleCards replaces it.
			Card cardO = new Card(0, d, -1);
			
			visibleCards.add(cardO);
		}
	}

	public CardView getLastCard() {
		
		// On an empty list pos is 0, the bounds check below is skipped and the view with tag 0 is
		// returned as not double.
		int pos = visibleCards.size() == 0 ? 0 : visibleCards.size() - 1;
		
		int index = pos;
		// A card with an owner is shown as double
		boolean isFlipped = false;
		
		if (pos < visibleCards.size()) {
			Card currentCard = visibleCards.get(index);
			
			isFlipped = currentCard.ownerIndex != -1;
		}
		
		return getCardView(index, isFlipped);
	}

	public int[] getNextCardDimensions() {
		CardView nextCard = getNextCardView();
		
		final int orientation = this.orientation;
		
		int[] dims = measureCard(nextCard);
		
		if (orientation == LinearLayout.VERTICAL) {
			// height is the measured height
			dims[1] = getMeasuredHeight();
		} else {
			// Width is the measured width
			dims[0] = getMeasuredWidth();
		}
		
		return dims;
		
	}

	public CardView getNextCardView() {
		// Position equal to the count of visible cards is the first hidden one; returns null when
		// all children are visible.
		return (CardView) getChildAt(visibleCards.size());
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {

		for (int index = 0; index < getChildCount(); ++index) {
			// A card with an owner other than -1 is shown as double; indexes past visibleCards are
			// never double.
			CardView child = getCardView(index, index < visibleCards.size() && visibleCards.get(index).ownerIndex != -1);

			// If index >= size, it's not yet added to the set
			if (index >= visibleCards.size()) {
				child.setVisibility(View.INVISIBLE);
			} else {
				child.setVisibility(View.VISIBLE);
			}

			// Change the image if necessary
			if (index < visibleCards.size() && visibleCards.get(index).image != null) {
				child.setImageDrawable(visibleCards.get(index).image);

			} else if (showQueenFaces && cardKind == GameType.QUEENS) {
				if (index < visibleCards.size()) {
					// Card indexes are treated as one-based here; a result below 0 keeps the current
					// image.
					int i = visibleCards.get(index).index - 1;
					
					if (i >= 0) {
						child.setImageDrawable(getResources().getDrawable( queenImages[ i ]));
					}
				}
				
			}
			
			child.measure(child.getWidth(), child.getHeight());

			// Compute the new bounds
			final CardBounds newBounds = computeCardBounds(child, orientation,
					index);

			// The cross-axis extent comes straight from the bounds: vertical cards span top to
			// full height, others span full width.
			final int bottom = (orientation == LinearLayout.VERTICAL) ? newBounds.height
					: newBounds.top + newBounds.height;
			final int right = (orientation == LinearLayout.VERTICAL) ? newBounds.width + newBounds.left
					: newBounds.width;

			child.layout(newBounds.left, newBounds.top, right, bottom);
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Makes the first {@code num} cards visible.
	 * @param num
	 */
	public void setVisibleCards(int num) {
		
		// Cards created here have no image, so onLayout keeps each view's current drawable or
		// picks a queen face.
		visibleCards.clear();
		
		for (int x = 0; x < num; ++x) {
			visibleCards.add(new Card(x, null, -1));
		}
		
		invalidate();
		requestLayout();
	}

	public void setVisibleCards(List<Card> cards) {
		visibleCards = new ArrayList<Card>(cards);
		
		invalidate();
		requestLayout();
	}
}
