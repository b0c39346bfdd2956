// Stand-in for san.db.handler, which no registry serves: rows kept in Android's SQLite, one table
// per row class (named after it) and one column per declared field.
package san.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class SanDbResult<T> {
    private static SQLiteDatabase db;

    /** Opens the database and makes a table for each row class that it lacks. */
    public static void init(Context context, String name, Class<?>... tables) {
        db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        for (Class<?> table : tables) {
            StringBuilder columns = new StringBuilder();
            for (Field field : columns(table)) {
                columns.append(columns.length() > 0 ? ", " : "").append(field.getName())
                        .append(field.getType() == String.class ? " TEXT" : " INTEGER");
                SetColumnAttr attr = field.getAnnotation(SetColumnAttr.class);
                if (attr != null) {
                    columns.append(attr.setPrimary() ? " PRIMARY KEY" : "")
                            .append(attr.setAutoIncrement() ? " AUTOINCREMENT" : "")
                            .append(attr.setUnique() ? " UNIQUE" : "");
                }
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table.getSimpleName() + " (" + columns + ")");
        }
    }

    /** Writes this row; a row whose unique column is already there is left out. */
    public long insert(String tableName) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                SetColumnAttr attr = field.getAnnotation(SetColumnAttr.class);
                if (attr == null || !attr.setAutoIncrement()) {
                    Object value = field.get(this);
                    if (value instanceof Integer) {
                        values.put(field.getName(), (Integer) value);
                    } else {
                        values.put(field.getName(), (String) value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static <T> List<T> getAllData(Class<T> rowClass, String tableName) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db.query(tableName, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                T row = rowClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(rowClass)) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    field.set(row, field.getType() == String.class ? cursor.getString(index) : cursor.getInt(index));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static List<Field> columns(Class<?> table) {
        List<Field> fields = new ArrayList<>();
        for (Field field : table.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
