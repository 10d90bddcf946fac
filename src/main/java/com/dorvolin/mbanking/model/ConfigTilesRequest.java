/*
 * Simple XML mapping for an outgoing MobileBankingInstructionRq. The caller fills seven strings
 * through setters, and a Simple serializer writes each field as a child element of the root. All
 * data sits in the BasicMobileBanking namespace; nothing here validates, encodes or encrypts the
 * values.
 */
package com.dorvolin.mbanking.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name="MobileBankingInstructionRq")
@Namespace(prefix="ns2", reference="http://www.bank-platform.example/BasicMobileBanking_v1_0")
@NamespaceList(value = {
		@Namespace(reference = "http://www.bank-platform.example/FlexibleMobileBanking_v1_0"),
	      @Namespace(prefix = "ns2", reference = "http://www.bank-platform.example/BasicMobileBanking_v1_0"),
	      @Namespace(prefix = "ns3", reference = "http://www.bank-platform.example/Merchant_v1_0"),
	      @Namespace(prefix = "ns4", reference = "http://www.bank-platform.example/Common_v1_0"),
	      @Namespace(prefix = "ns5", reference = "http://www.bank-platform.example/McommerceBanking_v1_0"),
	      @Namespace(prefix = "ns6", reference = "http://www.bank-platform.example/BasicBanking_v1_0"),
	      @Namespace(prefix = "ns7", reference = "http://www.bank-platform.example/AnonymousMobileBanking_v1_0"),
	      @Namespace(prefix = "ns8", reference = "http://www.bank-platform.example/CoreBanking_v1_0"),  
	    		@Namespace(prefix = "ns9", reference = "http://www.bank-platform.example/SmsProvider_v1_0") }
	    )
public class ConfigTilesRequest {

	 // Each @Element is required by default, so serialising with any field null throws instead of
	 // leaving the element out; every child binds to the same namespace as the root.
	 @Element
     @Namespace(reference = "http://www.bank-platform.example/BasicMobileBanking_v1_0")
   private String trackingId;
	 
	 @Element
     @Namespace(reference = "http://www.bank-platform.example/BasicMobileBanking_v1_0")
	 private String customerId;
	 
	 @Element
     @Namespace(reference = "http://www.bank-platform.example/BasicMobileBanking_v1_0")
	 private String appVersion;
	 
	 @Element
     @Namespace(reference = "http://www.bank-platform.example/BasicMobileBanking_v1_0")
	 private String serialisationVersion;
	 
	 @Element
     @Namespace(reference = "http://www.bank-platform.example/BasicMobileBanking_v1_0")
	 private String mobileChannel;
	 
	 @Element
     @Namespace(reference = "http://www.bank-platform.example/BasicMobileBanking_v1_0")
	 private String operation;
	 
	 // Carried as one opaque string; whatever the setter received is written as is.
	 @Element
     @Namespace(reference = "http://www.bank-platform.example/BasicMobileBanking_v1_0")
	 private String encryptedPayload;

	// Accessors only; the serializer reads and writes the annotated fields directly.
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

	public String getMobileChannel() {
		return mobileChannel;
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

	public void setMobileChannel(String mobileChannel) {
		this.mobileChannel = mobileChannel;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setEncryptedPayload(String encryptedPayload) {
		this.encryptedPayload = encryptedPayload;
	}

	

}
