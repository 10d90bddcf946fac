/*
 * Accumulates a SQL WHERE fragment as text. The constructor writes the first condition, and each
 * and/or call appends its connective followed by a group of conditions rendered by stringfy.
 * Values are quoted and escaped, but column names are inserted as given. build() can be called at
 * any point and returns the text so far.
 */
package com.dorvolin.mbanking.db.dao;

public class ConditionBuilder {
	
	private StringBuilder stringBuilder = new StringBuilder();
	
	public ConditionBuilder(Condition condition) {
		stringBuilder.append(stringfy(LogicalOperation.AND, condition));
	}
	
	public String build() {
		return stringBuilder.toString();
	}

	/**
	 * Renders each condition as " column  op  'value' ", separates them with the chosen
	 * connective, and adds parentheses only when there is more than one; for example (OR, a=1,
	 * b=2) gives "( a  =  '1'  OR  b  =  '2' )", and no conditions give an empty string.
	 */
	private static String stringfy(LogicalOperation logicalOperation, Condition ... conditions) {
		StringBuilder builder = new StringBuilder();
		
		String logicalOperator = null;
		// The connective is looked up on the first pass and appended only from the second
		// condition on, so nothing comes before the first condition.
		for (Condition condition: conditions) {
			if (logicalOperator == null)
				logicalOperator = getLogicalOperator(logicalOperation);
			else
				builder.append(logicalOperator);
			
			String operator = getOperator(condition);
			builder.append(" ").append(condition.column).append(" ").append(operator).append(" '").append(escape(condition.value)).append("' ");
		}
		
		if (conditions.length > 1) {
			builder.insert(0, "(");
			builder.append(")");
		}
		
		return builder.toString();
	}

	// single quotes are doubled so a value can't break out of its SQL literal
	protected static String escape(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	private static String getLogicalOperator(LogicalOperation logicalOperation) {
		String operator = null;
		
		switch (logicalOperation) {
		case AND:
			operator = " AND ";
			break;
		case OR:
			operator = " OR ";
			break;
		}
		
		return operator;
	}

	/**
	 * Maps the condition's operator to its SQL text, padded with spaces; Dao also uses it to build
	 * single-condition clauses the same way.
	 */
	protected static String getOperator(Condition condition) {
		String operator = null;
		
		switch (condition.operator) {
		case EQUALS:
			operator = " = ";
			break;
		case NOT_EQUALS:
			operator = " != ";
			break;
		case LIKE:
			operator = " LIKE ";
			break;
		case GREATER_THAN:
			operator = " > ";
			break;
		case LOWER_THAN:
			operator = " < ";
			break;
		}
		
		return operator;
	}
	
	/**
	 * The conditions inside this group are joined by AND; use the overload that takes a
	 * LogicalOperation to join them with OR instead.
	 */
	public ConditionBuilder and(Condition ... conditions) {
		stringBuilder.append(" AND ").append(stringfy(LogicalOperation.AND, conditions));
		return this;
	}
	
	public ConditionBuilder and(LogicalOperation glue, Condition ... conditions) {
		stringBuilder.append(" AND ").append(stringfy(glue, conditions));
		return this;
	}

	/**
	 * Only the link to the earlier text is OR; the conditions inside this group are still joined
	 * by AND, so or(b, c) appends OR (b AND c).
	 */
	public ConditionBuilder or(Condition ... conditions) {
		stringBuilder.append(" OR ").append(stringfy(LogicalOperation.AND, conditions));
		return this;
	}
	
	public ConditionBuilder or(LogicalOperation glue, Condition ... conditions) {
		stringBuilder.append(" OR ").append(stringfy(glue, conditions));
		return this;
	}
}
