/*
 * Holds one payment transaction, filled either by the Simple XML framework or through the nested
 * Builder. The class-level @Default maps every field by name as optional, and three status fields
 * are read from a nested status element through @Path. equals compares the descriptive fields
 * through Utils.compare, while Builder checks eleven of them for null before returning the
 * instance it built.
 */
package com.dorvolin.mbanking.model;

import com.dorvolin.mbanking.utils.Utils;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Default(required = false, value = DefaultType.FIELD)
@Root
public class PaymentTransaction {

  /**
   * Boxed Long, so it is null until set; getId unboxes it, so calling getId before an id is
   * assigned throws NullPointerException.
   */
  private Long id;
  private String transactionId;
  private String basketId;
  private String channelName;
  private Date processedDate;
  private String primaryAccountTitle;
  private String productName;
  private String recipientName;
  private String currencyCode;
  private String amount;
  private String creditOrDebit;
  private String statusCode;
  
  /**
   * The field name begins with a capital letter, so its XML element is named Verb; the setter is
   * setverb and the Builder method is setVerb.
   */
  private String Verb;
  
  @Path("status")
  private boolean successful;

  @Path("status")
  private String responseCode;
  
  @Path("status")
  private String statusText;

  public PaymentTransaction() {
  }

  
  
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



public String getTransactionId() {
    return this.transactionId;
  }

  /**
   * Takes a primitive long, whereas Builder.setId takes a Long and can therefore store null.
   */
  public void setId(long id) {
    this.id = id;
  }

  public long getId() {
    return this.id;
  }

  public void setTransactionId(String transactionId) {
    this.transactionId = transactionId;
  }

  public String getBasketId() {
    return this.basketId;
  }

  public void setBasketId(String basketId) {
    this.basketId = basketId;
  }

  public String getChannelName() {
    return this.channelName;
  }

  public void setChannelName(String channelName) {
    this.channelName = channelName;
  }

  /**
   * Accessor for processedDate under the name getProcesedDate; Builder.create calls it for its
   * null check.
   */
  public Date getProcesedDate() {
    return this.processedDate;
  }

  public void setProcessedDate(Date processedDate) {
    this.processedDate = processedDate;
  }

  public String getPrimaryaccountTitle() {
    return this.primaryAccountTitle;
  }

  public void setPrimaryaccountTitle(String primaryAccountTitle) {
    this.primaryAccountTitle = primaryAccountTitle;
  }

