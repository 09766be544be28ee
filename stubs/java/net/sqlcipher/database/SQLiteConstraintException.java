// Stand-in for SQLCipher for Android net.sqlcipher.database.SQLiteConstraintException: a
// constraint (unique key, NOT NULL) was violated.
package net.sqlcipher.database;

public class SQLiteConstraintException extends SQLiteException {

    public SQLiteConstraintException(String error, Throwable cause) {
        super(error, cause);
    }
}
