package com.teldatro.weex.lib.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JS method of a module with the bean class its JSON parameter is read as (Object when
 * the parameter is not a bean).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface APICompat {
    Class<?> beanClass() default Object.class;
}
