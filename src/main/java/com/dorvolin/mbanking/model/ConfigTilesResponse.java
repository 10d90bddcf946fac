/*
 * Simple XML mapping for the reply carrying tile configuration. It holds a status block with a
 * success flag, code and text, a root-level message, and a PayloadDetails block with tile
 * configurations and two lists of property strings. @Default with FIELD and required=false maps
 * every field by its name and lets any element be absent, leaving null or false instead of failing
 * the read. Callers read the result through the getters after deserialising.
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

/**
 * The default namespace is FlexibleMobileBanking. The ns numbers declared here differ from those
 * in the request classes, for example BasicMobileBanking is ns10 here but ns2 there.
 */
@Root
@Default(value = DefaultType.FIELD, required = false)
@Namespace(reference = "http://www.bank-platform.example/FlexibleMobileBanking_v1_0")
@NamespaceList(value = {

@Namespace(prefix = "ns9", reference = "http://www.bank-platform.example/McommerceBanking_v1_0"),
		@Namespace(prefix = "ns8", reference = "http://www.bank-platform.example/Common_v1_0"),
		@Namespace(prefix = "ns7", reference = "http://www.bank-platform.example/SmsProvider_v1_0"),
		@Namespace(prefix = "ns10", reference = "http://www.bank-platform.example/BasicMobileBanking_v1_0"),
		@Namespace(prefix = "ns5", reference = "http://www.bank-platform.example/BasicBanking_v1_0"),
		@Namespace(prefix = "ns2", reference = "http://www.bank-platform.example/Merchant_v1_0"),
		@Namespace(prefix = "ns3", reference = "http://www.bank-platform.example/CoreBanking_v1_0"),
		@Namespace(prefix = "ns11", reference = "http://www.bank-platform.example/AnonymousMobileBanking_v1_0"),
		@Namespace(prefix = "ns4", reference = "http://www.bank-platform.example/LDOverview_v1_0"),
		@Namespace(prefix = "ns6", reference = "http://www.bank-platform.example/LoanPaymentSchedule_v1_0"),
		@Namespace(reference = "http://www.bank-platform.example/FlexibleMobileBanking_v1_0") })
public class ConfigTilesResponse implements Serializable {
	// Must stay unchanged for previously serialised instances to deserialise.
	private static final long serialVersionUID = -3395663172356228197L;
	// All three @Path("status") fields read children of one shared status element.
	@Path("status")
	private boolean successful;
	@Path("status")
	private String responseCode;
	@Path("status")
	private String statusText;
	// Has no @Path, so message is a direct child of the root.
	private String message;
	// tilesData and both lists below share one PayloadDetails element.
	@Path("PayloadDetails")
	private TilesData tilesData;
	// Not inline, so each list has its own wrapper named after the field, holding Property entries
	// read as plain strings; an absent wrapper leaves the list null.
	@Path("PayloadDetails")
	@ElementList(required = false, entry = "Property", type = String.class)
	private List<String> mobileTileProperties;
	@Path("PayloadDetails")
	@ElementList(required = false, entry = "Property", type = String.class)
	private List<String> mobileTextProperties;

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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public TilesData getTilesData() {
		return tilesData;
	}

	public void setTilesData(TilesData tilesData) {
		this.tilesData = tilesData;
	}

	public List<String> getMobileTileProperties() {
		return mobileTileProperties;
	}

	public void setMobileTileProperties(List<String> mobileTileProperties) {
		this.mobileTileProperties = mobileTileProperties;
	}

	public List<String> getMobileTextProperties() {
		return mobileTextProperties;
	}

	public void setMobileTextProperties(List<String> mobileTextProperties) {
		this.mobileTextProperties = mobileTextProperties;
	}

	// Prints every field, with the nested list relying on TilesData's own toString.
	@Override
	public String toString() {
		return "ConfigTilesResponse [successful=" + successful
				+ ", responseCode=" + responseCode + ", statusText="
				+ statusText + ", message=" + message + ", tilesData="
				+ tilesData + ", mobileTileProperties=" + mobileTileProperties
				+ ", mobileTextProperties=" + mobileTextProperties + "]";
	}

	@Root
	public static class TilesData {
		/**
		 * inline=true puts the TileConfiguration entries straight inside the tilesData element
		 * with no list wrapper; if none are present, the list stays null.
		 */
		@ElementList(entry = "TileConfiguration", required = false, inline = true)
		private List<TileConfiguration> tileConfiguration;

		public List<TileConfiguration> getTileConfiguration() {
			return tileConfiguration;
		}

		public void setTileConfiguration(
				List<TileConfiguration> tileConfiguration) {
			this.tileConfiguration = tileConfiguration;
		}

		@Override
		public String toString() {
			return "TilesData [tileConfiguration=" + tileConfiguration + "]";
		}

	}

}
