// Stand-in for xUtils 2's DbUtils (no registry serves xUtils): a small SQLite store of the app's objects in
// xUtils.db. Each class gets a table named after it, with one column per field (static and transient fields
// are left out). Values are kept as text and read back into String, int, long, boolean and enum fields.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
	}

	/** Adds entity as a new row of its class's table. */
	public void save(Object entity) throws DbException {
		try {
			List<Field> fields = fields(entity.getClass());
			StringBuilder names = new StringBuilder();
			StringBuilder marks = new StringBuilder();
			Object[] values = new Object[fields.size()];
			for (int i = 0; i < fields.size(); i++) {
				names.append(i == 0 ? "\"" : ",\"").append(fields.get(i).getName()).append('"');
				marks.append(i == 0 ? "?" : ",?");
				Object value = fields.get(i).get(entity);
				values[i] = value == null ? null : value.toString();
			}
			db.execSQL("INSERT INTO " + table(entity.getClass()) + " (" + names + ") VALUES (" + marks + ")", values);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Every saved object of the selector's class, in the order they were saved. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		List<T> list = new ArrayList<T>();
		try {
			List<Field> fields = fields(type);
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Cursor cursor = db.rawQuery("SELECT * FROM " + table(type) + " ORDER BY _id", null);
			try {
				while (cursor.moveToNext()) {
					Object entity = constructor.newInstance();
					for (Field field : fields) {
						int column = cursor.getColumnIndex(field.getName());
						if (!cursor.isNull(column)) {
							field.set(entity, value(field.getType(), cursor.getString(column)));
						}
					}
					list.add((T) entity);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	/** Removes every saved object of the class. */
	public void deleteAll(Class<?> type) throws DbException {
		try {
			db.execSQL("DELETE FROM " + table(type));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** The class's table name, after creating the table if it is not there yet. */
	private String table(Class<?> type) {
		String table = type.getName().replace('.', '_').replace('$', '_');
		StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fields(type)) {
			columns.append(",\"").append(field.getName()).append('"');
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
		return table;
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object value(Class<?> type, String text) {
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(text);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(text);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(text);
		} else if (type.isEnum()) {
			return Enum.valueOf((Class<Enum>) type, text);
		}
		return text;
	}
}
