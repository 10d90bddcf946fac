/*
 * Static helpers that build an SQL equality clause from a map and compare two objects with null
 * tolerance.
 */
package com.dorvolin.mbanking.utils;

import java.util.Map;
import java.util.Set;

public final class Utils {

	private Utils() {
	}

	public static String buildWhereClause(Map<String, Object> values,
			String logicalOperation) {
		String where = "";
		if (values != null && !values.isEmpty()) {
			String separator = " " + logicalOperation + " ";
			Set<Map.Entry<String, Object>> entries = values.entrySet();
			for (Map.Entry<String, Object> entry : entries) {
				// Quotes inside values are doubled so they stay within the SQL literal
				where += entry.getKey() + " = '"
						+ String.valueOf(entry.getValue()).replace("'", "''") + "'"
						+ separator;
			}
			// For {name=O'Neil, id=5} and AND this gives name = 'O''Neil' AND id = '5' in the
			// map's order; here the trailing separator is cut, and a null or empty map yields an
			// empty string.
			int lastSeparatorIndex = where.lastIndexOf(separator);
			if (where.length() > 0 && lastSeparatorIndex > -1) {
				where = where.substring(0, lastSeparatorIndex);
			}
		}
		return where;
	}

	public static boolean compare(Object o1, Object o2) {
		// True when both are null, or when o1.equals(o2).
		return o1 == null ? o2 == null : o1.equals(o2);
	}
}
