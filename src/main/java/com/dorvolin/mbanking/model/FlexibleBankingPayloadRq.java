/*
 * Carries the signup OTP value for an activation request, which Simple XML writes as a signupOTP
 * element nested in ActivationRq, in the BasicMobileBanking namespace under prefix ns4. The value
 * is fixed at construction and is the only input to equality and hashing.
 */
package com.dorvolin.mbanking.model;

import com.dorvolin.mbanking.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root
@Namespace(prefix = "ns4", reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
@NamespaceList({
	@Namespace(reference = "http://www.alnevan-computing.com/CoreBanking_v1_0"),
	@Namespace(prefix = "ns2", reference = "http://www.alnevan-computing.com/Common_v1_0"),
	@Namespace(prefix = "ns3", reference = "http://www.alnevan-computing.com/McommerceBanking_v1_0"),
	@Namespace(prefix = "ns4", reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0"),
	@Namespace(prefix = "ns5", reference = "http://www.alnevan-computing.com/BasicBanking_v1_0"),
	@Namespace(prefix = "ns6", reference = "http://www.alnevan-computing.com/Merchant_v1_0"),
	@Namespace(prefix = "ns7", reference = "http://www.alnevan-computing.com/SmsProvider_v1_0")
})
public class FlexibleBankingPayloadRq {
	
	@Element(name = "signupOTP")
	@Namespace(prefix = "ns4", reference = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0")
	@Path("ActivationRq")
	private final String signupOtp;
	
	// The field is final, so Simple XML builds the object through this constructor when reading,
	// matching the parameter to the field through the shared element name signupOTP.
	public FlexibleBankingPayloadRq(@Element(name = "signupOTP") String signupOtp) {
		this.signupOtp = signupOtp;
	}
	
	public String getSignupOtp() {
		return signupOtp;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean equal;
		// An object of another type, or null, is never equal; otherwise the two OTP values are
		// compared with Utils.compare.
		if(!(obj instanceof FlexibleBankingPayloadRq)) {
			equal = false;
		} else {
			FlexibleBankingPayloadRq other = (FlexibleBankingPayloadRq) obj;
			equal = Utils.compare(this.getSignupOtp(), other.getSignupOtp());
		}
		return equal;
	}
	
	@Override
	public int hashCode() {
		return signupOtp.hashCode();
	}
	
}
