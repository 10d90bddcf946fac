/*
 * Receives an exchange-rates reply parsed by Simple XML, and also implements Serializable. The
 * class-level @Default with required=false maps every field, annotated or not, so a missing
 * element leaves that field at its default of false or null. Status values come from a nested
 * status element, the free message from a direct child, and the vendor data from a PayloadDetails
 * element holding the nested VendorListSet with its count and repeated Vendor entries.
 */
package com.dorvolin.mbanking.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root
@Namespace(prefix = "ns6", reference = "http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0")
@NamespaceList({
	@Namespace(prefix = "ns5", reference = "http://www.alnevan-computing.com/SmsProvider_v1_0"),
	@Namespace(prefix = "ns2", reference = "http://www.alnevan-computing.com/Common_v1_0"),
	@Namespace(reference = "http://www.alnevan-computing.com/McommerceBanking_v1_0"),
	@Namespace(prefix = "ns7", reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0"),
	@Namespace(prefix = "ns3", reference = "http://www.alnevan-computing.com/BasicBanking_v1_0"),
	@Namespace(prefix = "ns4", reference = "http://www.alnevan-computing.com/Merchant_v1_0"),
	@Namespace(prefix = "ns9", reference = "http://www.alnevan-computing.com/CoreBanking_v1_0"),
	@Namespace(prefix = "ns8", reference = "http://www.alnevan-computing.com/AnonymousMobileBanking_v1_0"),
	@Namespace(prefix = "ns6", reference = "http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0")
})

@Default(required = false, value = DefaultType.FIELD)
public class ExchangeRatesResponse implements Serializable {
	
	private static final long serialVersionUID = -1570698168577013934L;
	

	// successful, responseCode and statusText share the status path, so all three are read from
	// children of one status element; if that element or its successful child is missing,
	// successful stays false.
	@Path("status")
	private boolean successful;
	
	@Path("status")
	private String responseCode;
	
	@Path("status")
	private String statusText;
	
	private String message;
	
	// The vendorList element sits inside PayloadDetails and is parsed as a VendorListSet.
	@Path("PayloadDetails")
	private VendorListSet vendorList;


	public boolean isSuccessful() {
		return successful;
	}
	
	public String getResponseCode() {
		return responseCode;
	}
	
	public String getStatusText() {
		return statusText;
	}
	
	public String getMessage() {
		return message;
	}
	
	public VendorListSet getVendorList() {
		return vendorList;
	}
	
	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
	
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

	public void setVendorList(VendorListSet vendorList) {
		this.vendorList = vendorList;
	}

	@Override
	public String toString() {
		return "ExchangeRatesResponse [successful=" + successful
				+ ", responseCode=" + responseCode
				+ ", statusText=" + statusText + ", message=" + message
				+ ", vendorList=" + vendorList + "]";
	}



	// VendorListSet has no @Default, so only its two annotated fields are mapped, and both are
	// required by default.
	@Root
	public static class VendorListSet {
		
		/**
		 * The count is read as sent and is never checked against the size of the vendor list.
		 */
		@Element(name = "NumVendors")
		private int numVendors;
		
		/**
		 * With inline=true, the Vendor elements repeat directly under the set with no wrapper, and
		 * each becomes one ExchangeRatesSet in document order.
		 */
		@ElementList(entry = "Vendor", inline = true)
		private List<ExchangeRatesSet> vendor;
		
		public int getNumVendors() {
			return numVendors;
		}
		
		public List<ExchangeRatesSet> getVendor() {
			return vendor;
		}
		
		public void setNumVendors(int numVendors) {
			this.numVendors = numVendors;
		}

		public void setVendor(List<ExchangeRatesSet> vendor) {
			this.vendor = vendor;
		}

		@Override
		public String toString() {
			return "VendorListSet [numVendors=" + numVendors
					+ ", vendor=" + vendor + "]";
		}
		
	}
	
	

}
