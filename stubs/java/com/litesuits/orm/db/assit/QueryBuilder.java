// Stand-in for LiteOrm (com.litesuits.orm, not served on Maven Central) class QueryBuilder: a
// SELECT over one model class's table, run by DataBase.query. where() sets the condition with "?"
// placeholders and its values (bound as parameters); orderBy and limit take SQL text as given.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {

    private final Class<T> clazz;
    private String where;
    private String[] whereArgs;
    private String orderBy;
    private String limit;

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    /** Replaces any earlier condition. Each value is bound as text ("true"/"false" for booleans). */
    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where = where;
        if (whereArgs == null) {
            this.whereArgs = null;
        } else {
            this.whereArgs = new String[whereArgs.length];
            for (int i = 0; i < whereArgs.length; i++) {
                this.whereArgs[i] = EntityTable.toArg(whereArgs[i]);
            }
        }
        return this;
    }

    /** e.g. "_receive desc" */
    public QueryBuilder<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** e.g. "20", or "40,20" for 20 rows after the first 40. */
    public QueryBuilder<T> limit(String limit) {
        this.limit = limit;
        return this;
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }

    public String createSql() {
        StringBuilder sb = new StringBuilder("SELECT * FROM ").append(EntityTable.of(clazz).name);
        if (where != null && where.length() > 0) {
            sb.append(" WHERE ").append(where);
        }
        if (orderBy != null && orderBy.length() > 0) {
            sb.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null && limit.length() > 0) {
            sb.append(" LIMIT ").append(limit);
        }
        return sb.toString();
    }
}
