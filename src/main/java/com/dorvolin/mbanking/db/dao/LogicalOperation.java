/*
 * Names the two logical operators, AND and OR.
 */
package com.dorvolin.mbanking.db.dao;

public enum LogicalOperation
{
    AND, 
    OR;   
}
