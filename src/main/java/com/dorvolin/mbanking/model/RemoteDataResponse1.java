/*
 * Maps a FlexibleMobileBanking response (prefix ns6) carrying three status values under a status
 * child, an optional message, and a set of KYC initialisation steps under PayloadDetails. Both the
 * outer class and the nested step set implement Serializable, so a parsed response can also go
 * through Java serialization. Simple XML fills every outer field as an optional element through
 * the class default. The nested set binds a step count and an inline list of step entries.
 */
package com.dorvolin.mbanking.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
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
public class RemoteDataResponse1 implements Serializable {
    // Pinned explicitly so that class changes which would alter the computed default UID do not
    // make previously serialized instances unreadable.
    private static final long serialVersionUID = 5107135343175533479L;
    @Path("status")
    private String responseCode;

    @Path("status")
    private boolean successful;

    @Path("status")
    private String statusText;

    // Has no annotation, but the class-level FIELD default still binds it as an optional message
    // element.
    private String message;

    // The step set element is looked up inside PayloadDetails, and its element name comes from the
    // field name, kYCInitSteps.
    @Path("PayloadDetails")
    private KYCInitStepsSet kYCInitSteps;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public KYCInitStepsSet getkYCInitSteps() {
        return kYCInitSteps;
    }

    public void setkYCInitSteps(KYCInitStepsSet kYCInitSteps) {
        this.kYCInitSteps = kYCInitSteps;
    }

    @Override
    public String toString() {
        // The label reads RemoteDataResponse rather than this class's own name, so its log lines
        // look the same as those of RemoteDataResponse.
        return "RemoteDataResponse [successful=" + successful + ", responseCode=" + responseCode + ", statusText="
                + statusText + ", message=" + message + ", kYCInitSteps=" + kYCInitSteps + "]";
    }

    // KYCInitStepsSet is Serializable, so Java serialisation of the outer class can include
    // this field when it is non-null.
    @Root
    public static class KYCInitStepsSet implements Serializable {
        @Element(name = "NumSteps")
        private int numSteps;

        /**
         * StepDetails entries sit directly inside the set element with no wrapper. This list is
         * required by default, unlike the outer fields.
         */
        @ElementList(inline = true, entry = "StepDetails")
        private List<StepDetailsSet> stepDetails;

        public int getNumSteps() {
            return numSteps;
        }

        public void setNumSteps(int numSteps) {
            this.numSteps = numSteps;
        }

        public List<StepDetailsSet> getStepDetails() {
            return stepDetails;
        }

        public void setStepDetails(List<StepDetailsSet> stepDetails) {
            this.stepDetails = stepDetails;
        }

        @Override
        public String toString() {
            return new StringBuilder("KYCInitStepsSet")
                    .append(" [numSteps=")
                    .append(numSteps)
                    .append(", stepDetails=")
                    .append(stepDetails)
                    .append("]")
                    .toString();
        }
    }
}
