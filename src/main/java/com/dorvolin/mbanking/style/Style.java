/*
 * Annotation kept at run time, carrying a style value and an optional resource id that defaults to
 * 0.
 */
package com.dorvolin.mbanking.style;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Style {
	int value();

	int resId() default 0;
}
