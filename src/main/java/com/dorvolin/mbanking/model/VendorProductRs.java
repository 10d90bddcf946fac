/*
 * Maps a server response into a status part and a payload part using Simple XML. successful,
 * responseCode and statusText are read from inside a status element. A vendor list set and a
 * product set are read from inside a PayloadDetails element. The root is bound to the ns6
 * namespace, and the other prefixes are declared in the namespace list. Each nested set pairs a
 * count element with an inline list of entries, and its toString delegates to that list.
 */
package com.dorvolin.mbanking.model;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Because required=false, any missing element keeps its Java default. successful becomes false,
 * and the strings and both sets become null.
 */
@Default(required = false, value = DefaultType.FIELD)
@Root
@NamespaceList({ @Namespace(reference = "http://schemas.bankapp.example/FlexibleMobileBanking_v1_0"),
		@Namespace(prefix = "ns2",
		reference = "http://schemas.bankapp.example/Merchant_v1_0"), 
		@Namespace(prefix = "ns3",
		reference = "http://schemas.bankapp.example/McommerceBanking_v1_0"), 
		@Namespace(prefix = "ns4",
		reference = "http://schemas.bankapp.example/Common_v1_0"), 
		@Namespace(prefix = "ns5",
		reference = "http://schemas.bankapp.example/BasicBanking_v1_0"), 
		@Namespace(prefix = "ns6",
		reference = "http://schemas.bankapp.example/BasicMobileBanking_v1_0"), 
		@Namespace(prefix = "ns7",
		reference = "http://schemas.bankapp.example/CoreBanking_v1_0"),
		@Namespace(prefix = "ns8",
		reference = "http://schemas.bankapp.example/SmsProvider_v1_0") })
@Namespace(prefix = "ns6",
		reference = "http://schemas.bankapp.example/BasicMobileBanking_v1_0")
public class VendorProductRs {
	// @Path places this field's element inside a status element rather than directly under the
	// root. The field name serves as the element name.
	@Path("status")
	private boolean successful;

	@Path("status")
	private String responseCode;

	@Path("status")
	private String statusText;
	
	// Both sets are read from the same PayloadDetails element. A response that carries only one
	// kind leaves the other getter returning null.
	@Path("PayloadDetails")
	private VendorListSet vendorList;

	@Path("PayloadDetails")
	private VendorProductSet vendorProducts;

	public boolean isSuccessful() {
		return successful;

	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public VendorListSet getVendorList() {
		return vendorList;
	}

	public void setVendorList(VendorListSet vendorList) {
		this.vendorList = vendorList;
	}

	public VendorProductSet getVendorProducts() {
		return vendorProducts;
	}

	public void setVendorProducts(VendorProductSet vendorProducts) {
		this.vendorProducts = vendorProducts;
	}

	@Root
	public static class VendorListSet {

		/**
		 * The count comes from its own NumVendors element and is never checked against the length
		 * of the list below.
		 */
		@Element(name = "NumVendors")
		private int NumVendors;

		/**
		 * With inline=true, the Vendor elements sit directly under PayloadDetails with no wrapping
		 * list element.
		 */
		@ElementList(entry = "Vendor", inline = true)
		private List<Vendor> Vendor;

		public int getNumVendors() {
			return NumVendors;
		}

		public void setNumVendors(int numVendors) {
			NumVendors = numVendors;
		}

		public List<Vendor> getVendor() {
			return Vendor;
		}

		public void setVendor(List<Vendor> Vendor) {
			this.Vendor = Vendor;
		}

		@Override
		public String toString() {
			// getVendor() returns null when the list was never set. In that case this call throws
			// NullPointerException.
			return getVendor().toString();
		}
	}



		
		
	@Root
	public static class VendorProductSet {

		@Element(name = "NumProducts")
		private int NumProducts;

		/**
		 * The Product entries are inline as well and are bound to MenuProduct objects.
		 */
		@ElementList(entry = "Product", inline = true)
		private List<MenuProduct> Product;

		public int getNumProducts() {
			return NumProducts;
		}

		public void setNumProducts(int numProducts) {
			NumProducts = numProducts;
		}

		public List<MenuProduct> getProduct() {
			return Product;
		}

		public void setProduct(List<MenuProduct> product) {
			this.Product = product;
		}

		@Override
		public String toString() {
			// This throws NullPointerException when no product list was set.
			return getProduct().toString();
		}
	}	
	
		
	}
