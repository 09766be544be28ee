// Stand-in for LiteOrm (com.litesuits.orm) enum ConflictAlgorithm: the SQLite ON CONFLICT clause
// of an update.
package com.litesuits.orm.db.model;

public enum ConflictAlgorithm {
    /** UPDATE OR FAIL: stop at the failing row, keeping the changes made before it. */
    Fail,
    /** UPDATE OR REPLACE: a row that collides on a unique key is replaced. */
    Replace
}
