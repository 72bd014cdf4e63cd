/*
 * Field annotation kept at runtime, carrying a name (default empty), a pk flag (default false) and
 * an auto flag (default true).
 */
package com.hd.ytb.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    public String name() default "";

    public boolean pk() default false;

    public boolean auto() default true;
}
