/*
 * Holds one product entry as a plain data object that the Simple XML framework reads and writes
 * field by field, and that a nested builder assembles in code. The builder makes one empty
 * instance up front. Each chained builder call forwards to the matching setter on that instance,
 * and create() checks values before handing that same instance back. equals compares every field,
 * id included, through Utils.compare, while toString prints every field except id. Instances share
 * no state, and each builder owns exactly one product.
 */
package com.dorvolin.mbanking.model;

import com.dorvolin.mbanking.utils.Utils;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/**
 * With DefaultType.FIELD the serializer maps every field without a per-field annotation. With
 * required = false, a document that omits some elements still loads, and those fields keep the
 * values a new instance starts with: null, false or 0.
 */
@Root
@Default(required = false, value = DefaultType.FIELD)
public class MenuProduct {

	/**
	 * Every field is mapped by default, so adding, renaming or removing a field here changes the
	 * XML this class reads and writes. equals, toString and the builder below each list the fields
	 * by hand, so they must be updated along with it.
	 */
	private long id;
	private String tabName;
	private String vendorId;
	private String productId;
	private String title;
	private String description;
	private String extraInfo;
	private boolean associatedDateAvailable;
	/**
	 * The getter and setter pass this Date reference through unchanged. A caller that later
	 * mutates a Date it passed in or got back therefore also changes this product.
	 */
	private Date associatedDate;
	/**
	 * The capitalised name is kept as written. Because mapping is field-based it also serves as
	 * the element name, so renaming it changes the serialized form.
	 */
	private String PromotionalIds;
	private String productType;
	private long productMask;
	private long customerMask;
	private boolean purchasePossible;
	private boolean priceOverrideAvailable;
	private long amount;
	private long minAmount;
	private String salesTaxCode;
	private boolean salesTaxIncluded;
	private String serviceChargeCode;
	private String currencyCode;
	private boolean customerIdentityRequiredBeforePayment;
	private boolean authCodeRequiredBeforePayment;
	private boolean authCodeAndIdentityRequired;
	private long transactionValidityTime;
	private boolean fulfillmentRequiredBeforePayment;
	private boolean postalAddressRequired;
	private boolean emailAddressRequired;
	private boolean postalAddressDeliverySupported;
	private boolean emailDeliverySupported;
	private boolean mobileDeliverySupported;
	private String extraOptions;
	private String paymentVerb;
	private String paymentReferenceNumber;
	private String artWorkId;
	private String recipientArtWorkId;
	private String fullArtWorkId;
	private boolean templateCandidate;
	

