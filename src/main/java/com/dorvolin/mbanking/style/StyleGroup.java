/*
 * Annotation kept at run time, grouping several Style entries with a forceRefresh switch that
 * defaults to false.
 */
package com.dorvolin.mbanking.style;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StyleGroup {
	Style[] value();
	
	boolean forceRefresh() default false;
}
