/*
 * Holds the reply to a first-contact request as read from XML by the Simple framework. It carries
 * the tracking and download codes, a status block, optional configuration and style objects, and
 * lists of text properties and image links. Most elements are marked optional, so an absent one
 * leaves its field null. The list setters copy their input, while the getters hand back the stored
 * objects directly.
 */
package com.dorvolin.mbanking.model;

import java.io.Serializable;
import java.util.ArrayList;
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
@Namespace(prefix="ns6", reference="http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
@NamespaceList({
	@Namespace(reference="http://www.alnevan-computing.com/BasicBanking_v1_0"),
	@Namespace(prefix="ns2", reference="http://www.alnevan-computing.com/Common_v1_0"),
	@Namespace(prefix="ns3", reference="http://www.alnevan-computing.com/McommerceBanking_v1_0"),
	@Namespace(prefix="ns4", reference="http://www.alnevan-computing.com/Merchant_v1_0"),
	@Namespace(prefix="ns5", reference="http://www.alnevan-computing.com/SmsProvider_v1_0"),
	@Namespace(prefix="ns6", reference="http://www.alnevan-computing.com/BasicMobileBanking_v1_0"),
	@Namespace(prefix="ns7", reference="http://www.alnevan-computing.com/CoreBanking_v1_0")
})
@Default(DefaultType.FIELD)
public class MobileFirstContactRs implements Serializable{

	// A fixed serial version keeps Java serialization stable across builds. If it changed, reading
	// previously serialized instances would fail with InvalidClassException.
	private static final long serialVersionUID = -1977574767334006488L;
	
	@Element(required=false)
	private String trackingId;
	
	@Element(required=false)
	private String downloadAuthCode;
	
	@Element(required=false)
	private MobileConfigurationParams mobileConfigurationParams;
	
	// The three @Path("status") fields live as children of one status element rather than directly
	// under the root. They carry no required=false, so the class-level @Default rule decides
	// whether they are required. As a primitive, successful reads false until the XML or
	// setSuccessful sets it.
	@Path("status")
 	private boolean successful;
 
 	@Path("status")
 	private String responseCode;
 	
 	@Path("status")
 	private String statusText;
 	
 	// Without inline=true the list is wrapped in an element of its own, with one Property child
 	// per string. The next list does the same with Link entries mapped to MobileImageProperties.
 	@ElementList(entry = "Property", type = String.class, required=false)
 	private List<String> mobileTextProperties;

 	@ElementList(entry = "Link", required=false, type =MobileImageProperties.class)
 	private List<MobileImageProperties> mobileImageProperties;
 	
 	@Element(required=false)
 	private StyleParams mobileStyleParams;

	public String getTrackingId() {
		return trackingId;
	}

	public String getDownloadAuthCode() {
		return downloadAuthCode;
	}

	public MobileConfigurationParams getMobileConfigurationParams() {
		return mobileConfigurationParams;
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

	// Returns the stored list itself, so changes the caller makes show up in this object and in
	// toString.
	public List<String> getMobileTextProperties() {
		return mobileTextProperties;
	}

	public List<MobileImageProperties> getMobileImageProperties() {
		return mobileImageProperties;
	}

	public StyleParams getMobileStyleParams() {
		return mobileStyleParams;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setDownloadAuthCode(String downloadAuthCode) {
		this.downloadAuthCode = downloadAuthCode;
	}

	public void setMobileConfigurationParams(
			MobileConfigurationParams mobileConfigurationParams) {
		this.mobileConfigurationParams = mobileConfigurationParams;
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

	// Copies the given list, so later changes to the caller's list do not reach this object. A
	// null argument throws NullPointerException from the ArrayList constructor.
	public void setMobileTextProperties(List<String> mobileTextProperties) {
		this.mobileTextProperties = new ArrayList<String>(mobileTextProperties);
	}

	public void setMobileImageProperties(
			List<MobileImageProperties> mobileImageProperties) {
		// Same copying rule as setMobileTextProperties, including the exception on a null
		// argument.
		this.mobileImageProperties = new ArrayList<MobileImageProperties>(mobileImageProperties);
	}

	public void setMobileStyleParams(StyleParams mobileStyleParams) {
		this.mobileStyleParams = mobileStyleParams;
	}

	// @Default(DefaultType.FIELD) maps imageName and imageLink as child elements of each Link
	// entry without per-field annotations.
	@Root
	@Default(DefaultType.FIELD)
	public static class MobileImageProperties{
		private String imageName;
		
		private String imageLink;

		public String getImageName() {
			return imageName;
		}

		public String getImageLink() {
			return imageLink;
		}

		public void setImageName(String imageName) {
			this.imageName = imageName;
		}

		public void setImageLink(String imageLink) {
			this.imageLink = imageLink;
		}
		
		@Override
		public String toString() {
			// Joins the two values with a bar: imageName "logo" and imageLink "img/logo.png" give
			// logo|img/logo.png. A null in either place prints as null.
			return new StringBuilder(String.valueOf(imageName)).append('|').append(imageLink).toString();
		}
	}
	@Override
	public String toString() {
		// Null fields print as null and lists print through List.toString. The nested
		// configuration and style objects print through their own toString.
		StringBuilder builder = new StringBuilder();
		builder.append("MobileFirstContactRs [");
		builder.append("trackingId=");
		builder.append(trackingId);
		builder.append(", ");
		builder.append("downloadAuthCode=");
		builder.append(downloadAuthCode);
		builder.append(", ");
		builder.append("mobileConfigurationParams=");
		builder.append(mobileConfigurationParams);
		builder.append(", ");
		builder.append("successful=");
		builder.append(successful);
		builder.append(", ");
		builder.append("responseCode=");
		builder.append(responseCode);
		builder.append(", ");
		builder.append("statusText=");
		builder.append(statusText);
		builder.append(", ");
		builder.append("mobileTextProperties=");
		builder.append(mobileTextProperties);
		builder.append(", ");
		builder.append("mobileImageProperties=");
		builder.append(mobileImageProperties);
		builder.append(", ");
		builder.append("mobileStyleParams=");
		builder.append(mobileStyleParams);
		builder.append("]");
		return builder.toString();
	}
	
}
