package com.dorvolin.mbanking.model;

import java.io.Serializable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/**
 * One named setting of a tile (Name, Value), e.g. the branch locator's radius; both are optional.
 */
@Root
@Default(required = false, value = DefaultType.FIELD)
public class Parameter implements Serializable {

	private static final long serialVersionUID = 2811962532708457245L;

	private String name;

	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		// Text that may be null; a numeric setting such as a radius has to be parsed by the
		// caller.
		return value;
	}

	@Override
	public String toString() {
		return "Parameter [name=" + name + ", value=" + value + "]";
	}
}
