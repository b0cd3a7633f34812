/*
 * Pairs a source sequence with a one-argument function; iterating yields each source element
 * transformed, and every iterator() call starts a fresh pass.
 */
package app.collections;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class MappedSequence implements Sequence {
    public final Sequence source;
    public final Function1 transformer;

    public MappedSequence(Sequence sequenceSource, Function1 transformFunction) {
        this.source = sequenceSource;
        this.transformer = transformFunction;
    }

    @Override
    public final Iterator iterator() {
        return new MappedIterator(this);
    }
}
