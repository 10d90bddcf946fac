/*
 * Carries the six string values of a first-contact request and maps them to and from XML with the
 * Simple framework. The root element is MobileFirstContactRq in the BasicMobileBanking namespace,
 * and the other namespaces are declared on it. Callers fill it through the setters. equals and
 * hashCode walk the same six fields in the same order.
 */
package com.dorvolin.mbanking.model;

import com.dorvolin.mbanking.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name="MobileFirstContactRq")
@NamespaceList({
	@Namespace(reference="http://www.alnevan-computing.com/McommerceBanking_v1_0"),
	@Namespace(prefix="ns2", reference="http://www.alnevan-computing.com/Common_v1_0"),
	@Namespace(prefix="ns3", reference="http://www.alnevan-computing.com/BasicBanking_v1_0"),
	@Namespace(prefix="ns4", reference="http://www.alnevan-computing.com/Merchant_v1_0"),
	@Namespace(prefix="ns5", reference="http://www.alnevan-computing.com/SmsProvider_v1_0"),
	@Namespace(prefix="ns6", reference="http://www.alnevan-computing.com/BasicMobileBanking_v1_0"),
	@Namespace(prefix="ns7", reference="http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0"),
	@Namespace(prefix="ns8", reference="http://www.alnevan-computing.com/CoreBanking_v1_0")
})
@Namespace(prefix="ns6", reference="http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
public class MobileFirstContact  {
	
	// Each field below is a plain @Element, which Simple treats as required: reading XML that
	// lacks any of the six elements fails instead of leaving the field null. Each names the
	// reference bound to ns6 on the root.
	@Element
	@Namespace(reference="http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String trackingId;
	
	@Element
	@Namespace(reference="http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String downloadAuthCode;
	
	@Element
	@Namespace(reference="http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String appVersion;
	
	@Element
	@Namespace(reference="http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String serialisationVersion;
	
	@Element
	@Namespace(reference="http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String mobileChannel;
	
	@Element
	@Namespace(reference="http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	private String languageCode;

	public String getTrackingId() {
		return trackingId;
	}

	public String getDownloadAuthCode() {
		return downloadAuthCode;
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

	public String getLanguageCode() {
		return languageCode;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setDownloadAuthCode(String downloadAuthCode) {
		this.downloadAuthCode = downloadAuthCode;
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

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}
	
	// Fields are compared in declaration order through Utils.compare. The && chain stops calling
	// it once a field differs.
	@Override
	public boolean equals(Object o) {
		if(o == this){
			return true;
		}
		
		// The instanceof test is false for null, so a null argument returns false before the cast.
		// Subclasses of this class pass the test.
		if(o instanceof MobileFirstContact == false){
			return false;
		}
		
		MobileFirstContact mfc = (MobileFirstContact)o;
		
		boolean equals = Utils.compare(trackingId, mfc.trackingId);
		equals = equals && Utils.compare(downloadAuthCode, mfc.downloadAuthCode);
		equals = equals && Utils.compare(appVersion, mfc.appVersion);
		equals = equals && Utils.compare(serialisationVersion, mfc.serialisationVersion);
		equals = equals && Utils.compare(mobileChannel, mfc.mobileChannel);
		equals = equals && Utils.compare(languageCode, mfc.languageCode);
		
		return equals;
	}
	
	// Like equals, this accepts null fields; a null field contributes 0 to the hash.
	@Override
	public int hashCode() {
		// Each step multiplies the running value by 31 and adds one field's hash, so the same
		// values in a different field order give a different result. With every field null, h is
		// 17 times 31 to the sixth power, which wraps in int arithmetic to -2092306607.
		int h = 17;
		h = h*31 + (trackingId == null ? 0 : trackingId.hashCode());
		h = h*31 + (downloadAuthCode == null ? 0 : downloadAuthCode.hashCode());
		h = h*31 + (appVersion == null ? 0 : appVersion.hashCode());
		h = h*31 + (serialisationVersion == null ? 0 : serialisationVersion.hashCode());
		h = h*31 + (mobileChannel == null ? 0 : mobileChannel.hashCode());
		h = h*31 + (languageCode == null ? 0 : languageCode.hashCode());
		return h;
	}
}
