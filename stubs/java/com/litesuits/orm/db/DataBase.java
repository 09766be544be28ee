// Stand-in for LiteOrm (com.litesuits.orm, not served on Maven Central) interface DataBase: the
// object store the app reaches through LPApplicationLike.getDBConnection(). LiteOrm implements it.
// Tables are made from the model classes' annotations on first use. A write that SQLite refuses
// is logged and returns -1 (or counts as not written in a collection).
package com.litesuits.orm.db;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.Collection;

public interface DataBase {

    /** Inserts the object, replacing the row with the same key. Returns the row id or -1. */
    long save(Object entity);

    /** save() for each object, in one transaction. Returns how many were saved. */
    <T> int save(Collection<T> collection);

    /** Inserts the object; fails (-1) when its key is already stored. */
    long insert(Object entity);

    /** Writes every column of the row with the object's key. Returns the number of rows changed. */
    int update(Object entity);

    <T> int update(Collection<T> collection);

    <T> int update(Collection<T> collection, ConflictAlgorithm conflictAlgorithm);

    /** Writes only cvs's columns, taking their values from each object. */
    <T> int update(Collection<T> collection, ColumnsValue cvs, ConflictAlgorithm conflictAlgorithm);

    /** Deletes the row with the object's key. Returns the number of rows deleted. */
    int delete(Object entity);

    <T> int delete(Collection<T> collection);

    /** Every stored object of the class. Never null. */
    <T> ArrayList<T> query(Class<T> claxx);

    /** Never null; empty when nothing matches. */
    <T> ArrayList<T> query(QueryBuilder<T> qb);

    /** The object whose key is id, or null. */
    <T> T queryById(Object id, Class<T> claxx);
}
