/*
 * Stand-in for ActiveAndroid (com.michaelpardo:activeandroid) @Table: names the SQLite table of a
 * Model subclass. Only what the app uses.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
