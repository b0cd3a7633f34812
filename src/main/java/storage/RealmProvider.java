package storage;

import io.realm.Realm;

/**
 * The app's one Realm; Realm.init must have run first.
 */
public final class RealmProvider {
    /**
     * Realm instances are reference counted, so every instance obtained here has to be closed by
     * whoever took it.
     */
    public static Realm getRealm() {
        return Realm.getDefaultInstance();
    }
}
