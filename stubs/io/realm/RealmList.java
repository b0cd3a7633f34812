/* Stand-in for Realm's list (see Realm): an ordered list of objects that can be queried. */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {
    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }

    public E last() {
        return get(size() - 1);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(Realm.getDefaultInstance(), () -> this);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * True even for lists built by this constructor, which Realm treats as unmanaged.
     */
    @Override
    public boolean isManaged() {
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        Realm.getDefaultInstance().changeListeners.add(() -> listener.onChange(this));
    }
}
