// Stand-in for SQLCipher for Android net.sqlcipher.database.SQLiteException, thrown by this
// package's SQLiteDatabase in place of android.database.sqlite.SQLiteException.
package net.sqlcipher.database;

import android.database.SQLException;

public class SQLiteException extends SQLException {

    public SQLiteException(String error) {
        super(error);
    }

    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
