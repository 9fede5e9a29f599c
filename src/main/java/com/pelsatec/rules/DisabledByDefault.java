/*
 * Marks a type through a runtime-visible annotation that has no elements, so it carries no data.
 */
package com.pelsatec.rules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DisabledByDefault {
}
