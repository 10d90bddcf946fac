/*
 * Carries one mobile-banking instruction request as XML mapped by the Simple framework. Each field
 * becomes a child element named after it, and the getters and setters give plain access to those
 * values. The root declares the whole namespace list and puts itself in the BasicMobileBanking
 * namespace, which is bound to ns6. Each field's element is qualified with that same namespace.
 * Only mobileChannel may be missing when reading; the other six fields are required under the
 * field-level default, so Simple rejects input that lacks any of them.
 */
package com.dorvolin.mbanking.model;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root
@Default(DefaultType.FIELD)
@NamespaceList({
		// The first entry has no prefix, so McommerceBanking becomes the default namespace
		// declared on the root element, while the root element itself carries the ns6 prefix from
		// the annotation below the list.
		@Namespace(reference = "http://www.alnevan-computing.com/McommerceBanking_v1_0"),
		@Namespace(prefix = "ns2", reference = "http://www.alnevan-computing.com/Common_v1_0"),
		@Namespace(prefix = "ns3", reference = "http://www.alnevan-computing.com/BasicBanking_v1_0"),
		@Namespace(prefix = "ns4", reference = "http://www.alnevan-computing.com/Merchant_v1_0"),
		@Namespace(prefix = "ns5", reference = "http://www.alnevan-computing.com/SmsProvider_v1_0"),
		@Namespace(prefix = "ns6", reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0"),
		@Namespace(prefix = "ns7", reference = "http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0"),
		@Namespace(prefix = "ns8", reference = "http://www.alnevan-computing.com/CoreBanking_v1_0") })
@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0", prefix = "ns6")
public class MobileBankingInstructionRq {

	@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String trackingId;

	@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String customerId;

	// Overrides the required default, so a request without this element still deserializes and the
	// field is left null.
	@Element(required = false)
	@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String mobileChannel;

	@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String appVersion;
	@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String serialisationVersion;
	@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String operation;
	// Held as an opaque string; nothing in this class encrypts or decrypts it.
	@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String encryptedPayload;

	public String getTrackingId() {
		return trackingId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getSerialisationVersion() {
		return serialisationVersion;
	}

	public String getOperation() {
		return operation;
	}

	public String getEncryptedPayload() {
		return encryptedPayload;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setSerialisationVersion(String serialisationVersion) {
		this.serialisationVersion = serialisationVersion;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setEncryptedPayload(String encryptedPayload) {
		this.encryptedPayload = encryptedPayload;
	}

	public void setMobileChannel(String mobileChannel) {
		this.mobileChannel = mobileChannel;
	}

	public String getMobileChannel() {
		return mobileChannel;
	}

}
