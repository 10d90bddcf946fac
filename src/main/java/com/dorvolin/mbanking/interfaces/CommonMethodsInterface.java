/*
 * Four void callbacks an implementer must supply; inputs arrive only as strings and nothing is
 * returned.
 */
package com.dorvolin.mbanking.interfaces;

public interface CommonMethodsInterface {
	void onInitializeStateClass();

	void onCallExtraOptions(String strTitle, String strMessage, String strDesc);

	void onProgressResultSuccess();

	void onCallVendorProducts(String strToken, String strVendorCode);

}
