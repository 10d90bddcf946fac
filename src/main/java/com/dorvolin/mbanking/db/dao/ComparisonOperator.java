/*
 * Comparison kinds a Condition can carry; ConditionBuilder.getOperator maps each one to its SQL
 * operator text.
 */
package com.dorvolin.mbanking.db.dao;

public enum ComparisonOperator {
	EQUALS, NOT_EQUALS, LIKE, 
	GREATER_THAN, LOWER_THAN
}
