/*
 * Data holder filled by Simple XML from one branch element. With DefaultType.FIELD and required
 * set to false, each instance field is read from an optional child element, and an absent one
 * stays null. Working hours arrive as a nested WorkingHoursSet with a list of DaysnTiming entries,
 * and facilities as a FacilitySet. Both classes are Serializable, so a parsed set can be kept or
 * handed on as one object.
 */
package com.dorvolin.mbanking.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * One branch or ATM of the LD reply. Distance, Latitude and Longitude are kept as the text sent
 * and parsed by the screens; Type is atm, branch, store or both. Every element is optional.
 */
@Root
@Namespace(prefix = "ns7", reference = "http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0")
@Default(required = false, value = DefaultType.FIELD)
public class BranchDetailsSet implements Serializable {

	/**
	 * Fixed serialization id; a set serialized under one id cannot be read back under another.
	 */
	private static final long serialVersionUID = -3712640518243470175L;

	private String name;

	private String type;

	private String distance;

	private String latitude;

	private String longitude;

	private String firstLine;

	private String secondLine;

	private String thirdLine;

	private String emailAddress;

	private String phoneNumber;

	/**
	 * Null when the reply has no working-hours element; callers must check before reading the
	 * list.
	 */
	private WorkingHoursSet workingHours;

	private FacilitySet facilities;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDistance() {
		return distance;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getFirstLine() {
		return firstLine;
	}

	public String getSecondLine() {
		return secondLine;
	}

	public String getThirdLine() {
		return thirdLine;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public WorkingHoursSet getWorkingHours() {
		return workingHours;
	}

	public FacilitySet getFacilities() {
		return facilities;
	}

	@Override
	public String toString() {
		// Nested sets print through their own toString, so the working hours show their
		// DaysnTiming list.
		return "BranchDetailsSet [name=" + name + ", type=" + type + ", distance=" + distance
				+ ", latitude=" + latitude + ", longitude=" + longitude + ", firstLine=" + firstLine
				+ ", secondLine=" + secondLine + ", thirdLine=" + thirdLine
				+ ", emailAddress=" + emailAddress + ", phoneNumber=" + phoneNumber
				+ ", workingHours=" + workingHours + ", facilities=" + facilities + "]";
	}

	/**
	 * The DaysnTiming entries (Day, Timings) directly under this element; with none the list is
	 * null.
	 */
	@Root
	@Namespace(prefix = "ns7", reference = "http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0")
	public static class WorkingHoursSet implements Serializable {

		private static final long serialVersionUID = 5067392418836210474L;

		@ElementList(entry = "DaysnTiming", inline = true, required = false)
		private List<DaysnTiming> daysnTiming;

		public List<DaysnTiming> getDaysnTiming() {
			return daysnTiming;
		}

		@Override
		public String toString() {
			return "WorkingHoursSet [daysnTiming=" + daysnTiming + "]";
		}
	}
}
