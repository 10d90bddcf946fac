/*
 * Holds one favourite as three strings (id, class and value), mapped by Simple XML to child
 * elements named after the fields. The root has no namespace annotation of its own. @Default with
 * required=false lets any element be missing, which leaves that field null, and toString prints
 * all three fields.
 */
package com.dorvolin.mbanking.model;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

@Root
@Default(required = false, value = DefaultType.FIELD)
public class Favourites {
	
	private String favouritesId;
	
	private String favouritesClass;	
	
	private String favouritesValue;

	public String getFavouritesId() {
		return favouritesId;
	}

	public void setFavouritesId(String favouritesId) {
		this.favouritesId = favouritesId;
	}

	public String getFavouritesClass() {
		return favouritesClass;
	}

	public void setFavouritesClass(String favouritesClass) {
		this.favouritesClass = favouritesClass;
	}

	public String getFavouritesValue() {
		return favouritesValue;
	}

	public void setFavouritesValue(String favouritesValue) {
		this.favouritesValue = favouritesValue;
	}

	@Override
	public String toString() {
		return "Favourites [favouritesId=" + favouritesId
				+ ", favouritesClass=" + favouritesClass + ", favouritesValue="
				+ favouritesValue + "]";
	}

}
