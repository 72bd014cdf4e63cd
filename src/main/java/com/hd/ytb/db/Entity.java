/*
 * Type annotation kept at runtime, inherited by subclasses and listed in generated docs, carrying
 * one table string that defaults to empty.
 */
package com.hd.ytb.db;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface Entity {
    public String table() default "";
}
