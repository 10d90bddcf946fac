/*
 * Maps the generic response envelope: three status values read from a status child, plus an
 * encrypted payload string at the top level. The class-level Simple XML default makes every field
 * an optional element, and the explicit annotations only say where each one is found. The root
 * sits in the BasicMobileBanking namespace under prefix ns4, with ten more prefix bindings
 * declared for the document. Getters expose the parsed values, and toString joins them for
 * logging.
 */
package com.dorvolin.mbanking.model;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root
@NamespaceList(value = {
        @Namespace(prefix = "ns2", reference = "http://www.bankingvendor.example/Common_v1_0"),
        @Namespace(reference = "http://www.bankingvendor.example/McommerceBanking_v1_0"),
        @Namespace(prefix = "ns4", reference = "http://www.bankingvendor.example/BasicMobileBanking_v1_0"),
        @Namespace(prefix = "ns5", reference = "http://www.bankingvendor.example/BasicBanking_v1_0"),
        @Namespace(prefix = "ns7", reference = "http://www.bankingvendor.example/Merchant_v1_0"),
        @Namespace(prefix = "ns8", reference = "http://www.bankingvendor.example/CoreBanking_v1_0"),
        @Namespace(prefix = "ns11", reference = "http://www.bankingvendor.example/AnonymousMobileBanking_v1_0"),
        @Namespace(prefix = "ns3", reference = "http://www.bankingvendor.example/FlexibleMobileBanking_v1_0"),
        @Namespace(prefix = "ns10", reference = "http://www.bankingvendor.example/LoanPaymentSchedule_v1_0"),
        @Namespace(prefix = "ns9", reference = "http://www.bankingvendor.example/LDOverview_v1_0"),
        @Namespace(prefix = "ns6", reference = "http://www.bankingvendor.example/SmsProvider_v1_0") })
@Namespace(prefix = "ns4", reference = "http://www.bankingvendor.example/BasicMobileBanking_v1_0")

@Default(required = false, value = DefaultType.FIELD)
public class RemoteDataResponse {
    // Read from inside the status child. If status is missing, all three status fields keep their
    // defaults, so successful reads as false.
    @Path("status")
    private String responseCode;

    @Path("status")
    private boolean successful;

    @Path("status")
    private String statusText;

    // Read directly under the root, not under status. If the element is absent the field stays
    // null.
    @Element(required = false)
    private String encryptedPayload;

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

    public String getEncryptedPayload() {
        return encryptedPayload;
    }

    public void setEncryptedPayload(String encryptedPayload) {
        this.encryptedPayload = encryptedPayload;
    }

    @Override
    public String toString() {
        // The output includes the payload text itself.
        return new StringBuilder("RemoteDataResponse")
                .append(" [successful=")
                .append(successful)
                .append(", responseCode=")
                .append(responseCode)
                .append(", statusText=")
                .append(statusText)
                .append(", encryptedPayload=")
                .append(encryptedPayload)
                .append("]").toString();
    }
}
