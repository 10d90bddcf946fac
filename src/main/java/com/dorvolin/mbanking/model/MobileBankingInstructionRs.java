/*
 * Holds the reply to a mobile-banking instruction, mapped to XML by the Simple framework with
 * field names as element names. The identifiers and the encrypted payload sit directly under the
 * root. The five outcome fields are grouped beneath one nested Status element through @Path. The
 * root element is in the McommerceBanking namespace under prefix ns4, and the namespace list also
 * makes CoreBanking the default namespace. toString prints every field, the payload included.
 */
package com.dorvolin.mbanking.model;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Root
@Namespace(prefix = "ns4", reference = "http://www.alnevan-computing.com/McommerceBanking_v1_0")
@NamespaceList({
		@Namespace(reference = "http://www.alnevan-computing.com/CoreBanking_v1_0"),
		@Namespace(prefix = "ns2", reference = "http://www.alnevan-computing.com/Common_v1_0"),
		@Namespace(prefix = "ns3", reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0"),
		@Namespace(prefix = "ns4", reference = "http://www.alnevan-computing.com/McommerceBanking_v1_0"),
		@Namespace(prefix = "ns5", reference = "http://www.alnevan-computing.com/BasicBanking_v1_0"),
		@Namespace(prefix = "ns6", reference = "http://www.alnevan-computing.com/Merchant_v1_0"),
		@Namespace(prefix = "ns7", reference = "http://www.alnevan-computing.com/SmsProvider_v1_0"),
		@Namespace(prefix = "ns8", reference = "http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0") })

public class MobileBankingInstructionRs {

	// Required under the field default, so reading a response that lacks trackingId or customerId
	// fails.
	private String trackingId;
	private String customerId;
	// Optional, so a response that carries no payload still reads, with this field left null.
	@Element(required = false)
	private String encryptedPayload;

	// Every field annotated with this same path is read from and written into one shared Status
	// child, not a separate Status element per field.
	@Path("Status")
	@Element(required = false)
	private boolean successful;
	@Path("Status")
	@Element(required = false)
	private String responseCode;
	@Path("Status")
	@Element(required = false)
	private String statusText;
	@Path("Status")
	@Element(required = false)
	private String transactionId;
	@Path("Status")
	@Element(required = false)
	private String referenceId;

	public String getTrackingId() {
		return trackingId;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getEncryptedPayload() {
		return encryptedPayload;
	}

	public void setEncryptedPayload(String encryptedPayload) {
		this.encryptedPayload = encryptedPayload;
	}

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

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	@Override
	public String toString() {
		return "MobileBankingInstructionRs [trackingId=" + trackingId + ", customerId=" + customerId
				+ ", encryptedPayload=" + encryptedPayload + ", successful=" + successful + ", responseCode="
				+ responseCode + ", statusText=" + statusText + ", transactionId=" + transactionId + ", referenceId="
				+ referenceId + "]";
	}
}
