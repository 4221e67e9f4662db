/*
 * Stand-in for the afinal library's FinalDb, which no registry serves: a small replacement over
 * Android's SQLite with the members that this project calls. Each bean class gets a table named
 * after the class, with a TEXT column per non-static field; rows are read back into new beans.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores beans in SQLite through reflection. The first save, find or delete for a class creates
 * its table, named after the class with dots replaced by underscores, with an autoincrement _id
 * and one TEXT column for each non-static field, inherited fields included. Save writes each field
 * as its string. Find builds each bean with its no-argument constructor, turns int, long and
 * boolean columns back into those types, and leaves null columns unset.
 */
public class FinalDb {

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public synchronized void save(Object bean) {
        Class<?> clazz = bean.getClass();
        checkTable(clazz);
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(clazz)) {
                Object value = field.get(bean);
                values.put(field.getName(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db.insert(table(clazz), null, values);
    }

    /** where is SQL; its ? placeholders take args */
    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where, String... args) {
        checkTable(clazz);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(table(clazz), null, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                T bean = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields(clazz)) {
                    String value = cursor.getString(cursor.getColumnIndexOrThrow(field.getName()));
                    if (value != null) {
                        field.set(bean, convert(value, field.getType()));
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** where is SQL; its ? placeholders take args */
    public synchronized void deleteByWhere(Class<?> clazz, String where, String... args) {
        checkTable(clazz);
        db.delete(table(clazz), where, args);
    }

    private void checkTable(Class<?> clazz) {
        if (tables.contains(clazz)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(clazz) + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(clazz)) {
            sql.append(", \"").append(field.getName()).append("\" TEXT");
        }
        db.execSQL(sql.append(")").toString());
        tables.add(clazz);
    }

    private static String table(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    private static Object convert(String value, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value);
        }
        return value;
    }
}