	/**
	 * Leaves every field at its default. The builder's constructor starts from this empty state.
	 */
	public MenuProduct() {
	}
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * id takes part in equals but not in toString, so two products that print identically can
	 * still be unequal.
	 */
	public long getId() {
		return id;
	}
	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorid) {
		this.vendorId = vendorid;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productid) {
		this.productId = productid;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The name differs from getTitle, so the two do not pair up as one bean property. The
	 * builder's setTitle forwards here.
	 */
	public void setProductTitle(String Title) {
		this.title = Title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String Description) {
		this.description = Description;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public boolean isAssociatedDateAvailable() {
		return associatedDateAvailable;
	}

	public void setAssociatedDateAvailable(boolean associatedDateAvailable) {
		this.associatedDateAvailable = associatedDateAvailable;
	}

	public Date getAssociatedDate() {
		return associatedDate;
	}

	public void setAssociatedDate(Date associatedDate) {
		this.associatedDate = associatedDate;
	}

	public String getPromotionalIds() {
		return PromotionalIds;
	}

	/**
	 * Assigns the field without this. That works because the lower-case parameter name does not
	 * shadow PromotionalIds.
	 */
	public void setPromotionalIds(String promotionalIds) {
		PromotionalIds = promotionalIds;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public long getProductMask() {
		return productMask;
	}

	public void setProductMask(long productMask) {
		this.productMask = productMask;
	}

	public long getCustomerMask() {
		return customerMask;
	}

	public void setCustomerMask(long customerMask) {
		this.customerMask = customerMask;
	}

	public boolean isPurchasePossible() {
		return purchasePossible;
	}

	public void setPurchasePossible(boolean purchasePossible) {
		this.purchasePossible = purchasePossible;
	}

	public boolean isPriceOverrideAvailable() {
		return priceOverrideAvailable;
	}

	public void setPriceOverrideAvailable(boolean priceOverrideAvailable) {
		this.priceOverrideAvailable = priceOverrideAvailable;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public long getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(long minAmount) {
		this.minAmount = minAmount;
	}

	public String getSalesTaxCode() {
		return salesTaxCode;
	}

	public void setSalesTaxCode(String salesTaxCode) {
		this.salesTaxCode = salesTaxCode;
	}

	public boolean isSalesTaxIncluded() {
		return salesTaxIncluded;
	}

	public void setSalesTaxIncluded(boolean salesTaxIncluded) {
		this.salesTaxIncluded = salesTaxIncluded;
	}

	public String getServiceChargeCode() {
		return serviceChargeCode;
	}

	public void setServiceChargeCode(String serviceChargeCode) {
		this.serviceChargeCode = serviceChargeCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public boolean isCustomerIdentityRequiredBeforePayment() {
		return customerIdentityRequiredBeforePayment;
	}

	public void setCustomerIdentityRequiredBeforePayment(
			boolean customerIdentityRequiredBeforePayment) {
		this.customerIdentityRequiredBeforePayment = customerIdentityRequiredBeforePayment;
	}

	public boolean isAuthCodeRequiredBeforePayment() {
		return authCodeRequiredBeforePayment;
	}

	public void setAuthCodeRequiredBeforePayment(
			boolean authCodeRequiredBeforePayment) {
		this.authCodeRequiredBeforePayment = authCodeRequiredBeforePayment;
	}

	public boolean isAuthCodeAndIdentityRequired() {
		return authCodeAndIdentityRequired;
	}

	public void setAuthCodeAndIdentityRequired(
			boolean authCodeAndIdentityRequired) {
		this.authCodeAndIdentityRequired = authCodeAndIdentityRequired;
	}

	public long getTransactionValidityTime() {
		return transactionValidityTime;
	}

	public void setTransactionValidityTime(long transactionValidityTime) {
		this.transactionValidityTime = transactionValidityTime;
	}

	public boolean isFulfillmentRequiredBeforePayment() {
		return fulfillmentRequiredBeforePayment;
	}

	public void setFulfillmentRequiredBeforePayment(
			boolean fulfillmentRequiredBeforePayment) {
		this.fulfillmentRequiredBeforePayment = fulfillmentRequiredBeforePayment;
	}

	public boolean isPostalAddressRequired() {
		return postalAddressRequired;
	}

	public void setPostalAddressRequired(boolean postalAddressRequired) {
		this.postalAddressRequired = postalAddressRequired;
	}

	public boolean isEmailAddressRequired() {
		return emailAddressRequired;
	}

	public void setEmailAddressRequired(boolean emailAddressRequired) {
		this.emailAddressRequired = emailAddressRequired;
	}

	public boolean isPostalAddressDeliverySupported() {
		return postalAddressDeliverySupported;
	}

	public void setPostalAddressDeliverySupported(
			boolean postalAddressDeliverySupported) {
		this.postalAddressDeliverySupported = postalAddressDeliverySupported;
	}

	public boolean isMobileDeliverySupported() {
		return mobileDeliverySupported;
	}

	public void setMobileDeliverySupported(boolean mobileDeliverySupported) {
		this.mobileDeliverySupported = mobileDeliverySupported;
	}

	public boolean isEmailDeliverySupported() {
		return emailDeliverySupported;
	}

	public void setEmailDeliverySupported(boolean emailDeliverySupported) {
		this.emailDeliverySupported = emailDeliverySupported;
	}

	public String getExtraOptions() {
		return extraOptions;
	}

	public void setExtraOptions(String extraOptions) {
		this.extraOptions = extraOptions;
	}

	public String getPaymentVerb() {
		return paymentVerb;
	}

	public void setPaymentVerb(String paymentVerb) {
		this.paymentVerb = paymentVerb;
	}

	public String getPaymentReferenceNumber() {
		return paymentReferenceNumber;
	}

	public void setPaymentReferenceNumber(String paymentReferenceNumber) {
		this.paymentReferenceNumber = paymentReferenceNumber;
	}

	public String getArtWorkId() {
		return artWorkId;
	}

	public void setArtWorkId(String artWorkId) {
		this.artWorkId = artWorkId;
	}

	public String getRecipientArtWorkId() {
		return recipientArtWorkId;
	}

	public void setRecipientArtWorkId(String recipientArtWorkId) {
		this.recipientArtWorkId = recipientArtWorkId;
	}

	public String getFullArtWorkId() {
		return fullArtWorkId;
	}

	public void setFullArtWorkId(String fullArtWorkId) {
		this.fullArtWorkId = fullArtWorkId;
	}

	public boolean isTemplateCandidate() {
		return templateCandidate;
	}

	public void setTemplateCandidate(boolean templateCandidate) {
		this.templateCandidate = templateCandidate;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	/**
	 * Concatenates all fields except id in a fixed order that differs slightly from declaration
	 * order; for example, description is printed before title. Null references print as the text
	 * null, and associatedDate prints through Date.toString. With only tabName set to A, the
	 * output begins MenuProduct [TabName=A, Vendorid=null, Productid=null and continues the same
	 * way.
	 */
	@Override
	public String toString() {
		return "MenuProduct [" +
				"TabName=" + tabName
				+ ", Vendorid=" + vendorId 
				+ ", Productid=" + productId
				+ ", Description=" + description 
				+ ", Title=" + title 
				+ ", ExtraInfo=" + extraInfo 
				+ ", AssociatedDateAvailable=" + associatedDateAvailable 
				+ ", AssociatedDate=" + associatedDate 
				+ ", PromotionalIds=" + PromotionalIds 
				+ ", ProductType=" + productType 
				+ ", ProductMask=" + productMask 
				+ ", CustomerMask=" + customerMask 
				+ ", PurchasePossible=" + purchasePossible 
				+ ", PriceOverrideAvailable="+ priceOverrideAvailable
				+ ", Amount=" + amount 
				+ ", MinAmount=" + minAmount
				+ ", SalesTaxCode=" + salesTaxCode
				+ ", SalesTaxIncluded=" + salesTaxIncluded 
				+ ", ServiceChargeCode=" + serviceChargeCode
				+ ", CurrencyCode=" + currencyCode 
				+ ", CustomerIdentityRequiredBeforePayment=" + customerIdentityRequiredBeforePayment 
				+ ", AuthCodeRequiredBeforePayment=" + authCodeRequiredBeforePayment 
				+ ", AuthCodeAndIdentityRequired=" + authCodeAndIdentityRequired 
				+ ", TransactionValidityTime=" + transactionValidityTime
				+ ", FulfillmentRequiredBeforePayment=" + fulfillmentRequiredBeforePayment 
				+ ", PostalAddressRequired=" + postalAddressRequired
				+ ", EmailAddressRequired=" + emailAddressRequired 
				+ ", PostalAddressDeliverySupported=" + postalAddressDeliverySupported
				+ ", MobileDeliverySupported=" + mobileDeliverySupported 
				+ ", EmailDeliverySupported=" + emailDeliverySupported 
				+ ", ExtraOptions="+ extraOptions 
				+ ", PaymentVerb=" + paymentVerb
				+ ", PaymentReferenceNumber=" + paymentReferenceNumber 
				+ ", ArtWorkId=" + artWorkId 
				+ ", RecipientArtWorkId=" + recipientArtWorkId
				+ ", FullArtWorkId=" + fullArtWorkId 
				+ ", TemplateCandidate=" + templateCandidate + "]";
	}

	/**
	 * Returns true at once for the same reference. It returns false for null or any object that is
	 * not a MenuProduct, since instanceof is false for null. Otherwise it joins one Utils.compare
	 * call per field with &&, so evaluation stops at the first pair reported as different. For
	 * example, two products that differ only in amount pass the earlier checks and fail at amount.
	 */
	@Override
	public boolean equals(Object o) {
		// result starts false and each branch below overwrites it, so the single return at the end
		// serves all three cases.
		boolean result = false;
		if (o == this) {
			result = true;
		} else if (!(o instanceof MenuProduct)) {
			result = false;
		} else {
			// This cast cannot fail, because the instanceof branch above has already sent every
			// other type to false.
			MenuProduct plist = (MenuProduct) o;
			result = Utils.compare(plist.id, this.id)
					&& Utils.compare(plist.tabName, this.tabName)
					&& Utils.compare(plist.vendorId, this.vendorId)
					&& Utils.compare(plist.productId, this.productId)
					&& Utils.compare(plist.title, this.title)
					&& Utils.compare(plist.description, this.description)
					&& Utils.compare(plist.extraInfo, this.extraInfo)
					&& Utils.compare(plist.associatedDateAvailable, this.associatedDateAvailable)
					&& Utils.compare(plist.associatedDate, this.associatedDate)
					&& Utils.compare(plist.PromotionalIds, this.PromotionalIds)
					&& Utils.compare(plist.productType, this.productType)
					&& Utils.compare(plist.productMask, this.productMask)
					&& Utils.compare(plist.customerMask, this.customerMask)
					&& Utils.compare(plist.purchasePossible, this.purchasePossible)
					&& Utils.compare(plist.priceOverrideAvailable, this.priceOverrideAvailable)
					&& Utils.compare(plist.amount, this.amount)
					&& Utils.compare(plist.minAmount, this.minAmount)
					&& Utils.compare(plist.salesTaxCode, this.salesTaxCode)
					&& Utils.compare(plist.salesTaxIncluded, this.salesTaxIncluded)
					&& Utils.compare(plist.serviceChargeCode, this.serviceChargeCode)
					&& Utils.compare(plist.currencyCode, this.currencyCode)
					&& Utils.compare(plist.customerIdentityRequiredBeforePayment, this.customerIdentityRequiredBeforePayment)
					&& Utils.compare(plist.authCodeRequiredBeforePayment, this.authCodeRequiredBeforePayment)
					&& Utils.compare(plist.authCodeAndIdentityRequired, this.authCodeAndIdentityRequired)
					&& Utils.compare(plist.transactionValidityTime, this.transactionValidityTime)
					&& Utils.compare(plist.fulfillmentRequiredBeforePayment, this.fulfillmentRequiredBeforePayment)
					&& Utils.compare(plist.postalAddressRequired, this.postalAddressRequired)
					&& Utils.compare(plist.emailAddressRequired, this.emailAddressRequired)
					&& Utils.compare(plist.postalAddressDeliverySupported, this.postalAddressDeliverySupported)
					&& Utils.compare(plist.mobileDeliverySupported, this.mobileDeliverySupported)
					&& Utils.compare(plist.emailDeliverySupported, this.emailDeliverySupported)
					&& Utils.compare(plist.extraOptions, this.extraOptions)
					&& Utils.compare(plist.paymentVerb, this.paymentVerb)
					&& Utils.compare(plist.paymentReferenceNumber, this.paymentReferenceNumber)
					&& Utils.compare(plist.artWorkId, this.artWorkId)
					&& Utils.compare(plist.recipientArtWorkId, this.recipientArtWorkId)
					&& Utils.compare(plist.fullArtWorkId, this.fullArtWorkId)
					&& Utils.compare(plist.templateCandidate, this.templateCandidate);
		}
		return result;
	}

	/**
	 * Collects values through chained calls on one product made in the constructor, and every
	 * setter returns this so calls can be strung together. Each setter writes a different field,
	 * so call order does not matter. Calling the same setter twice keeps the last value.
	 */
	public static class Builder {
		/**
		 * The builder never replaces this reference. create() can therefore be called repeatedly
		 * and returns the same object each time, and later setter calls still change a product
		 * already returned.
		 */
		private MenuProduct menuproduct;

		public Builder() {
			// Creating the product eagerly lets each builder setter write straight into it, with
			// no separate staging fields.
			menuproduct = new MenuProduct();
		}
		
		/**
		 * Runs the checks in the order listed and throws on the first failure, so the message
		 * names only the first missing value; with nothing set, it reports tab Name. The checks
		 * that can fail are those on reference-typed values: every String field except artWorkId,
		 * plus associatedDate. Empty strings pass.
		 */
		public MenuProduct create() {
			assertNotNull(menuproduct.getTabName(), "tab Name");
			// The label only feeds the exception message; for example, a null vendor id gives
			// vendor Id cannot be null.
			assertNotNull(menuproduct.getVendorId(), "vendor Id");
			assertNotNull(menuproduct.getProductId(), "product id");
			assertNotNull(menuproduct.getTitle(), "menuproduct Title");
			assertNotNull(menuproduct.getDescription(), "menuproduct Description");
			assertNotNull(menuproduct.getExtraInfo(), "extra Info");
			// A boolean or long getter result passed as Object is boxed and so is never null. This
			// check and the other primitive checks below therefore pass for any value, including
			// false or 0.
			assertNotNull(menuproduct.isAssociatedDateAvailable(), "is associated dateavailable");
			// associatedDate is checked regardless of associatedDateAvailable, so a date must be
			// supplied even when that flag is false.
			assertNotNull(menuproduct.getAssociatedDate(), "associated date");
			assertNotNull(menuproduct.getPromotionalIds(), "promotional Id");
			assertNotNull(menuproduct.getProductMask(), "menuproduct mask");
			assertNotNull(menuproduct.getProductType(), "menuproduct type");
			assertNotNull(menuproduct.getCustomerMask(), "customer mask");
			assertNotNull(menuproduct.isPurchasePossible(), "is purchasepossible");
			assertNotNull(menuproduct.isPriceOverrideAvailable(), "isPriceOverride Available");
			assertNotNull(menuproduct.getAmount(), "Amount");
			assertNotNull(menuproduct.getMinAmount(), "Min Amount");
			assertNotNull(menuproduct.getSalesTaxCode(), "Sales TaxCode");
			assertNotNull(menuproduct.isSalesTaxIncluded(), "Sales Tax Included");
			assertNotNull(menuproduct.getServiceChargeCode(), "Service Charge Code");
			assertNotNull(menuproduct.getCurrencyCode(), "Currency Code()");
			assertNotNull(menuproduct.isCustomerIdentityRequiredBeforePayment(), "Customer IdentityRequired BeforePaymen");
			assertNotNull(menuproduct.isAuthCodeAndIdentityRequired(), "AuthCode AndIdentity Required");
			assertNotNull(menuproduct.isAuthCodeRequiredBeforePayment(), "AuthCode Required BeforePayment");
			assertNotNull(menuproduct.getTransactionValidityTime(), "Transaction ValidityTime");
			assertNotNull(menuproduct.isFulfillmentRequiredBeforePayment(), "Fulfillment RequiredBeforePayment");
			assertNotNull(menuproduct.isPostalAddressRequired(), "PostalAddressRequired");
			assertNotNull(menuproduct.isEmailAddressRequired(), "Email Address Required");
			assertNotNull(menuproduct.isPostalAddressDeliverySupported(), "Postal Address DeliverySupported");
			assertNotNull(menuproduct.isEmailDeliverySupported(), "email Delivery Supported");
			assertNotNull(menuproduct.getPaymentVerb(), "payment Verb");
			assertNotNull(menuproduct.getPaymentReferenceNumber(), "payment ReferenceNumber");
			assertNotNull(menuproduct.getExtraOptions(), "Extra options");
			assertNotNull(menuproduct.getRecipientArtWorkId(), "recipient ArtWorkId");
			assertNotNull(menuproduct.getFullArtWorkId(), "full ArtWorkId");
			assertNotNull(menuproduct.isMobileDeliverySupported(), "mobile delivery supported");
			assertNotNull(menuproduct.isTemplateCandidate(), "template Candidate");
		    
		    // Returns the builder's own instance rather than a copy.
		    return menuproduct;	
		}
		
		/**
		 * Throws an unchecked RuntimeException, so a failed create() reaches the caller without a
		 * declared exception. The message is the label followed by cannot be null.
		 */
		private static void assertNotNull(Object obj, String label) {
			if  (obj == null) {
				throw new RuntimeException(label + " cannot be null");
			}
		}

		public Builder setId(long id) {
			menuproduct.setId(id);
			return this;
		}
		public Builder setTabName(String tabName) {
			menuproduct.setTabName(tabName);
			return this;
		}
		/**
		 * Writes vendorId despite its name, and is the builder's only way to set the vendor id.
		 */
		public Builder setSubjectId(String subjectid) {
			menuproduct.setVendorId(subjectid);
			return this;
		}
		/**
		 * Writes productId, not productType; setProductType further down sets the type.
		 */
		public Builder setSubjectType(String type) {
			menuproduct.setProductId(type);
			return this;
		}
		/**
		 * Forwards to setProductTitle, the product's only title setter.
		 */
		public Builder setTitle(String title) {
			menuproduct.setProductTitle(title);
			return this;
		}
		public Builder setDescription(String description) {
			menuproduct.setDescription(description);
			return this;
		}
		public Builder setExtraInfo(String extraInfo) {
			menuproduct.setExtraInfo(extraInfo);
			return this;
		}
		/**
		 * Builder methods for boolean fields are named isX, but they set the flag and return the
		 * builder, unlike the same-named getters on the product.
		 */
		public Builder isAssociatedDateAvailable(boolean associatedDateAvailable) {
			menuproduct.setAssociatedDateAvailable(associatedDateAvailable);
			return this;
		}
		public Builder setAssociatedDate(Date associatedDate) {
			menuproduct.setAssociatedDate(associatedDate);
			return this;
		}
		/**
		 * Stores into PromotionalIds, which create() requires to be non-null. Callers must use
		 * this method name exactly as spelled.
		 */
		public Builder setPromotioanlIds(String promotionalIds) {
			menuproduct.setPromotionalIds(promotionalIds);
			return this;
		}
		public Builder setProductMask(long productMask) {
			menuproduct.setProductMask(productMask);
			return this;
		}
		public Builder setProductType(String productType) {
			menuproduct.setProductType(productType);
			return this;
		}
		public Builder setCustomerMask(long customerMask) {
			menuproduct.setCustomerMask(customerMask);
			return this;
		}
		public Builder isPurchasePossible(boolean purchasePossible) {
			menuproduct.setPurchasePossible(purchasePossible);
			return this;
		}
		/**
		 * Sets priceOverrideAvailable even though the method name differs from the field name.
		 */
		public Builder isPriceOverridable(boolean priceOverridable) {
			menuproduct.setPriceOverrideAvailable(priceOverridable);
			return this;
		}
		public Builder setAmount(long amount) {
			menuproduct.setAmount(amount);
			return this;
		}
		public Builder setMinAmount(long minAmount) {
			menuproduct.setMinAmount(minAmount);
			return this;
		}
		public Builder setSalesTaxCode(String salesTaxCode) {
			menuproduct.setSalesTaxCode(salesTaxCode);
			return this;
		}
		public Builder isSalesTaxIncluded(boolean isSalesTaxIncluded) {
			menuproduct.setSalesTaxIncluded(isSalesTaxIncluded);
			return this;
		}
		public Builder setServiceChargeCode(String serviceChargeCode) {
			menuproduct.setServiceChargeCode(serviceChargeCode);
			return this;
		}
		public Builder setCurrencyCode(String currencyCode) {
			menuproduct.setCurrencyCode(currencyCode);
			return this;
		}
		public Builder isCustomerIdentityRequiredBeforePayment(boolean isCustomeridentityrequiredbeforepayment) {
			menuproduct.setCustomerIdentityRequiredBeforePayment(isCustomeridentityrequiredbeforepayment);
			return this;
		}
		public Builder isAuthCodeAndIdentityRequired(boolean isAuthcodeandentityRequired) {
			menuproduct.setAuthCodeAndIdentityRequired(isAuthcodeandentityRequired);
			return this;
		}
		/**
		 * Sets a flag separate from the one set by isAuthCodeAndIdentityRequired above. The
		 * builder neither derives either flag from the other nor checks them against each other.
		 */
		public Builder isAuthCodeRequiredBeforePayment(boolean isAuthcodeRequiredbeforepayment) {
			menuproduct.setAuthCodeRequiredBeforePayment(isAuthcodeRequiredbeforepayment);
			return this;
		}
		public Builder setTransactionValidityTime(long transactionvaliditytime) {
			menuproduct.setTransactionValidityTime(transactionvaliditytime);
			return this;
		}
		public Builder isFulfillmentRequiredBeforePayment(boolean isFulfillmentRequiredBeforePayment) {
			menuproduct.setFulfillmentRequiredBeforePayment(isFulfillmentRequiredBeforePayment);
			return this;
		}
		public Builder isPostalAddressRequired(boolean postalAddressrequired) {
			menuproduct.setPostalAddressRequired(postalAddressrequired);
			return this;
		}
		public Builder isEmailAddressRequired(boolean emailAddressrequired) {
			menuproduct.setEmailAddressRequired(emailAddressrequired);
			return this;
		}
		public Builder isPostalAddressDeliverySupported(boolean postalAddressDeliverysupported) {
			menuproduct.setPostalAddressDeliverySupported(postalAddressDeliverysupported);
			return this;
		}
		public Builder isEmailDeliverySupported(boolean emailDeliverysupported) {
			menuproduct.setEmailDeliverySupported(emailDeliverysupported);
			return this;
		}
		public Builder setPaymentVerb(String paymentverb) {
			menuproduct.setPaymentVerb(paymentverb);
			return this;
		}
		/**
		 * Stores paymentReferenceNumber, which create() requires to be non-null.
		 */
		public Builder setPaymentReferenceNumber(String paymentRefeernceNumber) {		
			menuproduct.setPaymentReferenceNumber(paymentRefeernceNumber);
			return this;
		}
		/**
		 * fullArtWorkId and recipientArtWorkId are both required by create(). artWorkId is not set
		 * through the builder, so a built product holds null there until setArtWorkId is called on
		 * it.
		 */
		public Builder setFullArtWorkId(String fullArtworkid) {
			menuproduct.setFullArtWorkId(fullArtworkid);
			return this;
		}
		public Builder setRecipientArtWorkId(String recipientArtworkId) {
			menuproduct.setRecipientArtWorkId(recipientArtworkId);
			return this;
		}
		public Builder isTemplateCandidate(boolean templateCandidate) {
			menuproduct.setTemplateCandidate(templateCandidate);
			return this;
		}
		public Builder isMobileDeliverySupported(boolean mobileDeliverysupported) {
			menuproduct.setMobileDeliverySupported(mobileDeliverysupported);
			return this;
		}
		/**
		 * Like every other setter, this can be called before or after the rest, since create()
		 * reads only the final state.
		 */
		public Builder setExtraOptions(String extraOptions) {
			menuproduct.setExtraOptions(extraOptions);
			return this;
		}

	}


}
