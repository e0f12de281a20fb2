/*
 * Stand-in for LitePal (org.litepal.android:core), which no registry serves: the column
 * annotation, with the one option the app uses.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** The column takes the UNIQUE constraint. */
    boolean unique() default false;
}
