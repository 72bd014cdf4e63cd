/*
 * Maps plain objects to SQLite rows by reflection. init must run before any other call, since
 * every method uses the database it opens, and checkOrCreateTable should run for a class before it
 * is saved or queried. save, update and the query methods each read the class's fields again to
 * build column values or SQL, and query results are rebuilt through the no-arg constructor and
 * filled by column name.
 */
package com.hd.ytb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small object store on SQLite. A class maps to the table of its @Entity (or its simple name);
 * each instance field is a column named by its @Column (or the field name) unless it carries
 * @NoColumn. Where-clauses name fields as ":field" and take their values as bound "?" arguments.
 */
public class DbHelper {
    /**
     * Matches a colon plus the following word characters; the captured name is looked up among the
     * fields.
     */
    private static final Pattern FIELD_REF = Pattern.compile(":(\\w+)");
    private final Context context;
    private SQLiteDatabase db;

    public DbHelper(Context context) {
        this.context = context;
    }

    public void init(String name, int version) {
        // Empty onCreate and onUpgrade mean a new version number changes no table;
        // getWritableDatabase opens or creates the file at once.
        db = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                // Tables are made on first use by checkOrCreateTable.
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    private static String tableOf(Class<?> clazz) {
        Entity entity = clazz.getAnnotation(Entity.class);
        // An @Entity with an empty table name also falls back to the simple class name.
        return entity != null && entity.table().length() > 0 ? entity.table() : clazz.getSimpleName();
    }

    /**
     * Column name to field, in declaration order.
     */
    private static Map<String, Field> columnsOf(Class<?> clazz) {
        Map<String, Field> columns = new LinkedHashMap<>();
        // Only fields declared on the class itself are read, not inherited ones; setAccessible
        // lets private fields be read and set.
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || field.isAnnotationPresent(NoColumn.class)) {
                continue;
            }
            Column column = field.getAnnotation(Column.class);
            field.setAccessible(true);
            // Two fields mapped to one column name leave only the later field in the map.
            columns.put(column != null && column.name().length() > 0 ? column.name() : field.getName(), field);
        }
        return columns;
    }

    private static String pkOf(Class<?> clazz) {
        for (Map.Entry<String, Field> entry : columnsOf(clazz).entrySet()) {
            Column column = entry.getValue().getAnnotation(Column.class);
            if (column != null && column.pk()) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        // Booleans are stored as INTEGER 0 or 1; any type not listed here, String included,
        // becomes TEXT.
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == short.class || type == Short.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    public void checkOrCreateTable(Class<?> clazz) {
        // IF NOT EXISTS makes repeat calls do nothing once the table exists; an existing table is
        // left unchanged.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableOf(clazz)).append(" (");
        boolean first = true;
        for (Map.Entry<String, Field> entry : columnsOf(clazz).entrySet()) {
            Column column = entry.getValue().getAnnotation(Column.class);
            sql.append(first ? "" : ", ").append(entry.getKey()).append(' ').append(sqlType(entry.getValue().getType()));
            if (column != null && column.pk()) {
                // Only a primary key column can get AUTOINCREMENT.
                sql.append(" PRIMARY KEY").append(column.auto() ? " AUTOINCREMENT" : "");
            }
            first = false;
        }
        db.execSQL(sql.append(")").toString());
    }

    /**
     * With withNullPk false a null primary key is left out, so save lets SQLite assign it; update
     * passes true and removes the key itself.
     */
    private static ContentValues valuesOf(Object o, boolean withNullPk) {
        ContentValues values = new ContentValues();
        String pk = pkOf(o.getClass());
        try {
            for (Map.Entry<String, Field> entry : columnsOf(o.getClass()).entrySet()) {
                Object value = entry.getValue().get(o);
                if (value == null) {
                    if (withNullPk || !entry.getKey().equals(pk)) {
                        values.putNull(entry.getKey());
                    }
                } else if (value instanceof Boolean) {
                    // Booleans become 1 or 0, matching how toArgs binds them in where-clauses.
                    values.put(entry.getKey(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(entry.getKey(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(entry.getKey(), ((Number) value).longValue());
                } else {
                    // Any other value is stored by its toString.
                    values.put(entry.getKey(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Inserts o; a null primary key is left to the table's autoincrement.
     */
    public long save(Object o) {
        // Returns the new row id, or -1 if SQLite reports an insert error.
        return db.insert(tableOf(o.getClass()), null, valuesOf(o, false));
    }

    /**
     * Updates the row with o's primary key.
     */
    public int update(Object o) {
        String pk = pkOf(o.getClass());
        ContentValues values = valuesOf(o, true);
        Object key = values.get(pk);
        // The key is used only in the where-clause, so the primary key column itself is not
        // rewritten.
        values.remove(pk);
        return db.update(tableOf(o.getClass()), values, pk + " = ?", new String[]{String.valueOf(key)});
    }

    /**
     * The id of the newest row; right after save, that is the row just saved.
     */
    public Long getLastInsertId(String table) {
        Cursor cursor = db.rawQuery("SELECT max(rowid) FROM " + table, null);
        try {
            // Gives null when the table is empty, since max over no rows is NULL.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Turns ":field" into the field's column name.
     */
    private static String toSql(Class<?> clazz, String where) {
        // Each :name becomes the column of the field so named, and unknown names pass through as
        // written: a field userName with @Column(name = "user_name") turns ":userName = ? and :age
        // > ?" into "user_name = ? and age > ?".
        Map<String, Field> columns = columnsOf(clazz);
        Matcher matcher = FIELD_REF.matcher(where);
        StringBuffer sql = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String column = name;
            for (Map.Entry<String, Field> entry : columns.entrySet()) {
                if (entry.getValue().getName().equals(name)) {
                    column = entry.getKey();
                }
            }
            matcher.appendReplacement(sql, column);
        }
        matcher.appendTail(sql);
        return sql.toString().trim();
    }

    private static String[] toArgs(Object[] args) {
        if (args == null) {
            return null;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // Booleans bind as "1" or "0" to match valuesOf; other values bind by String.valueOf.
            strings[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return strings;
    }

    private <T> List<T> query(Class<T> clazz, String where, String orderBy, Object[] args) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableOf(clazz));
        String clause = where == null ? "" : toSql(clazz, where);
        // Arguments are bound only when a clause exists; with an empty where they are ignored.
        boolean bind = clause.length() > 0;
        if (bind) {
            // A clause may start with "order by" alone.
            sql.append(clause.toLowerCase().startsWith("order by") ? " " : " WHERE ").append(clause);
        }
        if (orderBy != null && orderBy.length() > 0) {
            // orderBy is translated from field names the same way as where.
            sql.append(" ORDER BY ").append(toSql(clazz, orderBy));
        }
        List<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql.toString(), bind ? toArgs(args) : null);
        try {
            Map<String, Field> columns = columnsOf(clazz);
            while (cursor.moveToNext()) {
                // Needs an accessible no-arg constructor; reflection failures surface as
                // IllegalStateException.
                T item = clazz.newInstance();
                for (Map.Entry<String, Field> entry : columns.entrySet()) {
                    int index = cursor.getColumnIndex(entry.getKey());
                    // Columns absent from the result or holding NULL leave the field at its
                    // constructor default.
                    if (index >= 0 && !cursor.isNull(index)) {
                        entry.getValue().set(item, readValue(cursor, index, entry.getValue().getType()));
                    }
                }
                list.add(item);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        // Any other field type gets the column read as a String.
        return cursor.getString(index);
    }

    public <T> List<T> queryList(Class<T> clazz, String where, Object... args) {
        // No ordering beyond what where itself contains.
        return query(clazz, where, null, args);
    }

    /**
     * Rows matching where (may be ""), ordered by the given fields.
     */
    public <T> List<T> queryList(Class<T> clazz, String where, String orderBy, Object[] args) {
        return query(clazz, where, orderBy, args);
    }

    public <T> T queryFirst(Class<T> clazz, String where, Object... args) {
        List<T> list = query(clazz, where, null, args);
        // All matching rows are loaded and the first is kept; without an order by, which row comes
        // first is up to SQLite.
        return list.isEmpty() ? null : list.get(0);
    }

    public int getCount(Class<?> clazz, String where, Object... args) {
        String clause = where == null ? "" : toSql(clazz, where);
        // An empty or null where counts every row; unlike query, a non-empty clause always gets a
        // WHERE prefix.
        String sql = "SELECT count(*) FROM " + tableOf(clazz) + (clause.length() > 0 ? " WHERE " + clause : "");
        Cursor cursor = db.rawQuery(sql, clause.length() > 0 ? toArgs(args) : null);
        try {
            // Returns 0 if the cursor has no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
