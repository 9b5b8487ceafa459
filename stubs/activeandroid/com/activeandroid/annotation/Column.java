/*
 * Stand-in for ActiveAndroid, which no registry here serves: the few parts that this app calls,
 * storing models in SQLite through android.database.sqlite. Models hold String columns only.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();
}
