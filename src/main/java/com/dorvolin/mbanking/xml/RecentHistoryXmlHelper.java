/*
 * Wraps an already built payload string in the outer MobileBankingInstructionRq root. A single
 * static method gathers the tracking, customer, version and operation values plus the payload into
 * a map keyed by the template's placeholder names. It returns XmlHelper.process applied to that
 * template and map. The class holds no state, and its private constructor keeps it from being
 * instantiated.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

/**
 * Generates the outer bit for a payload
 *
 */
public class RecentHistoryXmlHelper {
	
	private static final String RECENT_HISTORY_REQUEST_XML = 
		"<MobileBankingInstructionRq xmlns=\"http://www.bankschema.example/BasicMobileBanking_v1_0\" xmlns:ns2=\"http://www.bankschema.example/Merchant_v1_0\" xmlns:ns3=\"http://www.bankschema.example/Common_v1_0\" xmlns:ns4=\"http://www.bankschema.example/BasicBanking_v1_0\" xmlns:ns5=\"http://www.bankschema.example/McommerceBanking_v1_0\" xmlns:ns6=\"http://www.bankschema.example/SmsProvider_v1_0\" xmlns:ns7=\"http://www.bankschema.example/CoreBanking_v1_0\">" +
			"<TrackingId>${tracking_id}</TrackingId>" +
			"<CustomerId>${customer_id}</CustomerId>" +
			"<AppVersion>${app_version}</AppVersion>" +
			"<SerialisationVersion>${serialisation_version}</SerialisationVersion>" +
			"<Operation>${operation}</Operation>" +
			"<EncryptedPayload>${encoded_payload}</EncryptedPayload>"+ 
		"</MobileBankingInstructionRq>";


		private static final String TRACKING_ID = "tracking_id";
		private static final String CUSTOMER_ID = "customer_id";
		private static final String APP_VERSION = "app_version";
		private static final String SERIALISATION_VERSION = "serialisation_version";
		private static final String OPERATION = "operation";
		private static final String ENCODED_PAYLOAD = "encoded_payload";
		
		private RecentHistoryXmlHelper() {
			/*
			 * Should never be instantiated because this is just a "utility" class.  
			 */
		}

		/**
		 * Both int arguments become decimal text through String.valueOf; for example, appVersion
		 * 12 gives 12 inside AppVersion. The payload string goes in under encoded_payload and
		 * lands in the EncryptedPayload element, and no encoding is applied to it in this method.
		 */
		public static String getRecentHistoryRqXml(String trackingId, String customerId, int appVersion,
				int serialisationVersion, String operation, String payload) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(TRACKING_ID, trackingId);
			map.put(CUSTOMER_ID, customerId);
			map.put(APP_VERSION, String.valueOf(appVersion));
			map.put(SERIALISATION_VERSION, String.valueOf(serialisationVersion));
			map.put(OPERATION, operation);
			map.put(ENCODED_PAYLOAD, payload);
			
			return XmlHelper.process(RECENT_HISTORY_REQUEST_XML, map);
		}

}
