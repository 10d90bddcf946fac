/*
 * Holds one payment schedule entry: a payment method id, total and outstanding amounts kept as
 * strings, and a payment date. Simple XML binds all four as optional elements through the class
 * default. The nested Builder assembles instances in code and refuses to hand one out while any
 * field is null. It writes straight into a single ScheduleDetails created up front, so the built
 * object and any later setter calls share state.
 */
package com.dorvolin.mbanking.model;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

@Root
@Default(required = false, value = DefaultType.FIELD)
public class ScheduleDetails{
    private String paymentMethodId;
    /**
     * Amounts are held as text, so this class does no numeric parsing or rounding.
     */
    private String totalAmount;
    private String outstandingAmount;
    /**
     * java.util.Date is mutable, and getPaymentDate returns it by reference.
     */
    private Date paymentDate;

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getOutstandingAmount() {
        return outstandingAmount;
    }

    public void setOutstandingAmount(String outstandingAmount) {
        this.outstandingAmount = outstandingAmount;
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        this.paymentDate = paymentDate;
    }

    @Override
    public String toString() {
        return new StringBuilder("ScheduleDetails")
                .append(" [paymentMethodId=")
                .append(paymentMethodId)
                .append(", totalAmount=")
                .append(totalAmount)
                .append(", outstandingAmount=")
                .append(outstandingAmount)
                .append(", paymentDate=")
                .append(paymentDate)
                .append("]")
                .toString();
    }

    public static class Builder {
        private ScheduleDetails scheduleDetails = new ScheduleDetails();

        /**
         * Checks run in the order listed, and the first null field raises a RuntimeException such
         * as "Total Amount cannot be null". Every call returns the same instance.
         */
        public ScheduleDetails create() {
            assertNotNull(this.scheduleDetails.getPaymentMethodId(), "Payment Method Id");
            assertNotNull(this.scheduleDetails.getTotalAmount(), "Total Amount");
            assertNotNull(this.scheduleDetails.getOutstandingAmount(), "Outstanding Amount");
            assertNotNull(this.scheduleDetails.getPaymentDate(), "Payment Date");

            return this.scheduleDetails;
        }
        
        /**
         * Applies the same four checks as create and returns the same instance.
         */
        public ScheduleDetails createRecent() {
            assertNotNull(this.scheduleDetails.getPaymentMethodId(), "Payment Method Id");
            assertNotNull(this.scheduleDetails.getTotalAmount(), "Total Amount");
            assertNotNull(this.scheduleDetails.getOutstandingAmount(), "Outstanding Amount");
            assertNotNull(this.scheduleDetails.getPaymentDate(), "Payment Date");

            return this.scheduleDetails;
        }

        private static void assertNotNull(Object object, String name) {
            if (object == null)
                throw new RuntimeException(name + " cannot be null");
        }

        public Builder setPaymentMethodId(String paymentMethodId) {
            this.scheduleDetails.paymentMethodId = paymentMethodId;
            return this;
        }

        public Builder setTotalAmount(String totalAmount) {
            this.scheduleDetails.totalAmount = totalAmount;
            return this;
        }

        /**
         * The outAmount parameter sets the outstandingAmount field.
         */
        public Builder setOutstandingAmount(String outAmount) {
            this.scheduleDetails.outstandingAmount = outAmount;
            return this;
        }

        public Builder setPaymentDate(Date paymentDate) {
            this.scheduleDetails.paymentDate = paymentDate;
            return this;
        }

    }
}
