/*
 * Models one account or payment instrument that is either read from XML by the Simple framework or
 * built in code through the nested Builder. Because of the class-level @Default, each instance
 * field maps to an element named after it. None of those elements is required except
 * paymentMethodId, so a missing element leaves the Java default (null, false or 0). The three
 * nested set classes carry optional transaction, overview and schedule lists, each paired with a
 * separately parsed count. Builder writes straight into one PaymentMethod, and create checks a
 * fixed set of fields before handing that same object back.
 */
package com.dorvolin.mbanking.model;

import com.dorvolin.mbanking.db.dao.Dao;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * DefaultType.FIELD maps fields rather than getters, so renaming a field renames its XML element;
 * required = false covers every field that has no annotation of its own.
 */
@Default(required = false, value = DefaultType.FIELD)
@Root
public class PaymentMethod {

    /**
     * Fixed codes for two account kinds; nothing in this class reads them, and no setter checks
     * accountNature or accountCategory against them.
     */
    public final static String BANK_ACCOUNT = "BANKACCOUNT";

    public final static String SAVINGS_ACCOUNT = "SAVINGSACCOUNT";

    /**
     * The only element whose absence makes deserialization fail; Builder.create also rejects a
     * null value here, so both ways of building the object insist on it.
     */
    @Element(required = true)
    private String paymentMethodId;

    private String title;

    /**
     * This explicit annotation repeats the class default; the element is named isBeneficiary after
     * the field, while the accessors are isBeneficiary() and setBeneficiary.
     */
    @Element(required = false)
    private boolean isBeneficiary;

    /**
     * Numeric id kept alongside the string paymentMethodId; it is mapped like the other fields and
     * is 0 when absent or never set.
     */
    private long id;

    private boolean merchantAccount;

    private boolean defaultAccount;

    /**
     * Four independent flags for crediting and debiting by payment and by transfer; nothing here
     * makes one imply another, and each is false when its element is missing.
     */
    private boolean paymentCreditPossible;

    private boolean paymentDebitPossible;

    private boolean transferCreditPossible;

    private boolean transferDebitPossible;

    /**
     * Stored independently of startDate and endDate; no code here derives it from the dates or
     * checks it against them.
     */
    private boolean timeRestricted;

    private boolean balanceViewable;

    private boolean editableOnHandset;

    private String description;

    private String fullNumeric;

    private String additionalNumeric;

    private String currencyCode;

    /**
     * Balances are kept as text exactly as supplied; nothing in this class parses or compares
     * them, so their format is whatever the source provided.
     */
    private String clearedBalance;

    private String pendingBalance;

    private String state;

    private String accountNature;

    private String accountCategory;

    private String productLine;

    /**
     * Set directly, from XML, or parsed through Builder.setStartDateFromString and
     * setEndDateFromString; nothing here checks that startDate comes before endDate.
     */
    private Date startDate;

    private Date endDate;

    /**
     * Optional nested blocks that stay null when the XML omits them, so callers must null-check
     * before reading counts or lists.
     */
    @Element(required = false)
    private TransactionSet transactionSet;

    @Element(required = false)
    private OverviewSet overviewSet;

    @Element(required = false)
    private PaymentScheduleSet paymentScheduleSet;

