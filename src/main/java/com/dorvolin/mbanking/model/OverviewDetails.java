/*
 * Holds eight values, six strings and two dates, mapped to XML by the Simple framework with every
 * field an optional element. It can be filled through its setters, or through the nested Builder.
 * The Builder writes one shared instance and, on create or createRecent, checks that all eight
 * values are set before handing it out. The checks stop at the first missing value and throw a
 * RuntimeException naming it.
 */
package com.dorvolin.mbanking.model;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

@Root
@Default(value= DefaultType.FIELD, required=false)
public class OverviewDetails {
	
	private String paymentMethodId;
	private String currencyCode;
	private String account;
	private String commitment;
	private String principalBalance;
	private String interest;
	private Date startDate;
	private Date maturityDate;
	
	public String getPaymentMethodId() {
		return paymentMethodId;
	}
	public void setPaymentMethodId(String paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getCommitment() {
		return commitment;
	}
	public void setCommitment(String commitment) {
		this.commitment = commitment;
	}
	public String getPrincipalBalance() {
		return principalBalance;
	}
	public void setPrincipalBalance(String principalBalance) {
		this.principalBalance = principalBalance;
	}
	public String getInterest() {
		return interest;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}
	/**
	 * Returns the stored Date itself. Date is mutable, so changing the returned object changes
	 * this entry; the same holds for getMaturityDate.
	 */
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getMaturityDate() {
		return maturityDate;
	}
	public void setMaturityDate(Date maturityDate) {
		this.maturityDate = maturityDate;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OverviewDetails [paymentMethodId=");
		builder.append(paymentMethodId);
		builder.append(", currencyCode=");
		builder.append(currencyCode);
		builder.append(", account=");
		builder.append(account);
		builder.append(", commitment=");
		builder.append(commitment);
		builder.append(", principalBalance=");
		builder.append(principalBalance);
		builder.append(", interest=");
		builder.append(interest);
		builder.append(", startDate=");
		builder.append(startDate);
		builder.append(", maturityDate=");
		builder.append(maturityDate);
		builder.append("]");
		return builder.toString();
	}



	/**
	 * The builder owns one OverviewDetails from construction on, and its setters write that
	 * object's fields directly. create hands out that same object, so setters called afterwards
	 * still change it, and a second create returns the same instance.
	 */
	public static class Builder{
		private OverviewDetails overviewDetails = new OverviewDetails();
		
		/**
		 * Checks run in field order and the first null one throws. If both the currency code and
		 * interest are unset, the message is "Currency Code cannot be null".
		 */
		public OverviewDetails create(){
			assertNotNull(overviewDetails.getPaymentMethodId(), "Payment Method Id");
			assertNotNull(overviewDetails.getCurrencyCode(), "Currency Code");
			assertNotNull(overviewDetails.getAccount(), "Account");
			assertNotNull(overviewDetails.getCommitment(), "Commitment");
			assertNotNull(overviewDetails.getPrincipalBalance(), "Principal Balance");
			assertNotNull(overviewDetails.getInterest(), "Interest");
			assertNotNull(overviewDetails.getStartDate(), "Start Date");
			assertNotNull(overviewDetails.getMaturityDate(), "Maturity Date");
			return overviewDetails;
		}
		
		/**
		 * Applies the same eight checks as create and returns the same shared instance.
		 */
		public OverviewDetails createRecent(){
			assertNotNull(overviewDetails.getPaymentMethodId(), "Payment Method Id");
			assertNotNull(overviewDetails.getCurrencyCode(), "Currency Code");
			assertNotNull(overviewDetails.getAccount(), "Account");
			assertNotNull(overviewDetails.getCommitment(), "Commitment");
			assertNotNull(overviewDetails.getPrincipalBalance(), "Principal Balance");
			assertNotNull(overviewDetails.getInterest(), "Interest");
			assertNotNull(overviewDetails.getStartDate(), "Start Date");
			assertNotNull(overviewDetails.getMaturityDate(), "Maturity Date");
			return overviewDetails;
		}
		
		/**
		 * String.valueOf keeps message building from failing on a null field name, which then
		 * prints as null.
		 */
		private static void assertNotNull(Object o, String fieldName){
			if(null == o){
				throw new RuntimeException(new StringBuilder(String.valueOf(fieldName)).append(" cannot be null").toString());
			}
		}
		
		public Builder setPaymentMethodId(String paymentMethodId) {
			overviewDetails.paymentMethodId = paymentMethodId;
			return this;
		}
		public Builder setCurrencyCode(String currencyCode) {
			overviewDetails.currencyCode = currencyCode;
			return this;
		}
		public Builder setAccount(String account) {
			overviewDetails.account = account;
			return this;
		}
		public Builder setCommitment(String commitment) {
			overviewDetails.commitment = commitment;
			return this;
		}
		public Builder setPrincipalBalance(String principalBalance) {
			overviewDetails.principalBalance = principalBalance;
			return this;
		}
		public Builder setInterest(String interest) {
			overviewDetails.interest = interest;
			return this;
		}
		public Builder setStartDate(Date startDate) {
			overviewDetails.startDate = startDate;
			return this;
		}
		public Builder setMaturityDate(Date maturityDate) {
			overviewDetails.maturityDate = maturityDate;
			return this;
		}
	}
}
