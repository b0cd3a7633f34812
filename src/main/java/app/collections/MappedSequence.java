package app.collections;

import functions.Function1;

import java.util.Iterator;

import sources.SequenceSource;
import transforms.TransformFunction;

/**
 * Lazy view: nothing is transformed until iteration, and each iterator restarts the source.
 */
public final class MappedSequence implements Sequence {
    public final Sequence source;
    public final Function1 transformer;

    public MappedSequence(SequenceSource sequenceSource, TransformFunction transformFunction) {
        this.source = sequenceSource;
        this.transformer = transformFunction;
    }

    @Override
    public final Iterator iterator() {
        return new MappedIterator(this);
    }
}
