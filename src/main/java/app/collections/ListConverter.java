/*
 * Drains a Kotlin sequence into a list, walking its iterator exactly once into an ArrayList and
 * then choosing which list to return by the collected size.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.sequences.Sequence;

public abstract class ListConverter extends IterableBase {
    // Collects the sequence; empty and single-element results use the shared compact lists.
    public static final List toList(Sequence sequence) {
        ArrayList arrayList = new ArrayList();
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        int size = arrayList.size();
        if (size != 0) {
            // For example, three elements return the ArrayList itself, while one element returns a
            // new one-element list built from it.
            return size != 1 ? arrayList : CollectionsKt.listOf(arrayList.get(0));
        }
        return EmptyList.INSTANCE;
    }
}
