/*
 * Wraps a list of facility names that Simple XML reads from repeated Facility elements in the
 * FlexibleMobileBanking namespace (prefix ns7). With inline=true the entries sit directly under
 * the set, and if none appear the list stays null.
 */
package com.dorvolin.mbanking.model;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
@Namespace(prefix = "ns7", reference = "http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0")
@Default(required = false, value = DefaultType.FIELD)
public class FacilitySet {
	
	@ElementList(entry = "Facility", inline = true, required = false)
	private List<String> facility;

	
	public List<String> getFacility() {
		return facility;
	}

	public void setFacility(List<String> facility) {
		this.facility = facility;
	}
	
	@Override
	public String toString() {
		return "FacilitySet [facility=" + facility + "]";
	}

}
