/* Stand-in for Realm's RealmObject (see Realm): an object stays valid until it is deleted. */
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Realm realm;
    transient boolean deleted;

    public final boolean isValid() {
        return !deleted;
    }

    public final void deleteFromRealm() {
        // No open write transaction is needed here, whereas Realm throws IllegalStateException
        // without one.
        realm.table(getClass()).remove(this);
        deleted = true;
    }
}
