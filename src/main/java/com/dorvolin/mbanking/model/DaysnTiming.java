/*
 * Holds one day and its timings as two strings, mapped by Simple XML to child elements named after
 * the fields in the FlexibleMobileBanking namespace (prefix ns7); either element may be absent,
 * which leaves that field null.
 */
package com.dorvolin.mbanking.model;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
@Namespace(prefix = "ns7", reference = "http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0")
@Default(required = false, value = DefaultType.FIELD)
public class DaysnTiming {
	
	private String day;
	
	private String timings;
	
	
	public String getDay() {
		return day;
	}

	public String getTimings() {
		return timings;
	}
	
	public void setDay(String day){
		this.day = day;
	}

	public void setTimings(String timings){
		this.timings = timings;
	}
	
	@Override
	public String toString() {
		return "DaysnTiming [day=" + day + ", timings=" + timings + "]";
	}
	
}
