/*
 * Immutable column, operator and value triple that ConditionBuilder and Dao turn into one SQL
 * comparison; Boolean values are stored as 1 or 0 when the condition is built.
 */
package com.dorvolin.mbanking.db.dao;

public class Condition {
	public final String column;
	public final Object value;
	public final ComparisonOperator operator;
	
	/**
	 * The operator is picked from the value's type: a String gets LIKE, so new Condition("name",
	 * "Ann") matches as a pattern, while any other value, null included, gets EQUALS.
	 */
	public Condition(String column, Object value) {
		this.column = column;
		
		if (value instanceof String)
			this.operator = ComparisonOperator.LIKE;
		else 
			this.operator = ComparisonOperator.EQUALS;
		
		// booleans are stored as integers in the DB
		if (value instanceof Boolean)
			this.value = (((Boolean) value).booleanValue()? 1 : 0);
		else
			this.value = value;
	}
	
	public Condition(String column, ComparisonOperator operator, Object value) {
		this.column = column;
		this.operator = operator;
		
		// booleans are stored as integers in the DB
		if (value instanceof Boolean)
			this.value = (((Boolean) value).booleanValue()? 1 : 0);
		else
			this.value = value;
	}
	
	/**
	 * Shorthand for a flag column: it matches rows where the column equals 1, the stored form of
	 * true.
	 */
	public Condition(String booleanColumn) {
		this.column = booleanColumn;
		this.value = 1;
		this.operator = ComparisonOperator.EQUALS;
	}

}
