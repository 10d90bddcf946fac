/*
 * Simple XML mapping for a reply holding a status block, a root-level message and a PayloadDetails
 * block with a list of branch detail sets. @Default with required=false maps every field by name
 * and lets any element be missing, leaving null or false. The root uses prefix ns7 for
 * FlexibleMobileBanking, and the unprefixed namespace declared on it is SmsProvider.
 */
package com.dorvolin.mbanking.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root
@Default(value = DefaultType.FIELD, required = false)
@Namespace(prefix = "ns7", reference = "http://www.bank-platform.example/FlexibleMobileBanking_v1_0")
@NamespaceList(value = {

		@Namespace(reference = "http://www.bank-platform.example/SmsProvider_v1_0"),
		@Namespace(prefix = "ns4", reference = "http://www.bank-platform.example/Common_v1_0"),
		@Namespace(prefix = "ns2", reference = "http://www.bank-platform.example/McommerceBanking_v1_0"),
		@Namespace(prefix = "ns6", reference = "http://www.bank-platform.example/BasicMobileBanking_v1_0"),
		@Namespace(prefix = "ns3", reference = "http://www.bank-platform.example/BasicBanking_v1_0"),
		@Namespace(prefix = "ns5", reference = "http://www.bank-platform.example/Merchant_v1_0"),
		@Namespace(prefix = "ns8", reference = "http://www.bank-platform.example/CoreBanking_v1_0"),
		@Namespace(prefix = "ns9", reference = "http://www.bank-platform.example/AnonymousMobileBanking_v1_0"),
		@Namespace(prefix = "ns7", reference = "http://www.bank-platform.example/FlexibleMobileBanking_v1_0") })
public class CurrentLocationResponce implements Serializable {

	// Keep fixed so earlier serialised instances still read back.
	private static final long serialVersionUID = -4181843686719742116L;

	// These three fields are children of one shared status element; successful stays false when
	// absent.
	@Path("status")
	private boolean successful;
	@Path("status")
	private String responseCode;
	@Path("status")
	private String statusText;
	// Read straight under the root, outside status.
	private String message;
	// Holds the PayloadDetails content; null when that block is absent.
	@Path("PayloadDetails")
	private LbsDataSet lbsData;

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

	public LbsDataSet getLbsData() {
		return lbsData;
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

	public void setLbsData(LbsDataSet lbsData) {
		this.lbsData = lbsData;
	}

	@Override
	public String toString() {
		return "CurrentLocationResponce [successful=" + successful
				+ ", responseCode=" + responseCode + ", statusText="
				+ statusText + ", message=" + message + ", lbsData=" + lbsData
				+ "]";
	}

	@Root
	public static class LbsDataSet {
		/**
		 * inline=true reads BranchDetailsSet entries directly inside the lbsData element without a
		 * wrapper; if none are present, the list stays null.
		 */
		@ElementList(entry = "BranchDetailsSet", required = false, inline = true)
		private List<BranchDetailsSet> branchDetailsSet;

		public List<BranchDetailsSet> getBranchDetailsSet() {
			return branchDetailsSet;
		}

		public void setBranchDetailsSet(List<BranchDetailsSet> branchDetailsSet) {
			this.branchDetailsSet = branchDetailsSet;
		}

		@Override
		public String toString() {
			return "LbsDataSet [branchDetailsSet=" + branchDetailsSet + "]";
		}

	}

}
