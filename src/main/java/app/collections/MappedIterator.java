/*
 * Iterates a mapped sequence lazily: each next() pulls one element from the underlying sequence's
 * iterator and passes it through the sequence's transformer, so nothing is transformed until asked
 * for.
 */
package app.collections;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class MappedIterator implements java.util.Iterator, KMappedMarker {
    public final MappedSequence source;
    public final Iterator iterator;

    public MappedIterator(MappedSequence mappedSequence) {
        this.source = mappedSequence;
        // Each iterator opens its own pass over the source, so separate iterations keep separate
        // positions.
        this.iterator = mappedSequence.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.source.transformer.invoke(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
