// Stand-in for LiteOrm (com.litesuits.orm) enum AssignType: how a primary key gets its value.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The model sets the key itself before saving. */
    BY_MYSELF,
    /** SQLite assigns the next row id when the field is 0; it is written back after the insert. */
    AUTO_INCREMENT
}
