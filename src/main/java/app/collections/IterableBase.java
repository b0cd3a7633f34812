/*
 * Gives a capacity hint: a collection's own size, or 10 for any other iterable.
 */
package app.collections;

import java.util.Collection;

public abstract class IterableBase {
    public static final int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
