package com.brinevik.utils;

import com.brinevik.annotation.YTSort;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders objects by their fields marked {@link YTSort}: the field of lowest priority first, the
 * next ones only on a tie; sortType -1 turns a field's order round. Numbers, also numbers held in
 * strings ("9" before "10"), compare by value; other values by their natural order. null comes
 * first, then numbers, then other values.
 */
public class YTComparator<T> implements Comparator<T> {

	private final List<Field> sortFields = new ArrayList<Field>();

	public YTComparator(Class<T> clazz) {
		// Walks superclasses too, so inherited marked fields count. Field order within a class is
		// unspecified, so fields of equal priority have no fixed order.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(YTSort.class)) {
					// Lets compare read private fields.
					field.setAccessible(true);
					sortFields.add(field);
				}
			}
		}
		Collections.sort(sortFields, new Comparator<Field>() {

			@Override
			public int compare(Field f1, Field f2) {
				return Integer.compare(f1.getAnnotation(YTSort.class).priority(),
						f2.getAnnotation(YTSort.class).priority());
			}
		});
	}

	@Override
	public int compare(T o1, T o2) {
		try {
			for (Field field : sortFields) {
				int result = compareValues(field.get(o1), field.get(o2));
				if (result != 0) {
					// A sortType below 0 reverses only this field's result; any other value keeps
					// ascending order.
					return field.getAnnotation(YTSort.class).sortType() < 0 ? -result : result;
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValues(Object v1, Object v2) {
		if (v1 == null || v2 == null) {
			// null before non-null; two nulls are equal.
			return v1 == null ? (v2 == null ? 0 : -1) : 1;
		}
		BigDecimal n1 = toNumber(v1);
		BigDecimal n2 = toNumber(v2);
		if (n1 != null || n2 != null) {
			if (n1 == null || n2 == null) {
				// A number sorts before a non-number.
				return n1 == null ? 1 : -1;
			}
			return n1.compareTo(n2);
		}
		// Comparables of the same class use compareTo. Mixed types fall back to comparing their
		// toString text.
		if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
			return ((Comparable) v1).compareTo(v2);
		}
		return v1.toString().compareTo(v2.toString());
	}

	private static BigDecimal toNumber(Object value) {
		if (!(value instanceof Number) && !(value instanceof String)) {
			return null;
		}
		try {
			// Trimmed strings such as " 10 " count as numbers, and "1e3" parses as 1000. compareTo
			// treats 2.0 and 2.00 as equal.
			return new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
