/*
 * Marks a View field of a BeanView to be filled by reflection, its value naming the id to resolve.
 */
package com.fenrivan.framework.beanview;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AutoResId {
    String value() default "";
}
