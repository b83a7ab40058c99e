/*
 * Generic base for the table DAOs. Subclasses supply the column mapping, key criteria, sort order
 * and row reading, and this class runs the SQL on the shared SQLiteDatabase. Public entry points
 * build a Criteria from the object's key, or use none for whole-table calls, then go to the
 * protected retrieve, update or delete. Those wrap each result or SQLException in a DataResult.
 * Query cursors are read fully into new objects before they are closed.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the rows of one table of UMOV.db. The database is taken at each call, never in
 * the constructor: DataBaseManager builds a DAO (through VersionService) inside its own
 * constructor.
 */
public abstract class DAO<T> {

	private final String tableName;
	private final Context context;

	public DAO(String tableName, Context context) {
		this.tableName = tableName;
		this.context = context;
	}

	protected abstract void setContentValuesToCreateOrUpdate(T object, ContentValues initialValues);

	protected abstract String[] getOrderByCollumnNames();

	protected abstract Criteria getDefaultCriteriaToCompare(T object);

	protected abstract T readFromCursor(Cursor cursor);

	public Context getContext() {
		return context;
	}

	public String getTableName() {
		return tableName;
	}

	protected SQLiteDatabase getDataBase() {
		return DataBaseManager.getInstance(context).getSqLiteDatabase();
	}

	/**
	 * An AutoIncrementIndex entity gets the id the database gave its new row.
	 */
	public DataResult<T> create(T object) {
		ContentValues values = new ContentValues();
		setContentValuesToCreateOrUpdate(object, values);
		try {
			// insertOrThrow throws on failure instead of returning -1, so the catch turns a failed
			// insert into an unsuccessful DataResult carrying the message.
			long rowId = getDataBase().insertOrThrow(tableName, null, values);
			if (object instanceof AutoIncrementIndex) {
				((AutoIncrementIndex) object).setId(rowId);
			}
			List<T> created = new ArrayList<T>();
			created.add(object);
			return new DataResult<T>(true, "", created);
		} catch (SQLException e) {
			return new DataResult<T>(false, e.getMessage(), null);
		}
	}

	/**
	 * Succeeds only if at least one row matched the object's key criteria; otherwise the message
	 * is "No row updated".
	 */
	public DataResult<T> update(T object) {
		ContentValues values = new ContentValues();
		setContentValuesToCreateOrUpdate(object, values);
		return update(values, getDefaultCriteriaToCompare(object));
	}

	public DataResult<T> delete(T object) {
		return delete(getDefaultCriteriaToCompare(object));
	}

	public DataResult<T> retrieve(T object) {
		return retrieve(getDefaultCriteriaToCompare(object));
	}

	public DataResult<T> retrieveAll() {
		// A null Criteria means no where clause, so every row is returned in the subclass's order;
		// deleteAll below likewise removes every row.
		return retrieve((Criteria) null);
	}

	public DataResult<T> deleteAll() {
		return delete((Criteria) null);
	}

	/**
	 * The row whose id column holds the given id, or null.
	 */
	public T retrieveById(long id) {
		// If several rows share the id, the first in the subclass's sort order is taken.
		List<T> rows = retrieve(new Criteria("id", id)).getQueryResult();
		return rows.isEmpty() ? null : rows.get(0);
	}

	public int getRecordsCount() {
		return getRecordsCountBySQL("select count(*) from " + tableName);
	}

	protected DataResult<T> retrieve(Criteria criteria) {
		// The subclass's column names are joined with commas, e.g. "exhibitionOrder,id"; null
		// sends no ORDER BY at all.
		String orderBy = getOrderByCollumnNames() == null ? null : TextUtils.join(",", getOrderByCollumnNames());
		Cursor cursor = null;
		try {
			cursor = getDataBase().query(tableName, null, criteria == null ? null : criteria.getWhereClause(), criteria == null ? null : criteria.getArguments(), null, null, orderBy);
			// readAll runs before the finally block closes the cursor, so all rows are copied into
			// objects while the cursor is still open.
			return new DataResult<T>(true, "", readAll(cursor));
		} catch (SQLException e) {
			return new DataResult<T>(false, e.getMessage(), null);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	protected DataResult<T> delete(Criteria criteria) {
		try {
			getDataBase().delete(tableName, criteria == null ? null : criteria.getWhereClause(), criteria == null ? null : criteria.getArguments());
			return new DataResult<T>(true, "", null);
		} catch (SQLException e) {
			return new DataResult<T>(false, e.getMessage(), null);
		}
	}

	protected DataResult<T> update(ContentValues values, Criteria criteria) {
		try {
			int count = getDataBase().update(tableName, values, criteria == null ? null : criteria.getWhereClause(), criteria == null ? null : criteria.getArguments());
			// Zero matched rows counts as a failure even though no SQL error occurred.
			return new DataResult<T>(count > 0, count > 0 ? "" : "No row updated", null);
		} catch (SQLException e) {
			return new DataResult<T>(false, e.getMessage(), null);
		}
	}

	/**
	 * First column of the first row, 0 when there is none.
	 */
	protected int getRecordsCountBySQL(String sql) {
		// rawQuery sits outside the try, so cursor is never null in finally; an SQLException from
		// it reaches the caller instead of being caught.
		Cursor cursor = getDataBase().rawQuery(sql, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	protected DataResult<T> doQueryBySQL(String sql, String... selectionArgs) {
		Cursor cursor = null;
		try {
			// Each ? in sql is bound to the next selectionArgs entry, in order.
			cursor = getDataBase().rawQuery(sql, selectionArgs);
			return new DataResult<T>(true, "", readAll(cursor));
		} catch (SQLException e) {
			return new DataResult<T>(false, e.getMessage(), null);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private List<T> readAll(Cursor cursor) {
		List<T> rows = new ArrayList<T>();
		// A fresh cursor starts before the first row, so moveToNext visits every row once; an
		// empty result gives an empty list.
		while (cursor.moveToNext()) {
			rows.add(readFromCursor(cursor));
		}
		return rows;
	}
}
