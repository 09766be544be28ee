// Stand-in for LiteOrm (com.litesuits.orm, not served on Maven Central): the DataBase
// implementation, over the project's SQLiteHelper (which opens the database through
// net.sqlcipher; see stubs/java/net/sqlcipher for the plain-SQLite stand-in).
//
// Factory, for LPApplicationLike.getDBConnection():
//     DataBase db = LiteOrm.newSingleInstance(Context context, String dbName, String password);
//     DataBase db = LiteOrm.newSingleInstance(Context context, String dbName);  // empty password
// Both return the one instance for that database name, opening it on the first call.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.EntityTable;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LiteOrm implements DataBase {

    private static final String TAG = "LiteOrm";

    /** Schema version handed to SQLiteHelper; new columns are added on first use instead. */
    private static final int DB_VERSION = 1;

    private static final Map<String, LiteOrm> INSTANCES = new HashMap<String, LiteOrm>();

    private final SQLiteHelper helper;
    private final String password;
    /** Tables already created and brought up to date in this process. */
    private final Set<String> checkedTables = new HashSet<String>();

    private LiteOrm(Context context, String dbName, String password) {
        this.password = password;
        this.helper = new SQLiteHelper(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, dbName, null, DB_VERSION, null, password);
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return newSingleInstance(context, dbName, "");
    }

    public static synchronized LiteOrm newSingleInstance(Context context, String dbName, String password) {
        LiteOrm orm = INSTANCES.get(dbName);
        if (orm == null) {
            orm = new LiteOrm(context, dbName, password);
            INSTANCES.put(dbName, orm);
        }
        return orm;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase(password);
    }

    /**
     * Creates the class's table if missing and adds the columns it lacks. No lock is held while the
     * database is used: a thread inside a transaction holds the database's connection, and another
     * thread waiting for it while holding a lock that the first one needs would wait for ever.
     */
    private EntityTable table(Class<?> type) {
        EntityTable t = EntityTable.of(type);
        synchronized (checkedTables) {
            if (checkedTables.contains(t.name)) {
                return t;
            }
        }
        SQLiteDatabase db = db();
        db.execSQL(t.createSql());
        Set<String> existing = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + t.name + ")", null);
        try {
            int nameIdx = c.getColumnIndex("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIdx));
            }
        } finally {
            c.close();
        }
        for (EntityTable.Property p : t.allProperties()) {
            if (!existing.contains(p.column)) {
                try {
                    db.execSQL("ALTER TABLE " + t.name + " ADD COLUMN " + t.columnDefinition(p, false));
                } catch (SQLException e) {
                    // Another thread added it meanwhile.
                    Log.w(TAG, "column " + p.column + " of " + t.name + ": " + e.getMessage());
                }
            }
        }
        synchronized (checkedTables) {
            checkedTables.add(t.name);
        }
        return t;
    }

    private static int conflict(ConflictAlgorithm algorithm) {
        if (algorithm == null) {
            return SQLiteDatabase.CONFLICT_NONE;
        }
        switch (algorithm) {
            case Fail:
                return SQLiteDatabase.CONFLICT_FAIL;
            case Replace:
                return SQLiteDatabase.CONFLICT_REPLACE;
            default:
                return SQLiteDatabase.CONFLICT_NONE;
        }
    }

    private long insertRow(Object entity, int conflict) {
        if (entity == null) {
            return -1;
        }
        EntityTable t = table(entity.getClass());
        boolean assignKey = t.isAutoKey() && t.keyUnset(entity);
        ContentValues cv = t.insertValues(entity);
        try {
            long id = db().insertWithOnConflict(t.name, t.key != null ? t.key.column : null, cv, conflict);
            if (id != -1 && assignKey) {
                t.setAutoKey(entity, id);
            }
            return id;
        } catch (SQLException e) {
            Log.e(TAG, "insert into " + t.name + " failed", e);
            return -1;
        }
    }

    private int updateRow(Object entity, String[] columns, int conflict) {
        if (entity == null) {
            return -1;
        }
        EntityTable t = table(entity.getClass());
        if (t.key == null) {
            Log.e(TAG, "update needs a @PrimaryKey in " + t.type.getName());
            return -1;
        }
        ContentValues cv = t.updateValues(entity, columns);
        if (cv.size() == 0) {
            return 0;
        }
        try {
            return db().updateWithOnConflict(t.name, cv, t.key.column + "=?",
                    new String[]{EntityTable.toArg(t.keyValue(entity))}, conflict);
        } catch (SQLException e) {
            Log.e(TAG, "update of " + t.name + " failed", e);
            return -1;
        }
    }

    private int deleteRow(Object entity) {
        if (entity == null) {
            return -1;
        }
        EntityTable t = table(entity.getClass());
        if (t.key == null) {
            Log.e(TAG, "delete needs a @PrimaryKey in " + t.type.getName());
            return -1;
        }
        try {
            return db().delete(t.name, t.key.column + "=?",
                    new String[]{EntityTable.toArg(t.keyValue(entity))});
        } catch (SQLException e) {
            Log.e(TAG, "delete from " + t.name + " failed", e);
            return -1;
        }
    }

    /** One object's part of a collection call: how many rows it wrote. */
    private interface RowOp {
        int apply(Object entity);
    }

    /** Runs op on each object in one transaction and adds up the rows written. */
    private <T> int forEach(Collection<T> collection, RowOp op) {
        if (collection == null || collection.isEmpty()) {
            return 0;
        }
        int count = 0;
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (T entity : collection) {
                count += Math.max(op.apply(entity), 0);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    @Override
    public long save(Object entity) {
        return insertRow(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public <T> int save(Collection<T> collection) {
        return forEach(collection, new RowOp() {
            @Override
            public int apply(Object entity) {
                return insertRow(entity, SQLiteDatabase.CONFLICT_REPLACE) == -1 ? 0 : 1;
            }
        });
    }

    @Override
    public long insert(Object entity) {
        return insertRow(entity, SQLiteDatabase.CONFLICT_NONE);
    }

    @Override
    public int update(Object entity) {
        return updateRow(entity, null, SQLiteDatabase.CONFLICT_NONE);
    }

    @Override
    public <T> int update(Collection<T> collection) {
        return update(collection, null, null);
    }

    @Override
    public <T> int update(Collection<T> collection, ConflictAlgorithm conflictAlgorithm) {
        return update(collection, null, conflictAlgorithm);
    }

    @Override
    public <T> int update(Collection<T> collection, final ColumnsValue cvs,
            ConflictAlgorithm conflictAlgorithm) {
        final int conflict = conflict(conflictAlgorithm);
        return forEach(collection, new RowOp() {
            @Override
            public int apply(Object entity) {
                return updateRow(entity, cvs != null ? cvs.columns : null, conflict);
            }
        });
    }

    @Override
    public int delete(Object entity) {
        return deleteRow(entity);
    }

    @Override
    public <T> int delete(Collection<T> collection) {
        return forEach(collection, new RowOp() {
            @Override
            public int apply(Object entity) {
                return deleteRow(entity);
            }
        });
    }

    @Override
    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<T>(claxx));
    }

    @Override
    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        ArrayList<T> list = new ArrayList<T>();
        if (qb == null) {
            return list;
        }
        EntityTable t = table(qb.getQueryClass());
        Cursor c = db().rawQuery(qb.createSql(), qb.getWhereArgs());
        try {
            while (c.moveToNext()) {
                list.add(t.<T>fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    @Override
    public <T> T queryById(Object id, Class<T> claxx) {
        EntityTable t = table(claxx);
        if (t.key == null || id == null) {
            return null;
        }
        Cursor c = db().rawQuery("SELECT * FROM " + t.name + " WHERE " + t.key.column + "=?",
                new String[]{EntityTable.toArg(id)});
        try {
            return c.moveToFirst() ? t.<T>fromCursor(c) : null;
        } finally {
            c.close();
        }
    }
}
