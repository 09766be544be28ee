// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher) net.sqlcipher.Cursor:
// the cursor type returned by SQLiteDatabase.rawQuery. Here it is plain android.database.Cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
