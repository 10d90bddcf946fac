/*
 * Marks a field, visible by reflection at runtime, with a resource key and optional replacements
 * that default to an empty array.
 */
package com.dorvolin.mbanking.locale;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Identifies an i18n resource
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Locale {
    String value();    
    
    String[] replacements() default {};
}
