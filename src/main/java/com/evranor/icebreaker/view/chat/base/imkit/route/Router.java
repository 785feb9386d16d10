/*
 * Runtime-retained annotation placed on a type that names one or more ViewHolder classes and the
 * ViewHolderCreator class used with them.
 */
package com.evranor.icebreaker.view.chat.base.imkit.route;

import com.evranor.icebreaker.view.chat.base.imkit.base.DefaultViewHolderCreator;
import com.evranor.icebreaker.view.chat.base.imkit.base.ViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.base.ViewHolderCreator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Router {
    /**
     * An array, so one annotated type can list several ViewHolder classes.
     */
    Class<? extends ViewHolder>[] value();

    /**
     * DefaultViewHolderCreator is used when generate is left out.
     */
    Class<? extends ViewHolderCreator> generate() default DefaultViewHolderCreator.class;
}
