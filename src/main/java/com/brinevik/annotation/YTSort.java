package com.brinevik.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that YTComparator sorts by: lower priority first; sortType 1 ascending, -1
 * descending.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface YTSort {

	/**
	 * Compared in ascending order of this value.
	 */
	int priority();

	/**
	 * Left out, the field sorts ascending.
	 */
	int sortType() default 1;
}