    /**
     * No-argument constructor used when the object is created without Builder, for example by the
     * XML framework before it fills fields; unlike Builder.create it validates nothing.
     */
    public PaymentMethod() {
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the isBeneficiary field; the accessor name drops the field's own is-prefix.
     */
    public boolean isBeneficiary() {
        return isBeneficiary;
    }

    public void setBeneficiary(boolean isBeneficiary) {
        this.isBeneficiary = isBeneficiary;
    }

    /**
     * Returns 0 for an instance whose id was never assigned.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isMerchantAccount() {
        return merchantAccount;
    }

    public void setMerchantAccount(boolean merchantAccount) {
        this.merchantAccount = merchantAccount;
    }

    public boolean isDefaultAccount() {
        return defaultAccount;
    }

    public void setDefaultAccount(boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    public boolean isPaymentCreditPossible() {
        return paymentCreditPossible;
    }

    public void setPaymentCreditPossible(boolean paymentCreditPossible) {
        this.paymentCreditPossible = paymentCreditPossible;
    }

    public boolean isPaymentDebitPossible() {
        return paymentDebitPossible;
    }

    public void setPaymentDebitPossible(boolean paymentDebitPossible) {
        this.paymentDebitPossible = paymentDebitPossible;
    }

    public boolean isTransferCreditPossible() {
        return transferCreditPossible;
    }

    public void setTransferCreditPossible(boolean transferCreditPossible) {
        this.transferCreditPossible = transferCreditPossible;
    }

    public boolean isTransferDebitPossible() {
        return transferDebitPossible;
    }

    public void setTransferDebitPossible(boolean transferDebitPossible) {
        this.transferDebitPossible = transferDebitPossible;
    }

    public boolean isTimeRestricted() {
        return timeRestricted;
    }

    public void setTimeRestricted(boolean timeRestricted) {
        this.timeRestricted = timeRestricted;
    }

    public boolean isBalanceViewable() {
        return balanceViewable;
    }

    public void setBalanceViewable(boolean balanceViewable) {
        this.balanceViewable = balanceViewable;
    }

    public boolean isEditableOnHandset() {
        return editableOnHandset;
    }

    public void setEditableOnHandset(boolean editableOnHandset) {
        this.editableOnHandset = editableOnHandset;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFullNumeric() {
        return fullNumeric;
    }

    public void setFullNumeric(String fullNumeric) {
        this.fullNumeric = fullNumeric;
    }

    public String getAdditionalNumeric() {
        return additionalNumeric;
    }

    public void setAdditionalNumeric(String additionalNumeric) {
        this.additionalNumeric = additionalNumeric;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Returns the stored text unchanged. Builder.create refuses a null clearedBalance, but an
     * object built with the constructor and setters can still hold null here.
     */
    public String getClearedBalance() {
        return clearedBalance;
    }

    public void setClearedBalance(String clearedBalance) {
        this.clearedBalance = clearedBalance;
    }

    public String getPendingBalance() {
        return pendingBalance;
    }

    public void setPendingBalance(String pendingBalance) {
        this.pendingBalance = pendingBalance;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAccountNature() {
        return accountNature;
    }

    public void setAccountNature(String accountNature) {
        this.accountNature = accountNature;
    }

    public String getAccountCategory() {
        return accountCategory;
    }

    public void setAccountCategory(String accountCategory) {
        this.accountCategory = accountCategory;
    }

    public String getProductLine() {
        return productLine;
    }

    public void setProductLine(String productLine) {
        this.productLine = productLine;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns null when the XML had no transactionSet element and none was set in code.
     */
    public TransactionSet getTransactionSet() {
        return transactionSet;
    }

    public void setTransactionSet(TransactionSet transactionSet) {
        this.transactionSet = transactionSet;
    }

    public OverviewSet getOverviewSet() {
        return overviewSet;
    }

    public void setOverviewSet(OverviewSet overviewSet) {
        this.overviewSet = overviewSet;
    }

    public PaymentScheduleSet getPaymentScheduleSet() {
        return paymentScheduleSet;
    }

    public void setPaymentScheduleSet(PaymentScheduleSet paymentScheduleSet) {
        this.paymentScheduleSet = paymentScheduleSet;
    }

    @Override
    public String toString() {
        // Concatenates every field, nested sets included through their own toString, so the output
        // grows with the list sizes; null fields print as the text null.
        return "PaymentMethod [paymentMethodId=" + paymentMethodId + ", title="
                + title + ", isBeneficiary=" + isBeneficiary + ", id=" + id
                + ", merchantAccount=" + merchantAccount + ", defaultAccount="
                + defaultAccount + ", paymentCreditPossible="
                + paymentCreditPossible + ", paymentDebitPossible="
                + paymentDebitPossible + ", transferCreditPossible="
                + transferCreditPossible + ", transferDebitPossible="
                + transferDebitPossible + ", timeRestricted=" + timeRestricted
                + ", balanceViewable=" + balanceViewable
                + ", editableOnHandset=" + editableOnHandset + ", description="
                + description + ", fullNumeric=" + fullNumeric
                + ", additionalNumeric=" + additionalNumeric + ", currencyCode="
                + currencyCode + ", clearedBalance=" + clearedBalance
                + ", pendingBalance=" + pendingBalance + ", state=" + state
                + ", accountNature=" + accountNature + ", accountCategory="
                + accountCategory + ", productLine=" + productLine
                + ", startDate=" + startDate + ", endDate=" + endDate
                + ", transactionSet=" + transactionSet + ", overviewSet="
                + overviewSet + ", paymentScheduleSet=" + paymentScheduleSet
                + "]";
    }

    /**
     * Collects values into one PaymentMethod created in the constructor. Each setter writes the
     * field directly and returns this for chaining. create returns that same object, so setters
     * called after create still change the returned instance.
     */
    public static class Builder {

        /**
         * The single instance being built; it is never replaced, so repeated create calls return
         * the same object.
         */
        private PaymentMethod paymentMethod;

        public Builder() {
            this.paymentMethod = new PaymentMethod();
        }

        /**
         * Checks run in the order listed and the first null throws; for example, with
         * paymentMethodId set but title unset, the message is "Title cannot be null". Fields never
         * passed to assertNotNull (description, fullNumeric, additionalNumeric, currencyCode,
         * accountCategory, startDate, endDate) may stay null in the result.
         */
        public PaymentMethod create() {
            assertNotNull(paymentMethod.getPaymentMethodId(),
                    "Payment Method Id");
            assertNotNull(paymentMethod.isMerchantAccount(), "Merchant Account");
            assertNotNull(paymentMethod.getTitle(), "Title");
            assertNotNull(paymentMethod.isTimeRestricted(), "Time Restricted");
            assertNotNull(paymentMethod.isBalanceViewable(), "Balance Viewable");
            assertNotNull(paymentMethod.getClearedBalance(), "Cleared Balance");
            assertNotNull(paymentMethod.getPendingBalance(), "Pendning Balance");
            assertNotNull(paymentMethod.isEditableOnHandset(),
                    "Editable On Handset");
            assertNotNull(paymentMethod.getState(), "State");
            assertNotNull(paymentMethod.isPaymentCreditPossible(),
                    "Payment Credit Possible");
            assertNotNull(paymentMethod.isPaymentDebitPossible(),
                    "Payment Debit Possible");
            assertNotNull(paymentMethod.isTransferCreditPossible(),
                    "Transfer Credit Possible");
            assertNotNull(paymentMethod.isTransferDebitPossible(),
                    "Transfer Debit Possible");
            assertNotNull(paymentMethod.getAccountNature(), "Account Nature");
            assertNotNull(paymentMethod.getProductLine(), "Product Line");
            assertNotNull(paymentMethod.isBeneficiary(), "Beneficiary");

            return this.paymentMethod;
        }

        /**
         * Throws an unchecked RuntimeException rather than returning a flag, so a failed create
         * propagates to the caller with the field label in the message.
         */
        private static void assertNotNull(Object o, String fieldName) {
            if (o == null) {
                throw new RuntimeException(fieldName + " cannot be null");
            }
        }

        /**
         * The chaining setters assign fields directly instead of calling the outer setters, which
         * a nested class may do because it can reach PaymentMethod's private fields.
         */
        public Builder setId(long id) {
            this.paymentMethod.id = id;
            return this;
        }

        public Builder setPaymentMethodId(String paymentMethodId) {
            this.paymentMethod.paymentMethodId = paymentMethodId;
            return this;
        }

        public Builder setMerchantAccount(boolean merchantAccount) {
            this.paymentMethod.merchantAccount = merchantAccount;
            return this;
        }

        public Builder setDefaultAccount(boolean defaultAccount) {
            this.paymentMethod.defaultAccount = defaultAccount;
            return this;
        }

        public Builder setTitle(String title) {
            this.paymentMethod.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.paymentMethod.description = description;
            return this;
        }

        public Builder setFullNumeric(String fullNumeric) {
            this.paymentMethod.fullNumeric = fullNumeric;
            return this;
        }

        public Builder setAdditionalNumeric(String additionalNumeric) {
            this.paymentMethod.additionalNumeric = additionalNumeric;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            this.paymentMethod.currencyCode = currencyCode;
            return this;
        }

        public Builder setTimeRestricted(boolean timeRestricted) {
            this.paymentMethod.timeRestricted = timeRestricted;
            return this;
        }

        public Builder setStartDate(Date startDate) {
            this.paymentMethod.startDate = startDate;
            return this;
        }

        public Builder setEndDate(Date endDate) {
            this.paymentMethod.endDate = endDate;
            return this;
        }

        public Builder setBalanceViewable(boolean balanceViewable) {
            this.paymentMethod.balanceViewable = balanceViewable;
            return this;
        }

        /**
         * Takes the balance as text; leaving it null makes create throw.
         */
        public Builder setClearedBalance(String clearedBalance) {
            this.paymentMethod.clearedBalance = clearedBalance;
            return this;
        }

        public Builder setPendingBalance(String pendingBalance) {
            this.paymentMethod.pendingBalance = pendingBalance;
            return this;
        }

        public Builder setEditableOnHandset(boolean editableOnHandset) {
            this.paymentMethod.editableOnHandset = editableOnHandset;
            return this;
        }

        /**
         * Required by create; any non-null string is accepted without further checks.
         */
        public Builder setState(String state) {
            this.paymentMethod.state = state;
            return this;
        }

        public Builder setPaymentCreditPossible(boolean paymentCreditPossible) {
            this.paymentMethod.paymentCreditPossible = paymentCreditPossible;
            return this;
        }

        public Builder setPaymentDebitPossible(boolean paymentDebitPossible) {
            this.paymentMethod.paymentDebitPossible = paymentDebitPossible;
            return this;
        }

        public Builder setTransferCreditPossible(
                boolean transferCreditPossible) {
            this.paymentMethod.transferCreditPossible = transferCreditPossible;
            return this;
        }

        public Builder setTransferDebitPossible(boolean transferDebitPossible) {
            this.paymentMethod.transferDebitPossible = transferDebitPossible;
            return this;
        }

        public Builder setAccountNature(String accountNature) {
            this.paymentMethod.accountNature = accountNature;
            return this;
        }

        public Builder setAccountCategory(String accountCategory) {
            this.paymentMethod.accountCategory = accountCategory;
            return this;
        }

        public Builder setProductLine(String productLine) {
            this.paymentMethod.productLine = productLine;
            return this;
        }

        /**
         * Writes isBeneficiary; if this is never called the field keeps its default of false.
         */
        public Builder setBeneficiary(boolean isBeneficiary) {
            this.paymentMethod.isBeneficiary = isBeneficiary;
            return this;
        }

        /**
         * Delegates parsing to Dao.getDateFromString and stores its result as returned; create
         * does not check either date, so that result is kept as it is.
         */
        public Builder setStartDateFromString(String startDate) {
            this.paymentMethod.startDate = Dao.getDateFromString(startDate);
            return this;
        }

        public Builder setEndDateFromString(String endDate) {
            this.paymentMethod.endDate = Dao.getDateFromString(endDate);
            return this;
        }
    }

    @Root
    public static class TransactionSet {

        @Element(name = "NumTransactions")
        private int numTransactions;

        /**
         * Inline means each entry named Transactions sits directly inside the set element, with no
         * wrapping list element.
         */
        @ElementList(entry = "Transactions", inline = true, required = false)
        private List<Transaction> transactions;

        public TransactionSet() {
        }

        /**
         * Returns the parsed count, which may differ from getTransactions().size(); it can be
         * non-zero while getTransactions() returns null.
         */
        public int getNumTransactions() {
            return numTransactions;
        }

        public void setNumTransactions(int numTransactions) {
            this.numTransactions = numTransactions;
        }

        public List<Transaction> getTransactions() {
            return transactions;
        }

        public void setTransactions(List<Transaction> transactions) {
            this.transactions = transactions;
        }

        @Override
        public String toString() {
            return "TransactionSet [numTransactions=" + numTransactions
                    + ", transactions=" + transactions + "]";
        }
    }

    /**
     * Mapped like TransactionSet: NumOverview must be present when this element is parsed, the
     * inline OverviewDetails entries are optional, and the count is never checked against the
     * list.
     */
    @Root
    public static class OverviewSet {

        @Element(name = "NumOverview")
        private int numOverview;

        @ElementList(entry = "OverviewDetails", inline = true, required = false)
        private List<OverviewDetails> overviewDetails;

        public OverviewSet() {
        }

        /**
         * Returns the parsed count, which nothing here compares with the length of
         * getOverviewDetails().
         */
        public int getNumOverview() {
            return numOverview;
        }

        public void setNumOverview(int numOverview) {
            this.numOverview = numOverview;
        }

        public List<OverviewDetails> getOverviewDetails() {
            return overviewDetails;
        }

        public void setOverviewDetails(List<OverviewDetails> overviewDetails) {
            this.overviewDetails = overviewDetails;
        }

        @Override
        public String toString() {
            return "OverviewSet [numOverview=" + numOverview
                    + ", overviewDetails=" + overviewDetails + "]";
        }
    }

    /**
     * Mapped like TransactionSet: NumScheduleSet must be present when this element is parsed, the
     * inline ScheduleDetails entries are optional and stay null when absent, and the count is
     * stored independently of them.
     */
    @Root
    public static class PaymentScheduleSet {

        @Element(name = "NumScheduleSet")
        private int numScheduleSet;

        @ElementList(entry = "ScheduleDetails", inline = true, required = false)
        private List<ScheduleDetails> scheduleDetails;

        public PaymentScheduleSet() {
        }

        /**
         * Returns the parsed count, not the size of getScheduleDetails(), which may be null.
         */
        public int getNumScheduleSet() {
            return numScheduleSet;
        }

        public void setNumScheduleSet(int numScheduleSet) {
            this.numScheduleSet = numScheduleSet;
        }

        public List<ScheduleDetails> getScheduleDetails() {
            return scheduleDetails;
        }

        public void setScheduleDetails(List<ScheduleDetails> scheduleDetails) {
            this.scheduleDetails = scheduleDetails;
        }

        @Override
        public String toString() {
            return "PaymentScheduleSet [numScheduleSet=" + numScheduleSet
                    + ", scheduleDetails=" + scheduleDetails + "]";
        }
    }
}
