/*
 * ComplexPlayer holds a player's name and index, plus an observable count and an observable card
 * list for each of four game types, and makes all of it Parcelable. The parcel constructor must
 * read fields in the exact order writeToParcel writes them: name, index, four counts, then four
 * card arrays, each group in KING, QUEENS, DIAMONDS, COLLECTIONS order. Equality and hashing use
 * only name and index.
 */
package app.trix.player

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import game.GameType

class ComplexPlayer(@JvmField var name: String, @JvmField var index: Int) : Parcelable {

    /**
     * Both maps are built with all four keys, so the !! lookups on these keys below find an entry.
     */
    @JvmField val counts: Map<GameType, MutableLiveData<Int>> = mapOf(
            GameType.KING to MutableLiveData(0),
            GameType.QUEENS to MutableLiveData(0),
            GameType.DIAMONDS to MutableLiveData(0),
            GameType.COLLECTIONS to MutableLiveData(0))

    @JvmField val cards: Map<GameType, MutableLiveData<ArrayList<Card>>> = mapOf(
            GameType.KING to MutableLiveData(arrayListOf()),
            GameType.QUEENS to MutableLiveData(arrayListOf()),
            GameType.DIAMONDS to MutableLiveData(arrayListOf()),
            GameType.COLLECTIONS to MutableLiveData(arrayListOf()))

    // Reads fields in the same order writeToParcel writes them.
    constructor(parcel: Parcel) : this("", -1) {
        // A null string read from the parcel becomes an empty name.
        name = parcel.readString() ?: ""
        index = parcel.readInt()

        counts[GameType.KING]!!.setValue(parcel.readInt())
        counts[GameType.QUEENS]!!.setValue(parcel.readInt())
        counts[GameType.DIAMONDS]!!.setValue(parcel.readInt())
        counts[GameType.COLLECTIONS]!!.setValue(parcel.readInt())

        readCards(GameType.KING, parcel)
        readCards(GameType.QUEENS, parcel)
        readCards(GameType.DIAMONDS, parcel)
        readCards(GameType.COLLECTIONS, parcel)
    }

    fun readCards(type: GameType, parcel: Parcel) {
        // The !! throws if the parcel holds a null array at this position.
        val parcelables = parcel.readParcelableArray(Card::class.java.classLoader)!!
        cards[type]!!.setValue(ArrayList(parcelables.map { it as Card }))
    }

    /**
     * Android finds this companion through its CREATOR name to rebuild players from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ComplexPlayer> {
        override fun createFromParcel(parcel: Parcel): ComplexPlayer {
            return ComplexPlayer(parcel)
        }

        override fun newArray(size: Int): Array<ComplexPlayer?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(index)

        // The cast throws if a count's value was set to null.
        parcel.writeInt(counts[GameType.KING]!!.value as Int)
        parcel.writeInt(counts[GameType.QUEENS]!!.value as Int)
        parcel.writeInt(counts[GameType.DIAMONDS]!!.value as Int)
        parcel.writeInt(counts[GameType.COLLECTIONS]!!.value as Int)

        parcel.writeParcelableArray(cards[GameType.KING]!!.value!!.toTypedArray(), 0)
        parcel.writeParcelableArray(cards[GameType.QUEENS]!!.value!!.toTypedArray(), 0)
        parcel.writeParcelableArray(cards[GameType.DIAMONDS]!!.value!!.toTypedArray(), 0)
        parcel.writeParcelableArray(cards[GameType.COLLECTIONS]!!.value!!.toTypedArray(), 0)
    }

    override fun equals(other: Any?): Boolean = this === other || (other is ComplexPlayer && this.name == other.name && this.index == other.index)
    override fun hashCode(): Int {
        // For example, name "A" (hash 65) with index 2 gives 65 * 31 + 2 = 2017.
        return this.name.hashCode() * 31 + this.index
    }

    override fun toString(): String {
        return "ComplexPlayer(name=$name, index=$index)"
    }
}
