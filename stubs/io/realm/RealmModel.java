/* Stand-in for Realm's RealmModel marker (see Realm). */
package io.realm;

public interface RealmModel {
}
