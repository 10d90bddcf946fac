package com.dorvolin.mbanking.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One tile of the bank's tile configuration (Code, Title, Enabled, Parameters), read from the
 * TileConfiguration entries of the TL reply. Every element is optional.
 */
@Root
@Default(required = false, value = DefaultType.FIELD)
public class TileConfiguration implements Serializable {

	/**
	 * Changing this makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -6279146310537364318L;

	private String code;

	private String title;

	/**
	 * A missing element leaves the tile disabled.
	 */
	private boolean enabled;

	private Parameters parameters;

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Null when the tile came without a Parameters element.
	 */
	public Parameters getParameters() {
		return parameters;
	}

	@Override
	public String toString() {
		return "TileConfiguration [code=" + code + ", title=" + title
				+ ", enabled=" + enabled + ", parameters=" + parameters + "]";
	}

	/**
	 * The tile's Parameter entries, directly under this element; with none the list is null.
	 */
	@Root
	public static class Parameters implements Serializable {

		/**
		 * Changing this makes instances serialized earlier unreadable.
		 */
		private static final long serialVersionUID = 4140581739164623517L;

		@ElementList(entry = "Parameter", inline = true, required = false)
		private List<Parameter> parameter;

		/**
		 * Callers must check both getParameters() and this list for null before reading a setting.
		 */
		public List<Parameter> getParameter() {
			return parameter;
		}

		@Override
		public String toString() {
			return "Parameters [parameter=" + parameter + "]";
		}
	}
}
