/*
 * Declares ViewUtils, a class with no members.
 */
package com.dorvolin.mbanking.utils;

public class ViewUtils {
}
