/*
 * Builds the outgoing exchange-rates request, which Simple XML writes as a
 * MobileBankingInstructionRq root element in the BasicMobileBanking namespace under prefix ns2.
 * The namespace list declares the other schema namespaces on the root, with FlexibleMobileBanking
 * as the unprefixed default, so nested content can use those prefixes. A caller fills the six
 * string fields through setters before serialising, and the getters only return them. The class
 * has no @Default, so only these annotated fields are written.
 */
package com.dorvolin.mbanking.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * The explicit root name overrides the class name, so the element name on the wire does not depend
 * on this type's name.
 */
@Root(name = "MobileBankingInstructionRq")
@Namespace(prefix = "ns2", reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
@NamespaceList({
	@Namespace(reference = "http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0"),
	@Namespace(prefix = "ns2", reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0"),
	@Namespace(prefix = "ns3", reference = "http://www.alnevan-computing.com/Merchant_v1_0"),
	@Namespace(prefix = "ns4", reference = "http://www.alnevan-computing.com/Common_v1_0"),
	@Namespace(prefix = "ns5", reference = "http://www.alnevan-computing.com/McommerceBanking_v1_0"),
	@Namespace(prefix = "ns6", reference = "http://www.alnevan-computing.com/BasicBanking_v1_0"),
	@Namespace(prefix = "ns7", reference = "http://www.alnevan-computing.com/AnonymousMobileBanking_v1_0"),
	@Namespace(prefix = "ns8", reference = "http://www.alnevan-computing.com/CoreBanking_v1_0"),
	@Namespace(prefix = "ns9", reference = "http://www.alnevan-computing.com/SmsProvider_v1_0")
})
public class ExchangeRatesRequest {
	// Each @Element here is required by default, so all six fields must be set before writing or
	// Simple XML rejects the object. Each field is placed explicitly in the BasicMobileBanking
	// namespace.
	@Element
	@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String customerId;
	
	@Element
	@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String appVersion;
	
	@Element
	@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String serialisationVersion;
	
	@Element
	@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String mobileChannel;
	
	@Element
	@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String operation;
	
	//NOTE! Encrypt sensitive attributes prior to setting them onto this field
	@Element
	@Namespace(reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String encryptedPayload;
	
	
	public String getCustomerId() {
		return customerId;
	}
	
	public String getAppVersion() {
		return appVersion;
	}
	
	public String getSerialisationVersion() {
		return serialisationVersion;
	}
	
	public String getMobileChannel() {
		return mobileChannel;
	}
	
	public String getOperation() {
		return operation;
	}

	public String getEncryptedPayload() {
		return encryptedPayload;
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
	
	public void setMobileChannel(String mobileChannel) {
		this.mobileChannel = mobileChannel;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}
	
	// Stores the value exactly as given; any encryption has to happen before this call, as the
	// note on the field says.
	public void setEncryptedPayload(String encryptedPayload) {
		this.encryptedPayload = encryptedPayload;
	}

}
