/*
 * Holds one payment recipient. It can be read from XML through Simple XML, with every field
 * optional, or built in code through the nested Builder. The Builder writes straight into the
 * private fields of one Recipient it creates up front, and create checks the required values
 * before handing that same instance out. Equality compares every field except id through
 * Utils.compare, so two recipients with different ids but identical details count as equal.
 * toString lists the same fields except id for logging.
 */
package com.dorvolin.mbanking.model;

import com.dorvolin.mbanking.utils.Utils;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

@Root
@Default(required = false, value = DefaultType.FIELD)
public class Recipient {

    private long id;

    /**
     * Exposed through getMcomSysCutcId and setMcomSysCutcId. With the FIELD default, the XML
     * element name comes from this field name, not from the accessor names.
     */
    private String mcommerceSystemCustomerId;

    private String name;

    private String mobileNumber;

    /**
     * Exposed through getPorductCompMask and setPorductCompMask. As a primitive long it reads as 0
     * when the element is absent from the XML.
     */
    private long productCompatibilityMask;

    private String presentableIdentity;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getMcomSysCutcId() {
        return mcommerceSystemCustomerId;
    }

    public void setMcomSysCutcId(String mcomSysCustId) {
        this.mcommerceSystemCustomerId = mcomSysCustId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPorductCompMask(long porductCompMask) {
        this.productCompatibilityMask = porductCompMask;
    }

    public long getPorductCompMask() {
        return productCompatibilityMask;
    }

    public String getPresentableIdentity() {
        return presentableIdentity;
    }

    public void setPresentableIdentity(String presentableIdentity) {
        this.presentableIdentity = presentableIdentity;
    }

    /**
     * The identity check short-circuits first. Anything that is not a Recipient, including null,
     * returns false, because instanceof is false for null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Recipient) {
            Recipient rpt = (Recipient) o;

            // id is left out of the comparison. The long mask goes through the same Utils.compare
            // call as the strings.
            return (Utils.compare(rpt.mcommerceSystemCustomerId, this.mcommerceSystemCustomerId)
                    && Utils.compare(rpt.mobileNumber, this.mobileNumber)
                    && Utils.compare(rpt.presentableIdentity, this.presentableIdentity)
                    && Utils.compare(rpt.name, this.name) 
                    && Utils.compare(rpt.productCompatibilityMask, this.productCompatibilityMask));

        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return new StringBuilder("Recipients")
                .append(" [McommerceSystemCustomerId=")
                .append(mcommerceSystemCustomerId)
                .append(", Name=")
                .append(name)
                .append(", MobileNumber=")
                .append(mobileNumber)
                .append(", ProductCompatibilityMask=")
                .append(productCompatibilityMask)
                .append(", PresentableIdentity=")
                .append(presentableIdentity)
                .append("]").toString();
    }

    public static class Builder {
        /**
         * Each Builder creates one instance, and every setter mutates it in place. create returns
         * it without copying, so setters called after create change the recipient already
         * returned, and calling create twice returns the same object.
         */
        private Recipient recipient = new Recipient();

        /**
         * Throws a RuntimeException naming the first missing value, checked in the order listed.
         * id is never checked, so it stays 0 when unset.
         */
        public Recipient create() {
            assertNotNull(this.recipient.getMcomSysCutcId(), "mcommerce System CustomerId");
            assertNotNull(this.recipient.getName(), "recipient Name");
            assertNotNull(this.recipient.getMobileNumber(), "mobile Number");
            assertNotNull(this.recipient.getPorductCompMask(), "product CompatibilityMask");
            assertNotNull(this.recipient.getPresentableIdentity(), "presentable Identity");

            return this.recipient;
        }

        /**
         * The message takes the form "<name> cannot be null", for example "recipient Name cannot
         * be null".
         */
        private static void assertNotNull(Object object, String name) {
            if (object == null)
                throw new RuntimeException(name + " cannot be null");
        }

        public Builder setId(long id) {
            recipient.id = id;
            return this;
        }

        public Builder setMcomSysCutcId(String mcommerceSystemCustomerId) {
            this.recipient.mcommerceSystemCustomerId = mcommerceSystemCustomerId;
            return this;
        }

        public Builder setRecipientName(String recipientName) {
            recipient.name = recipientName;
            return this;
        }

        public Builder setMobileNumber(String mobileNumber) {
            recipient.mobileNumber = mobileNumber;
            return this;
        }

        public Builder setPorductCompMask(long productCompatibilityMask) {
            recipient.productCompatibilityMask = productCompatibilityMask;
            return this;
        }

        public Builder setPresentableIdentity(String presentableIdentity) {
            recipient.presentableIdentity = presentableIdentity;
            return this;
        }
    }
}
