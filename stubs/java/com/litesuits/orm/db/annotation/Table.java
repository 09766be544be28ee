// Stand-in for LiteOrm (com.litesuits.orm, not served on Maven Central) annotation Table: the
// table name of a model class. Without it the table is named after the class, with '.' as '_'.
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String value();
}
