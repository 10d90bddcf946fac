/*
 * Holds the configuration a mobile app receives for a customer, serialized to and from XML by the
 * Simple framework with every field optional. Code builds instances through the nested Builder,
 * which fills one private instance field by field. The Builder's create() then checks that the
 * mandatory settings are present before handing the instance out. The three connection fields live
 * under a nested CommunicationsUpdate element. equals compares the settings one at a time and
 * stops at the first difference, and hashCode folds only the first seven of those settings.
 */
package com.dorvolin.mbanking.model;

import com.dorvolin.mbanking.utils.Utils;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * required=false here makes every field optional by default, so a document missing any element
 * still deserializes with that field left null. The explicit required=false on two of the
 * connection fields repeats this.
 */
@Root
@Default(required = false, value = DefaultType.FIELD)
@Namespace(prefix = "ns6", reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
public class MobileConfigurationParams {

	private String customerId;
	private String countryCode;
	private String languageCode;
	private String timeZone;
	/**
	 * Boolean and Integer wrappers rather than primitives, so an absent setting reads as null and
	 * stays distinct from false or zero; the Builder's null checks depend on this.
	 */
	private Boolean promptToConfirmDataAccess;
	private Boolean customerControlPromptToConfirmDataAccess;
	private String brand;
	private String appPrefix;
	private String signupOTP;
	private String familiarPhrase;
	private String activationCode;
	/**
	 * The counts, lengths and times below carry no range check in this class, so zero or negative
	 * values pass through unchanged.
	 */
	private Integer numTransactions;
	private Integer activateCodeLength;
	private Boolean activationCodeNumeric;
	private Integer pinKeyLength;
	private Boolean pinNumeric;
	private Integer maxPinRetryAttempts;
	private Integer loginTimeout;
	private Integer promptResyncCheckTime;
	private Integer appOptions;
	/**
	 * These three fields share the CommunicationsUpdate path, so they are written as children of a
	 * single CommunicationsUpdate element; primaryURL is the only one of them that create()
	 * insists on.
	 */
	@Path("CommunicationsUpdate")
	private String primaryURL;
	@Path("CommunicationsUpdate")
	@Element(required = false)
	private String secondaryURL;
	@Path("CommunicationsUpdate")
	@Element(required = false)
	private String sessionID;
	private Boolean pinEntryOnFaceDownGesture;
	private Boolean pinEntryOnShakeGesture;
	private Boolean printingEnabled;
	private String printerId;

	/**
	 * Outside code cannot call this constructor; the nested Builder creates the instance it fills.
	 */
	private MobileConfigurationParams() {
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public Boolean getPromptToConfirmDataAccess() {
		return promptToConfirmDataAccess;
	}

	public Boolean getCustomerControlPromptToConfirmDataAccess() {
		return customerControlPromptToConfirmDataAccess;
	}

	public String getBrand() {
		return brand;
	}

	public String getAppPrefix() {
		return appPrefix;
	}

	public String getSignupOTP() {
		return signupOTP;
	}

	public String getFamiliarPhrase() {
		return familiarPhrase;
	}

	public String getActivationCode() {
		return activationCode;
	}

	public Integer getNumTransactions() {
		return numTransactions;
	}

	public Integer getActivateCodeLength() {
		return activateCodeLength;
	}

	public Boolean getActivationCodeNumeric() {
		return activationCodeNumeric;
	}

	public Integer getPinKeyLength() {
		return pinKeyLength;
	}

	public Boolean getPinNumeric() {
		return pinNumeric;
	}

	public Integer getMaxPinRetryAttempts() {
		return maxPinRetryAttempts;
	}

	public Integer getLoginTimeout() {
		return loginTimeout;
	}

	public Integer getPromptResyncCheckTime() {
		return promptResyncCheckTime;
	}

	public Integer getAppOptions() {
		return appOptions;
	}

	public String getPrimaryURL() {
		return primaryURL;
	}

	public String getSecondaryURL() {
		return secondaryURL;
	}

	/**
	 * Exposes the sessionID field under a getter with different casing, while the setter keeps the
	 * field's casing.
	 */
	public String getSessionId() {
		return sessionID;
	}

	/**
	 * These public setters let a built instance be changed afterwards, even back to null, and
	 * nothing re-checks the fields that create() required.
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setPromptToConfirmDataAccess(Boolean promptToConfirmDataAccess) {
		this.promptToConfirmDataAccess = promptToConfirmDataAccess;
	}

	public void setCustomerControlPromptToConfirmDataAccess(
			Boolean customerControlPromptToConfirmDataAccess) {
		this.customerControlPromptToConfirmDataAccess = customerControlPromptToConfirmDataAccess;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setAppPrefix(String appPrefix) {
		this.appPrefix = appPrefix;
	}

	public void setSignupOTP(String signupOTP) {
		this.signupOTP = signupOTP;
	}

	public void setFamiliarPhrase(String familiarPhrase) {
		this.familiarPhrase = familiarPhrase;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public void setNumTransactions(Integer numTransactions) {
		this.numTransactions = numTransactions;
	}

	public void setActivateCodeLength(Integer activateCodeLength) {
		this.activateCodeLength = activateCodeLength;
	}

	public void setActivationCodeNumeric(Boolean activationCodeNumeric) {
		this.activationCodeNumeric = activationCodeNumeric;
	}

	public void setPinKeyLength(Integer pinKeyLength) {
		this.pinKeyLength = pinKeyLength;
	}

	public void setPinNumeric(Boolean pinNumeric) {
		this.pinNumeric = pinNumeric;
	}

	public void setMaxPinRetryAttempts(Integer maxPinRetryAttempts) {
		this.maxPinRetryAttempts = maxPinRetryAttempts;
	}

	public void setLoginTimeout(Integer loginTimeout) {
		this.loginTimeout = loginTimeout;
	}

	public void setPromptResyncCheckTime(Integer promptResyncCheckTime) {
		this.promptResyncCheckTime = promptResyncCheckTime;
	}

	public void setAppOptions(Integer appOptions) {
		this.appOptions = appOptions;
	}

	public void setPrimaryURL(String primaryURL) {
		this.primaryURL = primaryURL;
	}

	public void setSecondaryURL(String secondaryURL) {
		this.secondaryURL = secondaryURL;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public Boolean getPinEntryOnFaceDownGesture() {
		return pinEntryOnFaceDownGesture;
	}

	public void setPinEntryOnFaceDownGesture(Boolean pinEntryOnFaceDownGesture) {
		this.pinEntryOnFaceDownGesture = pinEntryOnFaceDownGesture;
	}

	public Boolean getPinEntryOnShakeGesture() {
		return pinEntryOnShakeGesture;
	}

	public void setPinEntryOnShakeGesture(Boolean pinEntryOnShakeGesture) {
		this.pinEntryOnShakeGesture = pinEntryOnShakeGesture;
	}

	public Boolean getPrintingEnabled() {
		return printingEnabled;
	}

	public void setPrintingEnabled(Boolean printingEnabled) {
		this.printingEnabled = printingEnabled;
	}

	public String getPrinterId() {
		return printerId;
	}

	public void setPrinterId(String printerId) {
		this.printerId = printerId;
	}

	/**
	 * Returns true for the same reference and false for null or any other type. Otherwise it walks
	 * the settings in a fixed order and becomes false at the first pair that Utils.compare reports
	 * as different.
	 */
	@Override
	public boolean equals(final Object obj) {
		boolean result = true;

		if (obj != this) {
			if (obj instanceof MobileConfigurationParams == false) {
				result = false;
			} else {
				final MobileConfigurationParams other = (MobileConfigurationParams) obj;

				// The else-if chain ends at the first mismatch, so later comparisons are skipped.
				// pinEntryOnFaceDownGesture and pinEntryOnShakeGesture are not in the chain, so
				// two instances that differ only there compare equal.
				if (!Utils.compare(customerId, other.customerId)) {
					result = false;
				} else if (!Utils.compare(countryCode, other.countryCode)) {
					result = false;
				} else if (!Utils.compare(languageCode, other.languageCode)) {
					result = false;
				} else if (!Utils.compare(timeZone, other.timeZone)) {
					result = false;
				} else if (!Utils.compare(promptToConfirmDataAccess, other.promptToConfirmDataAccess)) {
					result = false;
				} else if (!Utils.compare(customerControlPromptToConfirmDataAccess,
						other.customerControlPromptToConfirmDataAccess)) {
					result = false;
				} else if (!Utils.compare(brand, other.brand)) {
					result = false;
				} else if (!Utils.compare(appPrefix, other.appPrefix)) {
					result = false;
				} else if (!Utils.compare(signupOTP, other.signupOTP)) {
					result = false;
				} else if (!Utils.compare(familiarPhrase, other.familiarPhrase)) {
					result = false;
				} else if (!Utils.compare(activationCode, other.activationCode)) {
					result = false;
				} else if (!Utils.compare(numTransactions, other.numTransactions)) {
					result = false;
				} else if (!Utils.compare(activateCodeLength, other.activateCodeLength)) {
					result = false;
				} else if (!Utils.compare(activationCodeNumeric, other.activationCodeNumeric)) {
					result = false;
				} else if (!Utils.compare(pinKeyLength, other.pinKeyLength)) {
					result = false;
				} else if (!Utils.compare(pinNumeric, other.pinNumeric)) {
					result = false;
				} else if (!Utils.compare(maxPinRetryAttempts, other.maxPinRetryAttempts)) {
					result = false;
				} else if (!Utils.compare(loginTimeout, other.loginTimeout)) {
					result = false;
				} else if (!Utils.compare(promptResyncCheckTime, other.promptResyncCheckTime)) {
					result = false;
				} else if (!Utils.compare(appOptions, other.appOptions)) {
					result = false;
				} else if (!Utils.compare(primaryURL, other.primaryURL)) {
					result = false;
				} else if (!Utils.compare(secondaryURL, other.secondaryURL)) {
					result = false;
				} else if (!Utils.compare(sessionID, other.sessionID)) {
					result = false;
				} else if (!Utils.compare(printingEnabled, other.printingEnabled)) {
					result = false;
				} else if (!Utils.compare(printerId, other.printerId)) {
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * Starts at 17, and for each of the first seven settings multiplies by 31 and adds that
	 * field's hash, or 0 when the field is null. With all seven null, the result is 17 multiplied
	 * by 31 seven times, wrapping in int arithmetic. Changing brand alone changes the hash, while
	 * changing appPrefix or any later setting does not.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (customerId == null ? 0 : customerId.hashCode());
		result = 31 * result + (countryCode == null ? 0 : countryCode.hashCode());
		result = 31 * result + (languageCode == null ? 0 : languageCode.hashCode());
		result = 31 * result + (timeZone == null ? 0 : timeZone.hashCode());
		result = 31 * result + (promptToConfirmDataAccess == null ? 0 : promptToConfirmDataAccess.hashCode());
		result = 31 * result + (customerControlPromptToConfirmDataAccess == null ? 0
				: customerControlPromptToConfirmDataAccess.hashCode());
		result = 31 * result + (brand == null ? 0 : brand.hashCode());
		return result;
	}

	/**
	 * Lists the settings up to and including sessionID; the gesture, printingEnabled and printerId
	 * fields are left out.
	 */
	@Override
	public String toString() {
		return "MobileConfigurationParams [customerId=" + customerId + ", countryCode=" + countryCode + ", languageCode="
				+ languageCode + ", timeZone=" + timeZone + ", promptToConfirmDataAccess=" + promptToConfirmDataAccess
				+ ", customerControlPromptToConfirmDataAccess=" + customerControlPromptToConfirmDataAccess + ", brand="
				+ brand + ", appPrefix=" + appPrefix + ", signupOTP=" + signupOTP + ", familiarPhrase=" + familiarPhrase
				+ ", activationCode=" + activationCode + ", numTransactions=" + numTransactions
				+ ", activateCodeLength=" + activateCodeLength + ", activationCodeNumeric=" + activationCodeNumeric
				+ ", pinKeyLength=" + pinKeyLength + ", pinNumeric=" + pinNumeric + ", maxPinRetryAttempts="
				+ maxPinRetryAttempts + ", loginTimeout=" + loginTimeout + ", promptResyncCheckTime="
				+ promptResyncCheckTime + ", appOptions=" + appOptions + ", primaryURL=" + primaryURL
				+ ", secondaryURL=" + secondaryURL + ", sessionID=" + sessionID + "]";
	}

	/**
	 * Fills a single MobileConfigurationParams through chained setters, each returning this
	 * builder, as in new Builder().setCustomerId(a).setCountryCode(b) followed by the other
	 * settings and a final create().
	 */
	public static class Builder {

		/**
		 * There is one instance per builder: create() returns this same object each time, so
		 * setter calls on the builder after create() still change the object already handed out.
		 */
		private MobileConfigurationParams configParams = new MobileConfigurationParams();

		/**
		 * Throws at the first missing mandatory setting in the order checked, while optional
		 * settings such as brand, loginTimeout or secondaryURL may stay null. For example, a
		 * builder given everything except the time zone fails with the message "Time Zone cannot
		 * be null".
		 */
		public MobileConfigurationParams create() {
			assertNotNull(configParams.getCustomerId(), "Customer Id");
			assertNotNull(configParams.getCountryCode(), "Country Id");
			assertNotNull(configParams.getLanguageCode(), "Language");
			assertNotNull(configParams.getTimeZone(), "Time Zone");
			assertNotNull(configParams.getCustomerId(), "Customer Id");
			assertNotNull(configParams.getActivationCode(), "Activation Code");
			assertNotNull(configParams.getActivateCodeLength(), "Activate code length");
			assertNotNull(configParams.getActivationCodeNumeric(), "Activation code numeric");
			assertNotNull(configParams.getPinNumeric(), "Pin numeric");
			assertNotNull(configParams.getPrimaryURL(), "Primary URL");

			return configParams;
		}

		/**
		 * Throws an unchecked exception whose message is built from the label, so callers of
		 * create() need no throws clause.
		 */
		private static void assertNotNull(final Object obj, final String label) {
			if (obj == null) {
				throw new RuntimeException(label + " cannot be null");
			}
		}

		/**
		 * Writes straight to the outer object's private field, which a nested class may access.
		 * The public setter is not used, and no value is checked until create().
		 */
		public Builder setCustomerId(String customerId) {

			this.configParams.customerId = customerId;
			return this;
		}

		public Builder setCountryCode(String countryCode) {

			this.configParams.countryCode = countryCode;
			return this;
		}

		public Builder setLanguageCode(String languageCode) {

			this.configParams.languageCode = languageCode;
			return this;
		}

		public Builder setTimeZone(String timeZone) {

			this.configParams.timeZone = timeZone;
			return this;
		}

		public Builder setPromptToConfirmDataAccess(Boolean promptToConfirmDataAccess) {

			this.configParams.promptToConfirmDataAccess = promptToConfirmDataAccess;
			return this;
		}

		public Builder setCustomerControlPromptToConfirmDataAccess(
				Boolean customerControlPromptToConfirmDataAccess) {

			this.configParams.customerControlPromptToConfirmDataAccess = customerControlPromptToConfirmDataAccess;
			return this;
		}

		public Builder setBrand(String brand) {

			this.configParams.brand = brand;
			return this;
		}

		public Builder setAppPrefix(String appPrefix) {

			this.configParams.appPrefix = appPrefix;
			return this;
		}

		public Builder setSignupOTP(String signupOTP) {

			this.configParams.signupOTP = signupOTP;
			return this;
		}

		public Builder setFamiliarPhrase(String familiarPhrase) {

			this.configParams.familiarPhrase = familiarPhrase;
			return this;
		}

		public Builder setActivationCode(String activationCode) {

			this.configParams.activationCode = activationCode;
			return this;
		}

		public Builder setNumTransactions(Integer numTransactions) {

			this.configParams.numTransactions = numTransactions;
			return this;
		}

		public Builder setActivateCodeLength(Integer activateCodeLength) {

			this.configParams.activateCodeLength = activateCodeLength;
			return this;
		}

		public Builder setActivationCodeNumeric(Boolean activationCodeNumeric) {

			this.configParams.activationCodeNumeric = activationCodeNumeric;
			return this;
		}

		public Builder setPinKeyLength(Integer pinKeyLength) {

			this.configParams.pinKeyLength = pinKeyLength;
			return this;
		}

		public Builder setPinNumeric(Boolean pinNumeric) {

			this.configParams.pinNumeric = pinNumeric;
			return this;
		}

		public Builder setMaxPinRetryAttempts(Integer maxPinRetryAttempts) {

			this.configParams.maxPinRetryAttempts = maxPinRetryAttempts;
			return this;
		}

		public Builder setLoginTimeout(Integer loginTimeout) {

			this.configParams.loginTimeout = loginTimeout;
			return this;
		}

		public Builder setPromptResyncCheckTime(Integer promptResyncCheckTime) {

			this.configParams.promptResyncCheckTime = promptResyncCheckTime;
			return this;
		}

		public Builder setAppOptions(Integer appOptions) {

			this.configParams.appOptions = appOptions;
			return this;
		}

		/**
		 * primaryURL is mandatory in create(), whereas the secondaryURL and sessionID set below
		 * are not.
		 */
		public Builder setPrimaryURL(String primaryURL) {

			this.configParams.primaryURL = primaryURL;
			return this;
		}

		public Builder setSecondaryURL(String secondaryURL) {

			this.configParams.secondaryURL = secondaryURL;
			return this;
		}

		public Builder setSessionID(String sessionID) {

			this.configParams.sessionID = sessionID;
			return this;
		}
	}
}
