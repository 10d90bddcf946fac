/*
 * Maps a mobile banking XML response onto one object using Simple XML annotations, and serves it
 * back through plain getters and setters. Each field's @Path places it under status, under
 * PayloadDetails, or deeper under PayloadDetails/Sync with its Authenticator and AccountsSnapshot
 * branches. The nested static classes model the repeated parts: payment methods, beneficiaries,
 * recipients, payment history, tab layout and printing data. After parsing, BeneficiarySet's
 * commit hook marks its entries as beneficiaries, which separates them from the same PaymentMethod
 * type held in PaymentMethodSet. Optional elements that are absent leave their fields at false,
 * null or zero.
 */
package com.dorvolin.mbanking.model;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * With FIELD default mapping, every field of this outer class maps to an optional element named
 * after the field. Getters are not consulted, so renaming a getter leaves the XML unchanged, while
 * renaming a field changes the element it reads.
 */
@Root
@Default(required = false, value = DefaultType.FIELD)
@Namespace(prefix = "ns7", reference = "http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0")
@NamespaceList({
        @Namespace(reference = "http://www.alnevan-computing.com/SmsProvider_v1_0"),
        @Namespace(prefix = "ns4", reference = "http://www.alnevan-computing.com/Common_v1_0"),
        @Namespace(prefix = "ns2", reference = "http://www.alnevan-computing.com/McommerceBanking_v1_0"),
        @Namespace(prefix = "ns6", reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0"),
        @Namespace(prefix = "ns3", reference = "http://www.alnevan-computing.com/BasicBanking_v1_0"),
        @Namespace(prefix = "ns5", reference = "http://www.alnevan-computing.com/Merchant_v1_0"),
        @Namespace(prefix = "ns8", reference = "http://www.alnevan-computing.com/CoreBanking_v1_0"),
        @Namespace(prefix = "ns7", reference = "http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0"),

})
public class FlexibleBankingPayloadRs {

    // These three fields share one @Path, and each reads its own child under the same element. For
    // example, status/successful and status/responseCode both come from the status element.
    @Path("status")
    private boolean successful;
    @Path("status")
    private String responseCode;
    @Path("status")
    private String statusText;
    // With no @Path, message is a direct child of the root.
    private String message;

    @Path("PayloadDetails/Sync")
    private boolean forcePinChange;

    @Path("PayloadDetails/Sync")
    private String isMultiInstance;

    @Path("PayloadDetails/Sync")
    private String customerInstance;

    // The two authenticator values sit one level below the other Sync fields, under
    // PayloadDetails/Sync/Authenticator.
    @Path("PayloadDetails/Sync/Authenticator")
    private String encryptedAuthenticator;

    @Path("PayloadDetails/Sync/Authenticator")
    private String authenticatorHash;

    @Path("PayloadDetails/Sync")
    private MobileConfigurationParams mobileConfigurationParams;

    @Path("PayloadDetails/Sync")
    private RecipientDetailsSet recipientDetailsSet;

    // paymentMethodSet and beneficiarySet both sit under AccountsSnapshot and hold PaymentMethod
    // entries. Only the commit hook in BeneficiarySet tells their entries apart.
    @Path("PayloadDetails/Sync/AccountsSnapshot")
    private PaymentMethodSet paymentMethodSet;

    @Path("PayloadDetails/Sync/AccountsSnapshot")
    private BeneficiarySet beneficiarySet;

    @Path("PayloadDetails/Sync")
    private TabLayout tabLayout;

    @Path("PayloadDetails/Sync")
    private PaymentHistory paymentHistory;
    
    // Unlike the other nested sets, the printing data hangs directly under PayloadDetails, not
    // under Sync.
    @Path("PayloadDetails")
    private  MobilePrintingData mobilePrintingData;

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    // Returns false both when the server reports failure and when status/successful is missing,
    // because an absent optional boolean stays false.
    public boolean isSuccessfull() {
        return successful;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getMessage() {
        return message;
    }
    
    public boolean isForcePinChange() {
        return forcePinChange;
    }

    public String getIsMultiInstance() {
        return isMultiInstance;
    }

    public void setIsMultiInstance(String isMultiInstance) {
        this.isMultiInstance = isMultiInstance;
    }

    public String getEncryptedAuthenticator() {
        return encryptedAuthenticator;
    }

    public String getAuthenticatorHash() {
        return authenticatorHash;
    }

    public MobileConfigurationParams getMobileConfigurationParams() {
        return mobileConfigurationParams;
    }
    
    public PaymentMethodSet getPaymentMethodSet() {
        return paymentMethodSet;
    }


    public BeneficiarySet getBeneficiarySet() {
        return beneficiarySet;
    }
    
    // Its setter is named setRecipientDetailsSet, so search for both names when tracing recipient
    // data.
    public RecipientDetailsSet getRecipientSet() {
        return recipientDetailsSet;
    }

    public String getCustomerInstance() {
        return customerInstance;
    }

    public void setCustomerInstance(String customerInstance) {
        this.customerInstance = customerInstance;
    }

    public void setSuccessfull(boolean successfull) {
        this.successful = successfull;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setForcePinChange(boolean forcePinChange) {
        this.forcePinChange = forcePinChange;
    }

    public void setEncryptedAuthenticator(String encryptedAuthenticator) {
        this.encryptedAuthenticator = encryptedAuthenticator;
    }

    public void setAuthenticatorHash(String authenticatorHash) {
        this.authenticatorHash = authenticatorHash;
    }

    public void setMobileConfigurationParams(MobileConfigurationParams mobileConfigurationParams) {
        this.mobileConfigurationParams = mobileConfigurationParams;
    }

    public void setPaymentMethodSet(PaymentMethodSet paymentMethodSet) {
        this.paymentMethodSet = paymentMethodSet;
    }

    public void setBeneficiarySet(BeneficiarySet beneficiarySet) {
        this.beneficiarySet = beneficiarySet;
    }

    public PaymentHistory getPaymentHistory() {
        return paymentHistory;
    }

    public void setPaymentHistory(PaymentHistory paymentHistory) {
        this.paymentHistory = paymentHistory;
    }

    public void setRecipientDetailsSet(RecipientDetailsSet recipientDetailsSet) {
        this.recipientDetailsSet = recipientDetailsSet;
    }
    public MobilePrintingData getMobilePrintingData() {
        return mobilePrintingData;
    }

    public void setMobilePrintingData(MobilePrintingData mobilePrintingData) {
        this.mobilePrintingData = mobilePrintingData;
    }

    @Override
    public String toString() {
        // Each nested set prints through its own toString, and the authenticator values are
        // included as they are.
        return "FlexibleBankingPayloadRs [successful=" + successful
                + ", responseCode=" + responseCode + ", statusText="
                + statusText + ", message=" + message + ", forcePinChange="
                + forcePinChange + ", isMultiInstance=" + isMultiInstance
                + ", customerInstance=" + customerInstance
                + ", encryptedAuthenticator=" + encryptedAuthenticator
                + ", authenticatorHash=" + authenticatorHash
                + ", mobileConfigurationParams=" + mobileConfigurationParams
                + ", recipientDetailsSet=" + recipientDetailsSet
                + ", paymentMethodSet=" + paymentMethodSet
                + ", beneficiarySet=" + beneficiarySet + ", tabLayout="
                + tabLayout + ", paymentHistory=" + paymentHistory
                +", mobileprintingData "+ mobilePrintingData+"]";
    }

    // Entries are read inline, as repeated PaymentMethods children with no wrapper element. With
    // no such children, the list stays null rather than empty.
    @Root
    public static class PaymentMethodSet {
        @ElementList(entry = "PaymentMethods", inline = true, required = false)
        private List<PaymentMethod> paymentMethods;

        public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
            this.paymentMethods = paymentMethods;
        }

        public List<PaymentMethod> getPaymentMethods() {
            return paymentMethods;
        }

        /**
         * Prints "null" when the payload held no PaymentMethods entries, because the
         * list then stays null.
         */
        @Override
        public String toString() {
            return String.valueOf(getPaymentMethods());
        }
    }
    
    @Root 
    public static class MobilePrintingData {
        
        /**
         * The receipt may arrive as image bytes, as text, as both, or as neither, because both
         * elements are optional.
         */
        @Element(name = "TransactionReceiptImage",required = false)
        protected byte[] transactionReceiptImage;
        
        @Element(name = "TransactionReceiptString",required = false)
        protected String transactionReceiptString;

       
        public byte[] getTransactionReceiptImage() {
            return transactionReceiptImage;
        }

        
        public void setTransactionReceiptImage(byte[] value) {
            this.transactionReceiptImage = value;
        }
       
        public String getTransactionReceiptString() {
            return transactionReceiptString;
        }

        
        public void setTransactionReceiptString(String value) {
            this.transactionReceiptString = value;
        }
    }

    @Root
    public static class BeneficiarySet {
        @ElementList(entry = "PaymentMethods", inline = true, required = false)
        private List<PaymentMethod> paymentMethods;

        public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
            this.paymentMethods = paymentMethods;
        }

        public List<PaymentMethod> getPaymentMethods() {
            return paymentMethods;
        }
        
        /**
         * Simple XML calls this after the set is read. It flags every parsed entry as a
         * beneficiary so that later code can separate them from ordinary payment methods. A set
         * with no entries leaves the list null, and nothing is flagged.
         */
        @Commit
        private void commit() {
            if (paymentMethods != null) {
                for (PaymentMethod method : paymentMethods) {
                    method.setBeneficiary(true);
                }
            }
        }

        @Override
        public String toString() {
            return String.valueOf(getPaymentMethods());
        }
    }

    @Root
    public static class PaymentHistory {

        @Element(name = "NumTransactions")
        private int NumTransactions;

        @ElementList(entry = "Transactions", inline = true, required = false)
        private List<PaymentTransaction> transactions;

        public int getNumTransactions() {
            return NumTransactions;
        }

        public void setNumTransactions(int numTransactions) {
            this.NumTransactions = numTransactions;
        }

        public void setTransactions(List<PaymentTransaction> transactions) {
            this.transactions = transactions;
        }

        public List<PaymentTransaction> getTransactions() {
            return transactions;
        }

        /**
         * Like the other sets, this prints "null" when no Transactions entries were
         * parsed.
         */
        @Override
        public String toString() {
            return String.valueOf(getTransactions());
        }
    }

    @Root
    public static class RecipientDetailsSet {
        /**
         * Both NumRecipients and Recipients use Simple XML's required default, so a recipient set
         * lacking either element fails to parse.
         */
        @Element(name = "NumRecipients")
        private int NumRecipients;

        @ElementList(entry = "Recipients", inline = true)
        private List<Recipient> Recipients;

        public List<Recipient> getRecipients() {
            return Recipients;
        }

        public void setRecipients(List<Recipient> recipients) {
            Recipients = recipients;
        }

        public int getNumRecipients() {
            return NumRecipients;
        }

        public void setNumRecipients(int numRecipients) {
            NumRecipients = numRecipients;
        }

        @Override
        public String toString() {
            // This relies on Recipients being non-null, which parsing ensures. An instance built
            // by hand without setRecipients throws NullPointerException here.
            return getRecipients().toString();
        }

    }

    @Root
    public static class TabLayout {

        /**
         * Flexible and service tabs are two independent inline lists, and either one may be null
         * when its children are absent.
         */
        @ElementList(entry = "FlexibleTab", inline = true, required = false)
        private List<FlexibleTabs> flexibleTabs;
        @ElementList(entry = "ServiceTab", inline = true, required = false)
        private List<ServiceTab> serviceTab;

        public List<FlexibleTabs> getFlexibleTab() {
            return flexibleTabs;
        }

        public void setFlexibleTab(List<FlexibleTabs> flexibletab) {
            this.flexibleTabs = flexibletab;
        }

        public List<ServiceTab> getServiceTab() {
            return serviceTab;
        }

        public void setServiceTab(List<ServiceTab> servicetab) {
            this.serviceTab = servicetab;
        }

        /**
         * Prints "null" for each tab list that was not present in the payload.
         */
        @Override
        public String toString() {
            // The two lists are joined with no separator between them.
            return String.valueOf(getFlexibleTab()) + String.valueOf(getServiceTab());
        }

    }
}
