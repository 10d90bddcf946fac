/*
 * Models one transaction record as a bean that Simple XML maps through its fields, all optional. A
 * nested Builder fills one Transaction it owns and checks the required fields before handing it
 * out. create demands every field except id and comment, while createRecent also lets
 * paymentMethodId be absent. The amount is kept as text while closingBalance is a Float, so no
 * arithmetic links them here. toString prints every field, including id and comment.
 */
package com.dorvolin.mbanking.model;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

@Root
@Default(required=false, value=DefaultType.FIELD)
public class Transaction {
	/**
	 * A wrapper Long, so a transaction whose id was never set has a null id; neither build method
	 * requires it.
	 */
	private Long id;
	private String paymentMethodId;
	private String transactionId;
	private String currencyCode;
	/**
	 * Held as a string, so its numeric form and any rules about sign or decimals are left to
	 * whoever sets and reads it.
	 */
	private String amount;
	/**
	 * A mutable java.util.Date stored by reference. The setter and getter pass the same object
	 * through, so changes made to it elsewhere show up here.
	 */
	private Date processedDate;
	private String channelName;
	private String creditOrDebit;
	private String statusCode;
	private String primaryAccountTitle;
	private String secondaryAccountTitle;
	/**
	 * A nullable Float that both build methods reject when null.
	 */
	private Float closingBalance;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public Float getClosingBalance() {
		return closingBalance;
	}
	public void setClosingBalance(Float closingBalance) {
		this.closingBalance = closingBalance;
	}
	public String getPaymentMethodId() {
		return paymentMethodId;
	}
	public void setPaymentMethodId(String paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getCreditOrDebit() {
		return creditOrDebit;
	}
	public void setCreditOrDebit(String creditOrDebit) {
		this.creditOrDebit = creditOrDebit;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getPrimaryAccountTitle() {
		return primaryAccountTitle;
	}
	public void setPrimaryAccountTitle(String primaryAccountTitle) {
		this.primaryAccountTitle = primaryAccountTitle;
	}
	public String getSecondaryAccountTitle() {
		return secondaryAccountTitle;
	}
	public void setSecondaryAccountTitle(String secondaryAccountTitle) {
		this.secondaryAccountTitle = secondaryAccountTitle;
	}
	
	/**
	 * Optional free text that no build method checks.
	 */
	private String comment;

	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public Date getProcessedDate() {
		return processedDate;
	}
	public void setProcessedDate(Date processedDate) {
		this.processedDate = processedDate;
	}
	
	@Override
	public String toString() {
		return "Transaction [id=" + id + ", closingBalance=" + closingBalance
				+ ", paymentMethodId=" + paymentMethodId + ", transactionId="
				+ transactionId + ", currencyCode=" + currencyCode
				+ ", amount=" + amount + ", channelName=" + channelName
				+ ", creditOrDebit=" + creditOrDebit + ", statusCode="
				+ statusCode + ", primaryAccountTitle=" + primaryAccountTitle
				+ ", secondaryAccountTitle=" + secondaryAccountTitle
				+ ", comment=" + comment + ", processedDate=" + processedDate
				+ "]";
	}
	/**
	 * Setters return this for chaining and write directly into the held instance. create and
	 * createRecent both return that same object, and later setter calls still change it.
	 */
	public static class Builder{
    	private Transaction transaction = new Transaction();
    	/**
    	 * Checks run in this order and stop at the first null. For example, with both the amount
    	 * and the status code missing, the exception reads "Amount cannot be null".
    	 */
    	public Transaction create(){
        	assertNotNull(transaction.getPaymentMethodId(), "Payment Method Id");
        	assertNotNull(transaction.getTransactionId(), "Transaction Id");
        	assertNotNull(transaction.getCurrencyCode(), "Currency Code");
        	assertNotNull(transaction.getAmount(), "Amount");
        	assertNotNull(transaction.getProcessedDate(), "Processed date");
        	assertNotNull(transaction.getChannelName(), "Channel name");
        	assertNotNull(transaction.getCreditOrDebit(), "Credit or debit");
        	assertNotNull(transaction.getStatusCode(), "Status code");
        	assertNotNull(transaction.getPrimaryAccountTitle(), "Primary Account Title");
        	assertNotNull(transaction.getSecondaryAccountTitle(), "Secondary Account Title");
        	assertNotNull(transaction.getClosingBalance(), "Closing Balance");
        	return transaction;
        }
    	
    	/**
    	 * Runs the same checks as create except paymentMethodId. A transaction with no payment
    	 * method id therefore passes here but fails create with "Payment Method Id cannot be
    	 * null".
    	 */
    	public Transaction createRecent(){
        	assertNotNull(transaction.getTransactionId(), "Transaction Id");
        	assertNotNull(transaction.getCurrencyCode(), "Currency Code");
        	assertNotNull(transaction.getAmount(), "Amount");
        	assertNotNull(transaction.getProcessedDate(), "Processed date");
        	assertNotNull(transaction.getChannelName(), "Channel name");
        	assertNotNull(transaction.getCreditOrDebit(), "Credit or debit");
        	assertNotNull(transaction.getStatusCode(), "Status code");
        	assertNotNull(transaction.getPrimaryAccountTitle(), "Primary Account Title");
        	assertNotNull(transaction.getSecondaryAccountTitle(), "Secondary Account Title");
        	assertNotNull(transaction.getClosingBalance(), "Closing Balance");
        	return transaction;
        }
    	
    	
	    /**
	     * Throws an unchecked RuntimeException with the label at the front of the message, and
	     * leaves the builder and its partly filled instance as they were.
	     */
	    private static void assertNotNull(Object obj, String label){
	    	if(obj==null){
	    		throw new RuntimeException(label+" cannot be null");
	    	}
	    }
	    
	    public Builder setId(Long id){
	    	transaction.setId(id);
	    	return this;
	    }
	    
	    public Builder setPaymentMethodId(String paymentMethodId){
	    	transaction.setPaymentMethodId(paymentMethodId);
	    	return this;
	    }
	    
	    public Builder setTransactionId(String transactionId){
	    	transaction.setTransactionId(transactionId);
	    	return this;
	    }
	    
	    public Builder setCurrencyCode(String currencyCode){
	    	transaction.setCurrencyCode(currencyCode);
	    	return this;
	    }
	    
	    /**
	     * Takes the amount as text; nothing here parses or validates it beyond the null check in
	     * the build methods.
	     */
	    public Builder setAmount(String amount){
	    	transaction.setAmount(amount);
	    	return this;
	    }
	    
	    public Builder setProcessedDate(Date processedDate){
	    	transaction.setProcessedDate(processedDate);
	    	return this;
	    }
	    
	    public Builder setChannelName(String channelName){
	    	transaction.setChannelName(channelName);
	    	return this;
	    }
	    
	    public Builder setCreditOrDebit(String creditOrDebit){
	    	transaction.setCreditOrDebit(creditOrDebit);
	    	return this;
	    }
	    
	    public Builder setStatusCode(String statusCode){
	    	transaction.setStatusCode(statusCode);
	    	return this;
	    }
	    
	    public Builder setPrimaryAccountTitle(String primaryAccountTitle){
	    	transaction.setPrimaryAccountTitle(primaryAccountTitle);
	    	return this;
	    }
	    
	    public Builder setSecondaryAccountTitle(String secondaryAccountTitle){
	    	transaction.setSecondaryAccountTitle(secondaryAccountTitle);
	    	return this;
	    }
	    
	    /**
	     * Apart from id, this is the only field that neither build method checks.
	     */
	    public Builder setComment(String comment){
	    	transaction.setComment(comment);
	    	return this;
	    }
	    
	    /**
	     * Passing null here makes both build methods throw "Closing Balance cannot be null",
	     * unless an earlier check fails first.
	     */
	    public Builder setClosingBalance(Float closingBalance){
	    	transaction.setClosingBalance(closingBalance);
	    	return this;
	    }
		
		
    }
	
	
}
