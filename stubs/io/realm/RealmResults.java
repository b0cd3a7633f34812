/* Stand-in for Realm's results (see Realm): live, so each read runs the query again. */
package io.realm;

import java.util.AbstractList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final RealmQuery<E> query;
    final Comparator<E> order;

    RealmResults(RealmQuery<E> query, Comparator<E> order) {
        this.query = query;
        this.order = order;
    }

    List<E> rows() {
        List<E> rows = query.find();
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        // An unknown field fails only when rows are compared, while Realm rejects it when sort is
        // called.
        Comparator<E> byField = Comparator.comparing(object -> (Comparable) RealmQuery.read(object, fieldName));
        return new RealmResults<>(query, sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.realm.changeListeners.add(() -> listener.onChange(this));
    }
}
