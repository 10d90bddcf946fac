/*
 * Maps a recent-activity XML response onto plain fields using the Simple XML framework. The root
 * binds prefixes for eight vendor namespaces and places itself in the BasicMobileBanking one. The
 * class-level default makes every field an optional element. Three status values are read from
 * inside a shared status child, and the transaction list sits two levels down under
 * PayloadDetails/ActivitySummary, where the nested set type unwraps it. Callers read the parsed
 * values through the getters, and toString joins the same values for logging.
 */
package com.dorvolin.mbanking.model;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root
@Namespace(prefix = "ns6", reference = "http://www.bankingvendor.example/BasicMobileBanking_v1_0")
@NamespaceList(value = {
        @Namespace(reference = "http://www.bankingvendor.example/BasicBanking_v1_0"),
        @Namespace(prefix = "ns2", reference = "http://www.bankingvendor.example/Common_v1_0"),
        @Namespace(prefix = "ns3", reference = "http://www.bankingvendor.example/McommerceBanking_v1_0"),
        @Namespace(prefix = "ns4", reference = "http://www.bankingvendor.example/Merchant_v1_0"),
        @Namespace(prefix = "ns5", reference = "http://www.bankingvendor.example/SmsProvider_v1_0"),
        @Namespace(prefix = "ns6", reference = "http://www.bankingvendor.example/BasicMobileBanking_v1_0"),
        @Namespace(prefix = "ns7", reference = "http://www.bankingvendor.example/CoreBanking_v1_0"),
        @Namespace(prefix = "ns8", reference = "http://www.bankingvendor.example/FlexibleMobileBanking_v1_0") })

@Default(required = false, value = DefaultType.FIELD)
public class RecentBankingPayloadRs {
    // @Path puts this element inside a status child, so a responseCode element sitting directly
    // under the root is not matched here. The next two fields share the same status parent.
    @Path("status")
    private String responseCode;

    @Path("status")
    private boolean successful;

    @Path("status")
    private String statusText;

    // Resolved at PayloadDetails/ActivitySummary. If that path is absent the field stays null, so
    // callers must null-check it before calling getTransactions.
    @Path("PayloadDetails/ActivitySummary")
    private RecentTransactionSet recentTransactionSet;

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

    public RecentTransactionSet getRecentTransactionSet() {
        return recentTransactionSet;
    }

    public void setRecentTransactionSet(RecentTransactionSet recentTransactionSet) {
        this.recentTransactionSet = recentTransactionSet;
    }

    @Override
    public String toString() {
        return "RecentBankingPayloadRs [successful=" + successful + ", responseCode=" + responseCode + ", statusText="
                + statusText + ", recentTransactionSet=" + recentTransactionSet + "]";
    }

    @Root
    public static class RecentTransactionSet {
        /**
         * With inline = true, each Transactions element appears directly under ActivitySummary
         * with no wrapper element. If none are present the list stays null rather than empty.
         */
        @ElementList(entry = "Transactions", inline = true, required = false)
        private List<Transaction> transactions;

        public void setTransactions(List<Transaction> transactions) {
            this.transactions = transactions;
        }

        public List<Transaction> getTransactions() {
            return transactions;
        }

        @Override
        public String toString() {
            // String.valueOf prints "null" when no transactions were read, instead of throwing.
            return String.valueOf(getTransactions());
        }
    }

}
