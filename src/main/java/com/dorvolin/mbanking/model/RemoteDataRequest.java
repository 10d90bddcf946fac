/*
 * Describes the outgoing MobileBankingInstructionRq XML request: six string elements identifying
 * the customer, client, channel and operation, plus an encrypted payload. It has no class-level
 * default, unlike the response models, so only the @Element fields are written. Each of those
 * fields is qualified with the BasicMobileBanking namespace, which the root binds to prefix ns2
 * among nine declared prefixes. Callers fill it through the setters and pass it to a Simple XML
 * serializer.
 */
package com.dorvolin.mbanking.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * The name attribute fixes the root element name independently of the class name.
 */
@Root(name = "MobileBankingInstructionRq")
@NamespaceList(value = {
        @Namespace(reference = "http://www.bankingvendor.example/FlexibleMobileBanking_v1_0"),
        @Namespace(prefix = "ns2", reference = "http://www.bankingvendor.example/BasicMobileBanking_v1_0"),
        @Namespace(prefix = "ns3", reference = "http://www.bankingvendor.example/Merchant_v1_0"),
        @Namespace(prefix = "ns4", reference = "http://www.bankingvendor.example/Common_v1_0"),
        @Namespace(prefix = "ns5", reference = "http://www.bankingvendor.example/McommerceBanking_v1_0"),
        @Namespace(prefix = "ns6", reference = "http://www.bankingvendor.example/BasicBanking_v1_0"),
        @Namespace(prefix = "ns7", reference = "http://www.bankingvendor.example/AnonymousMobileBanking_v1_0"),
        @Namespace(prefix = "ns8", reference = "http://www.bankingvendor.example/CoreBanking_v1_0"),
        @Namespace(prefix = "ns9", reference = "http://www.bankingvendor.example/SmsProvider_v1_0") })
@Namespace(prefix = "ns2", reference = "http://www.bankingvendor.example/BasicMobileBanking_v1_0")
public class RemoteDataRequest {

    // Each element takes its name from its field, for example customerId. Simple XML treats
    // @Element as required by default, so reading a request that lacks any of the six elements
    // fails.
    @Element
    @Namespace(reference = "http://www.bankingvendor.example/BasicMobileBanking_v1_0")
    private String customerId;

    @Element
    @Namespace(reference = "http://www.bankingvendor.example/BasicMobileBanking_v1_0")
    private String appVersion;

    @Element
    @Namespace(reference = "http://www.bankingvendor.example/BasicMobileBanking_v1_0")
    private String serialisationVersion;

    @Element
    @Namespace(reference = "http://www.bankingvendor.example/BasicMobileBanking_v1_0")
    private String mobileChannel;

    @Element
    @Namespace(reference = "http://www.bankingvendor.example/BasicMobileBanking_v1_0")
    private String operation;

    // Carried as an opaque string; nothing in this class encrypts or decrypts it.
    @Element
    @Namespace(reference = "http://www.bankingvendor.example/BasicMobileBanking_v1_0")
    private String encryptedPayload;

    public String getCustomerId() {
        return customerId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSerialisationVersion() {
        return serialisationVersion;
    }

    public String getMobileChannel() {
        return mobileChannel;
    }

    public String getOperation() {
        return operation;
    }

    public String getEncryptedPayload() {
        return encryptedPayload;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSerialisationVersion(String serialisationVersion) {
        this.serialisationVersion = serialisationVersion;
    }

    public void setMobileChannel(String mobileChannel) {
        this.mobileChannel = mobileChannel;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setEncryptedPayload(String encryptedPayload) {
        this.encryptedPayload = encryptedPayload;
    }
}
