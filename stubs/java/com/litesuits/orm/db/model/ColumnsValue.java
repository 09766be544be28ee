// Stand-in for LiteOrm (com.litesuits.orm) class ColumnsValue: limits an update to the named
// columns; their values are read from each model object.
package com.litesuits.orm.db.model;

public class ColumnsValue {

    public final String[] columns;

    public ColumnsValue(String[] columns) {
        this.columns = columns;
    }
}