  public String getProductName() {
    return this.productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public String getRecipientName() {
    return this.recipientName;
  }

  public void setRecipientName(String recipientName) {
    this.recipientName = recipientName;
  }

  public String getCurrencyCode() {
    return this.currencyCode;
  }

  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public String getAmount(){
	  return amount;
  }
  
  public String getCreditOrDebit() {
    return this.creditOrDebit;
  }

  public void setCreditOrDebit(String creditOrDebit) {
    this.creditOrDebit = creditOrDebit;
  }

  public String getStatusCode() {
    return this.statusCode;
  }

  public void setStatusCode(String statusCode) {
    this.statusCode = statusCode;
  }
  
  public String getVerb() {
	    return this.Verb;
	  }

  public void setverb(String Verb) {
    this.Verb = Verb;
  }

  @Override
  public boolean equals(Object o) {
    // Returns true for the same reference; otherwise it requires a PaymentTransaction whose twelve
    // listed fields all match under Utils.compare. id and the three status fields are not
    // compared, so two records that differ only in those fields are equal.
    return (o == this) || ((o instanceof PaymentTransaction)
        && Utils.compare(((PaymentTransaction) o).transactionId, transactionId)
        && Utils.compare(((PaymentTransaction) o).basketId, basketId)
        && Utils.compare(((PaymentTransaction) o).channelName, channelName)
        && Utils.compare(((PaymentTransaction) o).processedDate, processedDate)
        && Utils.compare(((PaymentTransaction) o).primaryAccountTitle, primaryAccountTitle)
        && Utils.compare(((PaymentTransaction) o).productName, productName)
        && Utils.compare(((PaymentTransaction) o).recipientName, recipientName)
        && Utils.compare(((PaymentTransaction) o).currencyCode, currencyCode)
        && Utils.compare(((PaymentTransaction) o).amount, amount)
        && Utils.compare(((PaymentTransaction) o).creditOrDebit, creditOrDebit)
        && Utils.compare(((PaymentTransaction) o).statusCode, statusCode)
        && Utils.compare(((PaymentTransaction) o).Verb, Verb)
    		);
  }

  @Override
  public String toString() {
    // Leaves out the three status fields, so this text shows neither success nor the response
    // code.
    return "Transaction [id=" + id + ", transactionId=" + transactionId
        + ", basketId=" + basketId + ", channelName=" + channelName
        + ", processedDate=" + processedDate + ", primaryAccountTitle="
        + primaryAccountTitle + ", productName=" + productName
        + ", recipientName=" + recipientName + ", currencyCode=" + currencyCode
        + ", amount=" + amount + ", creditOrDebit=" + creditOrDebit
        + ", statusCode=" + statusCode + 
        ", verb=" + Verb
        +"]";
  }

  /**
   * Writes straight into one PaymentTransaction and returns this for chaining. The status fields
   * have no Builder setter, so they stay false or null unless set on the built object afterwards.
   */
  public static class Builder {

    private PaymentTransaction transaction;

    public Builder() {
      this.transaction = new PaymentTransaction();
    }

    /**
     * Throws on the first null in the order listed; for example, an unset basketId with
     * transactionId present gives "Basket Id cannot be null". id and Verb are not checked and may
     * remain null.
     */
    public PaymentTransaction create() {
      assertNotNull(transaction.getTransactionId(), "Transaction Id");
      assertNotNull(transaction.getBasketId(), "Basket Id");
      assertNotNull(transaction.getChannelName(), "Channle Name");
      assertNotNull(transaction.getCurrencyCode(), "Currency Code");
      assertNotNull(transaction.getProcesedDate(), "Processed date");
      assertNotNull(transaction.getCreditOrDebit(), "Credit or debit");
      assertNotNull(transaction.getAmount(), "Amount");
      assertNotNull(transaction.getStatusCode(), "Status code");
      assertNotNull(transaction.getPrimaryaccountTitle(), "Primary Account Title");
      assertNotNull(transaction.getRecipientName(), "Recipient Name");
      assertNotNull(transaction.getProductName(), "Product name");

      return this.transaction;
    }

    private static void assertNotNull(Object o, String fieldName) {
      if (o == null) {
        throw new RuntimeException(fieldName + " cannot be null");
      }
    }

    /**
     * Accepts null, which is then stored in the id field that getId unboxes.
     */
    public Builder setId(Long id) {
      this.transaction.id = id;
      return this;
    }

    public Builder setTransactionId(String transactionId) {
      this.transaction.transactionId = transactionId;
      return this;
    }

    public Builder setBasketId(String basketId) {
      this.transaction.basketId = basketId;
      return this;
    }

    public Builder setCurrencyCode(String currencyCode) {
      this.transaction.currencyCode = currencyCode;
      return this;
    }

    public Builder setAmount(String amount) {
      this.transaction.amount = amount;
      return this;
    }

    public Builder setProcessedDate(Date processedDate) {
      this.transaction.processedDate = processedDate;
      return this;
    }

    public Builder setChannelName(String channelName) {
      this.transaction.channelName = channelName;
      return this;
    }

    public Builder setCreditOrDebit(String creditOrDebit) {
      this.transaction.creditOrDebit = creditOrDebit;
      return this;
    }

    public Builder setStatusCode(String statusCode) {
      this.transaction.statusCode = statusCode;
      return this;
    }

    public Builder setPrimaryAccountTitle(String primaryAccountTitle) {
      this.transaction.primaryAccountTitle = primaryAccountTitle;
      return this;
    }

    public Builder setRecipientName(String recipientName) {
      this.transaction.recipientName = recipientName;
      return this;
    }

    public Builder setProductName(String productName) {
      this.transaction.productName = productName;
      return this;
    }
    
    /**
     * Optional as far as create is concerned, since create never checks Verb.
     */
    public Builder setVerb(String Verb) {
        this.transaction.Verb = Verb;
        return this;
      }
  }
}
