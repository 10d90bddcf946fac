/*
 * Simple XML mapping for a status-only reply. It has the same root namespaces, status block and
 * message as CurrentLocationResponce, but no PayloadDetails field. @Default with required=false
 * lets each of the four elements be absent, leaving false or null.
 */
package com.dorvolin.mbanking.model;

import java.io.Serializable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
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

public class CurrentLocationResponce1 implements Serializable {

	// A fixed value lets serialised instances read back as long as the fields stay compatible.
	private static final long serialVersionUID = -1309350441826767142L;

	// These three fields read from children of one shared status element; successful stays false
	// when absent.
	@Path("status")
	private boolean successful;
	@Path("status")
	private String responseCode;
	@Path("status")
	private String statusText;
	// Direct child of the root, outside status.
	private String message;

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

	// Lists all four fields.
	@Override
	public String toString() {
		return "CurrentLocationResponce1 [successful=" + successful
				+ ", responseCode=" + responseCode + ", statusText="
				+ statusText + ", message=" + message + "]";
	}

}
