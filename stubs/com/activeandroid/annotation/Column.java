/*
 * Stand-in for ActiveAndroid (com.michaelpardo:activeandroid) @Column: marks a Model field as a
 * column; name defaults to the field name. Only what the app uses.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name() default "";
}
