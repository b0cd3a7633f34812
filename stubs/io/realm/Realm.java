/*
 * Stand-in for Realm's Java database (its library needs Android native code that does not load on
 * the JVM): an in-memory object store with the members this app calls. Each application gets one
 * store, made by init; change listeners run when a write transaction commits, and cancelling one
 * drops the objects made in it.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Context application;
    private static Realm defaultInstance;

    final Map<Class<?>, List<Object>> tables = new HashMap<>();
    final List<Runnable> changeListeners = new ArrayList<>();
    // Objects made in the open write transaction; null while none is open.
    private List<Object> created;

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != application) {
            application = app;
            defaultInstance = new Realm();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return defaultInstance;
    }

    List<Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, () -> (List<E>) (List<?>) table(clazz));
    }

    /**
     * This works outside a write transaction, whereas Realm throws IllegalStateException.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            ((RealmObject) object).realm = this;
            // As in Realm, a managed object's list fields are empty lists, never null.
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getType() == RealmList.class) {
                    field.setAccessible(true);
                    field.set(object, new RealmList<>());
                }
            }
            table(clazz).add(object);
            if (created != null) created.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " is not a Realm model", e);
        }
    }

    public void beginTransaction() {
        if (created != null) throw new IllegalStateException("A write transaction is already open");
        created = new ArrayList<>();
    }

    public void cancelTransaction() {
        for (Object object : created) table(object.getClass()).remove(object);
        created = null;
    }

    /**
     * With no open transaction this still runs the listeners, whereas Realm throws
     * IllegalStateException.
     */
    public void commitTransaction() {
        created = null;
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }
}
