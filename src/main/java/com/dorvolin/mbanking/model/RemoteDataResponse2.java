/*
 * Maps a short FlexibleMobileBanking response that returns a customer id at the top level and
 * three status values under a Status child. Its namespace declarations match those of
 * RemoteDataResponse1, and like that class it implements Serializable with a fixed
 * serialVersionUID. All fields are optional Simple XML elements, read and written through plain
 * getters and setters.
 */
package com.dorvolin.mbanking.model;

import java.io.Serializable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root
@Namespace(prefix = "ns6", reference = "http://www.bankingvendor.example/FlexibleMobileBanking_v1_0")

@NamespaceList(value = {
        @Namespace(prefix = "ns5", reference = "http://www.bankingvendor.example/SmsProvider_v1_0"),
        @Namespace(prefix = "ns2", reference = "http://www.bankingvendor.example/Common_v1_0"),
        @Namespace(reference = "http://www.bankingvendor.example/McommerceBanking_v1_0"),
        @Namespace(prefix = "ns7", reference = "http://www.bankingvendor.example/BasicMobileBanking_v1_0"),
        @Namespace(prefix = "ns3", reference = "http://www.bankingvendor.example/BasicBanking_v1_0"),
        @Namespace(prefix = "ns4", reference = "http://www.bankingvendor.example/Merchant_v1_0"),
        @Namespace(prefix = "ns9", reference = "http://www.bankingvendor.example/CoreBanking_v1_0"),
        @Namespace(prefix = "ns8", reference = "http://www.bankingvendor.example/AnonymousMobileBanking_v1_0"),
        @Namespace(prefix = "ns6", reference = "http://www.bankingvendor.example/FlexibleMobileBanking_v1_0") })

@Default(required = false, value = DefaultType.FIELD)
public class RemoteDataResponse2 implements Serializable {
    private static final long serialVersionUID = -4883176864794141428L;

    // Bound from a customerId element directly under the root through the class default.
    private String customerId;

    // The path is Status with a capital S, unlike the lower-case status in the other responses.
    // Simple XML matches element names exactly, so a lower-case status child would leave these
    // fields unset.
    @Element(required = false)
    @Path("Status")
    private String responseCode;

    // successful stays false when either the Status child or this element is absent.
    @Element(required = false)
    @Path("Status")
    private boolean successful;

    @Element(required = false)
    @Path("Status")
    private String statusText;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    @Override
    public String toString() {
        return "RemoteDataResponse2 [customerId=" + customerId + ", successful=" + successful + ", responseCode="
                + responseCode + ", statusText=" + statusText + "]";
    }
}
