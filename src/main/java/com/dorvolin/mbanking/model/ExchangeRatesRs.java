/*
 * Maps an exchange-rates reply whose root is in the BasicMobileBanking namespace (prefix ns6),
 * with the other schema namespaces declared on the root and Merchant as the unprefixed default.
 * @Default(FIELD) maps every field, but required is left at its default here. As a result
 * customerId, which has no annotation of its own, must be present, while the four fields marked
 * required=false may be missing. The encrypted payload is carried as an opaque string for the
 * caller to handle.
 */
package com.dorvolin.mbanking.model;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root()
@Namespace(prefix="ns6", reference="http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
@NamespaceList({
	@Namespace(prefix="ns2", reference="http://www.alnevan-computing.com/CoreBanking_v1_0"),
	@Namespace(prefix="ns4", reference="http://www.alnevan-computing.com/Common_v1_0"),
	@Namespace(prefix="ns6", reference="http://www.alnevan-computing.com/BasicMobileBanking_v1_0"),
	@Namespace(prefix="ns8", reference="http://www.alnevan-computing.com/McommerceBanking_v1_0"),
	@Namespace(prefix="ns3", reference="http://www.alnevan-computing.com/BasicBanking_v1_0"),
	@Namespace(reference="http://www.alnevan-computing.com/Merchant_v1_0"),
	@Namespace(prefix="ns5", reference="http://www.alnevan-computing.com/SmsProvider_v1_0"),
	@Namespace(prefix="ns7", reference="http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0"),
	@Namespace(prefix="ns9", reference="http://www.alnevan-computing.com/AnonymousMobileBanking_v1_0")
})
@Default(DefaultType.FIELD)
public class ExchangeRatesRs {

	private String customerId;
	
	// If this element is absent, encryptedPayload stays null.
	@Element(required = false)
	private String encryptedPayload;
	
	// The three status fields are read from children of a Status element, with a capital S here; a
	// missing successful element leaves it false.
	@Element(required = false)
	@Path("Status")
	private boolean successful;
	
	@Element(required = false)
	@Path("Status")
	private String responseCode;
	
	@Element(required = false)
	@Path("Status")
	private String statusText;
	
	public String getCustomerId() {
		return customerId;
	}

	public String getEncryptedPayload() {
		return encryptedPayload;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public String getResponseCode() {
		return responseCode;
	}
	
	public String getStatusText() {
		return statusText;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setEncryptedPayload(String encryptedPayload) {
		this.encryptedPayload = encryptedPayload;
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

	// Includes the encrypted payload string unchanged.
	@Override
	public String toString() {
		return "ExchangeRatesRs [customerId=" + customerId
				+ ", encryptedPayload=" + encryptedPayload
				+ ", successful=" + successful
				+ ", responseCode=" + responseCode + ", statusText="
				+ statusText + "]";
	}
	

}
