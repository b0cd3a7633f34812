package app.trix.player;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One dealt card. The image is only kept for drawing and is not parcelled.
 */
public final class Card implements Parcelable {
    /**
     * The image is not written to a parcel; index and ownerIndex are.
     */
    public final int index;
    public final Drawable image;
    /**
     * Index of the player who doubled this card, -1 when nobody did.
     */
    public final int ownerIndex;

    public Card(int index, Drawable image, int ownerIndex) {
        this.index = index;
        this.image = image;
        this.ownerIndex = ownerIndex;
    }

    /**
     * A card with no image and no doubler, so ownerIndex is -1.
     */
    public Card(int index) {
        this(index, null, -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes index, then ownerIndex. createFromParcel reads them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(index);
        parcel.writeInt(ownerIndex);
    }

    public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel parcel) {
            // A card read back from a parcel always has a null image.
            return new Card(parcel.readInt(), null, parcel.readInt());
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
