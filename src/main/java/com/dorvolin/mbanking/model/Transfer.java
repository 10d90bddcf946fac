/*
 * Carries three string identifiers for a transfer as a plain bean that Simple XML reads and writes
 * through its fields. Each element is optional, so any of them may be null, and no method here
 * validates or relates them. toString prints all three.
 */
package com.dorvolin.mbanking.model;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

@Root
@Default(required=false, value=DefaultType.FIELD)
public class Transfer {
	
	private String subjectId;
	private String paymentMethodId;
	private String vendorId;

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getPaymentMethodId() {
		return paymentMethodId;
	}

	public void setPaymentMethodId(String paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}
	
	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	@Override
	public String toString() {
		return "Transfer [subjectId=" + subjectId + ", paymentMethodId="
				+ paymentMethodId + ", vendorId=" + vendorId + "]";
	}
	
}
