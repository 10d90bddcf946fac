/*
 * Stand-in for the bank's mobile-banking back-end, the server that the app reaches at
 * AppConstants.URL. It is a stand-in, not the bank's software: a plain HTTP server on loopback
 * (com.sun.net.httpserver) that speaks the app's protocol and answers from its own state, loaded
 * at start from one small data file (bank.json) and then kept in memory.
 *
 * Protocol, as the app writes and reads it: each call is one XML document POSTed to the URL.
 * First contact (MobileFirstContactRq, not encrypted) gets a MobileFirstContactRs. Every other
 * call is a MobileBankingInstructionRq (Operation, CustomerId, EncryptedPayload) answered by a
 * MobileBankingInstructionRs with its Status block (Successful, StatusText, TransactionId,
 * ReferenceId) and, when it succeeds, an EncryptedPayload. Payloads are 3DES-encrypted with
 * com.alnevan.crypto (KeyPair.doKeySetAlpha from the session id given at first contact, the SHA-1
 * of the activation code and the PIN; anonymous calls use the fixed values in "anonymous") and
 * hex-encoded in lower case. Elements are matched by their local name. A refusal is
 * Successful=false with a StatusText. Operations: first contact, TL, AC, RP, RS, QH, LV, LP, PP,
 * MP, ER, LD, IM, TF, PY, CP, DR, RL. GET /img/SIZE/NAME.png serves the icons that first contact
 * links to.
 *
 * Data file: keys that start with a capital letter are sent to the app as elements of that name
 * (an array as one element per item); lower-case keys are the bank's own (codes, PINs, ledgers,
 * sessions). Amounts are in minor units.
 */
package bankserver;

import com.alnevan.crypto.engines.DESedeEngine;
import com.alnevan.crypto.messages.CryptoMessage;
import com.alnevan.crypto.messages.KeyPair;
import com.alnevan.crypto.paddings.PaddedBufferedBlockCipher;
import com.alnevan.util.encoders.Hex;
import com.dorvolin.mbanking.model.MobileBankingInstructionRs;
import com.dorvolin.mbanking.utils.CryptoUtils;
import com.dorvolin.mbanking.xml.XmlHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The stand-in bank server: start(), point AppConstants.URL at getUrl(), stop().
 */
public class BankServer {

	private static final String NS_BASIC = "http://www.alnevan-computing.com/BasicMobileBanking_v1_0";
	private static final String NS_FLEXIBLE = "http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0";
	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	private final HttpServer mServer;
	private final JsonObject mData;
	private long mLongSequence = 200001;

	/** A call the bank refuses; the message is the StatusText. */
	private static class Refusal extends Exception {
		Refusal(String text) {
			super(text);
		}
	}

	/** One call: the caller, the keys of its payload and the ids its reply carries. */
	private static class Call {
		String mStrCustomer, mStrTracking, mStrTransaction, mStrReference;
		KeyPair mKeyPair;
	}

	/**
	 * Loads the data file; port 0 takes any free port.
	 */
	public BankServer(int port, File data) throws IOException {
		System.setProperty("java.awt.headless", "true");
		try (Reader mReader = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
			mData = JsonParser.parseReader(mReader).getAsJsonObject();
		}
		for (JsonElement mCustomer : list(mData, "customers"))
			for (JsonElement mAccount : list(mCustomer, "accounts")) {
				JsonArray mLedger = list(mAccount, "ledger");
				for (int i = 0; i < mLedger.size(); i++)
					if (str(mLedger.get(i), "id") == null)
						mLedger.get(i).getAsJsonObject().addProperty("id", str(mAccount, "PaymentMethodId") + "-" + (i + 1));
			}
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
	}

	public void start() {
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** The URL for AppConstants.URL. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/mbanking";
	}

	/** A customer's account balance now, in minor units. */
	public synchronized long getBalance(String customerId, String paymentMethodId) {
		JsonObject mCustomer = find(list(mData, "customers"), "CustomerId", customerId);
		return num(find(list(mCustomer, "accounts"), "PaymentMethodId", paymentMethodId), "ClearedBalance");
	}

	/** The bank's whole state (the data file as changed since), for reading only. */
	public JsonObject getState() {
		return mData;
	}

	/** Runs the server alone: [port [data file]]. */
	public static void main(String[] args) throws Exception {
		BankServer mServer = new BankServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				new File(args.length > 1 ? args[1] : "stubs/server/bank.json"));
		mServer.start();
		System.out.println("Stand-in bank server at " + mServer.getUrl());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		byte[] mBody;
		String mStrType = "text/xml; charset=UTF-8";
		int mCode = 200;
		try {
			String[] mPath = exchange.getRequestURI().getPath().split("/");
			if (mPath.length == 4 && mPath[1].equals("img")) {
				mBody = icon(mPath[3].replace(".png", ""), Math.min(256, Integer.parseInt(mPath[2])));
				mStrType = "image/png";
			} else {
				String mStrXml = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				mBody = answer(mStrXml).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mCode = 400;
			mBody = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", mStrType);
		exchange.sendResponseHeaders(mCode, mBody.length);
		exchange.getResponseBody().write(mBody);
		exchange.close();
	}

	private String answer(String xml) throws Exception {
		Document mRequest = parse(xml);
		if ("MobileFirstContactRq".equals(mRequest.getDocumentElement().getLocalName()))
			return firstContact(mRequest);
		Call mCall = new Call();
		mCall.mStrCustomer = text(mRequest, "CustomerId");
		mCall.mStrTracking = text(mRequest, "TrackingId") != null ? text(mRequest, "TrackingId") : UUID.randomUUID().toString();
		String mStrOperation = String.valueOf(text(mRequest, "Operation"));
		String mStrHex = String.valueOf(text(mRequest, "EncryptedPayload"));
		try {
			if ("Anonymous".equals(mCall.mStrCustomer))
				return anonymous(mCall, mStrOperation, mStrHex);
			JsonObject mCustomer = find(list(mData, "customers"), "CustomerId", mCall.mStrCustomer);
			if (mCustomer == null)
				throw new Refusal("Unknown customer");
			if (!flag(mCustomer, "authorised"))
				throw new Refusal("Not subscribed on this device: authorise it with the download code the bank sent you");
			if (flag(mCustomer, "blocked"))
				throw new Refusal("Your PIN is blocked: authorise the device again");
			Document mPayload;
			if (mStrOperation.equals("AC")) {
				mPayload = activate(mCall, mCustomer, mStrHex);
			} else {
				if (str(mCustomer, "pin") == null)
					throw new Refusal("Not activated: enter your activation code");
				mCall.mKeyPair = keys(str(mCustomer, "session"), str(mCustomer, "activationCode"), str(mCustomer, "pin"));
				mPayload = open(mCall.mKeyPair, mStrHex);
				if (mPayload == null)
					wrongPin(mCustomer, "Incorrect PIN");
			}
			mCustomer.addProperty("attempts", 0);
			return customerCall(mCall, mCustomer, mStrOperation, mPayload);
		} catch (Refusal r) {
			return envelope(mCall, false, r.getMessage(), null);
		}
	}

	/** First contact: a known download code authorises the device and starts a session. */
	private String firstContact(Document request) {
		String mStrCode = text(request, "DownloadAuthCode");
		String mStrLanguage = language(text(request, "LanguageCode"));
		El mReply = new El("MobileFirstContactRs").attr("xmlns", NS_BASIC).put("TrackingId", text(request, "TrackingId"))
				.put("DownloadAuthCode", mStrCode);
		JsonObject mCustomer = find(list(mData, "customers"), "downloadCode", mStrCode);
		if (mCustomer == null)
			return XML_HEADER + mReply.add(status(false, "Unknown download code: check the code the bank sent you"));
		String mStrSession = UUID.randomUUID().toString().substring(0, 8);
		mCustomer.addProperty("session", mStrSession);
		mCustomer.addProperty("authorised", true);
		mCustomer.addProperty("blocked", false);
		mCustomer.addProperty("attempts", 0);
		mCustomer.remove("pin");
		JsonObject mConfig = obj(mData, "config").deepCopy();
		if (obj(mCustomer, "config") != null)
			for (Map.Entry<String, JsonElement> mEntry : obj(mCustomer, "config").entrySet())
				mConfig.add(mEntry.getKey(), mEntry.getValue());
		mConfig.addProperty("CustomerId", str(mCustomer, "CustomerId"));
		mConfig.addProperty("SignupOTP", str(mCustomer, "SignupOTP"));
		mConfig.addProperty("LanguageCode", mStrLanguage);
		El mLinks = new El("MobileImageProperties");
		for (JsonElement mImage : list(mData, "images"))
			mLinks.add(new El("Link").put("ImageName", mImage.getAsString())
					.put("ImageLink", "http://127.0.0.1:" + getPort() + "/img/32/" + mImage.getAsString() + ".png"));
		El mCommunications = new El("CommunicationsUpdate").put("PrimaryURL", getUrl()).put("SessionID", mStrSession);
		return XML_HEADER + mReply.add(El.of("MobileConfigurationParams", mConfig).add(mCommunications))
				.add(status(true, "Device authorised"))
				.add(properties("MobileTextProperties", obj(obj(obj(mData, "languages"), mStrLanguage), "text")))
				.add(mLinks).add(El.of("MobileStyleParams", obj(mData, "style")));
	}

	/** Calls before login (customer "Anonymous"), under the fixed keys. */
	private String anonymous(Call call, String operation, String hex) throws Exception {
		JsonObject mAnonymous = obj(mData, "anonymous");
		call.mKeyPair = keys(str(mAnonymous, "sessionId"), str(mAnonymous, "activationCode"), str(mAnonymous, "pin"));
		Document mPayload = hex.isEmpty() ? null : open(call.mKeyPair, hex);
		if (mPayload == null && !operation.equals("ER"))
			throw new Refusal("The request cannot be read");
		switch (operation) {
		case "TL":
			return ok(call, "OK", tiles(language(text(mPayload, "Language"))));
		case "ER":
			JsonObject mRates = obj(mData, "rates");
			El mList = new El("VendorList").put("NumVendors", obj(mRates, "rates").size());
			for (Map.Entry<String, JsonElement> mRate : obj(mRates, "rates").entrySet())
				mList.add(new El("Vendor").put("Title", mRate.getKey()).put("Description", mRate.getValue().getAsString())
						.put("ExtraInfo", str(mRates, "updated")).put("AdditionalTextToShow", str(mRates, "base")));
			return ok(call, "OK", mList);
		case "LD":
			return branches(call, mPayload);
		case "IM":
			return kyc(call, mPayload);
		default:
			throw new Refusal("Unknown operation " + operation);
		}
	}

	private String customerCall(Call call, JsonObject customer, String operation, Document payload) throws Exception {
		switch (operation) {
		case "AC":
			return ok(call, "Activated", sync(customer, true));
		case "RP":
			if (!str(customer, "pin").equals(text(payload, "NewPIN")))
				wrongPin(customer, "Incorrect PIN");
			return ok(call, "Logged in", sync(customer, true));
		case "RS":
			return ok(call, "Synchronised", sync(customer, false));
		case "RL":
			return ok(call, "Language changed", tiles(language(text(payload, "Language"))));
		case "QH":
			String mStrCount = String.valueOf(text(payload, "LastN"));
			int mIntCount = mStrCount.matches("\\d+") ? Integer.parseInt(mStrCount) : 0;
			if (mIntCount <= 0)
				mIntCount = Integer.parseInt(config(customer, "NumTransactions"));
			List<El> mListRecent = new ArrayList<El>();
			for (JsonElement mAccount : list(customer, "accounts"))
				mListRecent.addAll(ledger(mAccount.getAsJsonObject()));
			mListRecent.sort((a, b) -> b.get("ProcessedDate").compareTo(a.get("ProcessedDate")));
			El mSet = new El("RecentTransactionSet");
			mListRecent.stream().limit(mIntCount).forEach(mSet::add);
			return ok(call, "OK", new El("ActivitySummary").add(mSet));
		case "LV":
			JsonObject mSubject = find(list(mData, "subjects"), "SubjectId", text(payload, "SubjectId"));
			if (mSubject == null)
				throw new Refusal("Unknown service " + text(payload, "SubjectId"));
			String mStrVendor = text(payload, "OptionalVendorId");
			if (mStrVendor != null && !mStrVendor.isEmpty())
				return products(call, mStrVendor);
			El mVendors = new El("VendorList");
			int mIntVendors = 0;
			for (JsonElement mVendor : list(mData, "vendors"))
				if (str(mSubject, "SubjectId").equals(str(mVendor, "subject"))) {
					mVendors.add(El.of("Vendor", mVendor));
					mIntVendors++;
				}
			if (mIntVendors == 0)
				throw new Refusal("No vendors for " + str(mSubject, "Title"));
			call.mStrReference = str(mSubject, "Title");
			return ok(call, "OK", mVendors.put("NumVendors", mIntVendors));
		case "LP":
			return products(call, text(payload, "VendorId"));
		case "PP":
			return purchase(call, customer, payload);
		case "TF":
		case "PY":
			return transaction(call, customer, operation, payload);
		case "MP":
			return receipt(call, customer, text(payload, "TransactionId"));
		case "CP":
			int mIntLength = Integer.parseInt(config(customer, "PinKeyLength"));
			String mStrPin = text(payload, "NewPIN");
			if (mStrPin == null || !mStrPin.matches("\\d{" + mIntLength + "}"))
				throw new Refusal("The new PIN must have " + mIntLength + " digits");
			customer.addProperty("pin", mStrPin);
			customer.addProperty("forcePinChange", false);
			customer.addProperty("secret", UUID.randomUUID().toString());
			// the reply goes under the old PIN's keys, with the authenticator of the new PIN
			return ok(call, "PIN changed", new El("Sync").put("ForcePinChange", false).add(authenticator(customer)));
		case "DR":
			if (!str(customer, "pin").equals(text(payload, "CurrentPIN")))
				wrongPin(customer, "Incorrect PIN");
			customer.addProperty("authorised", false);
			customer.remove("pin");
			return ok(call, "You are desubscribed");
		default:
			throw new Refusal("Unknown operation " + operation);
		}
	}

	/**
	 * AC: the payload is encrypted under the new PIN, which the bank learns by trying every PIN of
	 * the configured length (first block first, then the whole payload).
	 */
	private Document activate(Call call, JsonObject customer, String hex) throws Refusal {
		byte[] mByteEncrypted = Hex.decode(hex.getBytes(StandardCharsets.UTF_8));
		int mIntLength = Integer.parseInt(config(customer, "PinKeyLength"));
		PaddedBufferedBlockCipher mCipher = new PaddedBufferedBlockCipher(new DESedeEngine());
		byte[] mByteFirst = new byte[16];
		for (int i = 0; mByteEncrypted.length >= 16 && i < Math.pow(10, mIntLength); i++) {
			String mStrPin = String.format("%0" + mIntLength + "d", i);
			KeyPair mKeyPair = keys(str(customer, "session"), str(customer, "activationCode"), mStrPin);
			mCipher.init(false, mKeyPair.getActiveKey(), mKeyPair.offset, mKeyPair.use24Bytes, mKeyPair.IV);
			mCipher.processBytes(mByteEncrypted, 0, 16, mByteFirst, 0);
			Document mPayload;
			if (new String(mByteFirst, 0, 5, StandardCharsets.ISO_8859_1).equals("<?xml")
					&& (mPayload = open(mKeyPair, hex)) != null) {
				if (!String.valueOf(str(customer, "SignupOTP")).equals(text(mPayload, "SignupOTP")))
					throw new Refusal("Wrong sign-up code");
				call.mKeyPair = mKeyPair;
				customer.addProperty("pin", mStrPin);
				customer.addProperty("secret", UUID.randomUUID().toString());
				return mPayload;
			}
		}
		wrongPin(customer, "Incorrect activation code");
		return null;
	}

	/** Counts a failed attempt; at the configured limit the PIN is blocked. Always refuses. */
	private void wrongPin(JsonObject customer, String text) throws Refusal {
		long mLongAttempts = num(customer, "attempts") + 1;
		customer.addProperty("attempts", mLongAttempts);
		if (mLongAttempts >= Long.parseLong(config(customer, "MaxPinRetryAttempts"))) {
			customer.addProperty("blocked", true);
			text += ": the PIN is now blocked, authorise the device again";
		}
		throw new Refusal(text);
	}

	/** The sync data that the app stores: accounts, recipients, tabs and payment history. */
	private El sync(JsonObject customer, boolean withAuthenticator) {
		El mSync = new El("Sync").put("ForcePinChange", flag(customer, "forcePinChange"));
		if (withAuthenticator)
			mSync.add(authenticator(customer));
		El mAccounts = new El("PaymentMethodSet");
		for (JsonElement mAccount : list(customer, "accounts"))
			mAccounts.add(account(mAccount.getAsJsonObject()));
		El mSnapshot = new El("AccountsSnapshot").add(mAccounts);
		JsonArray mRecipients = list(customer, "recipients");
		if (mRecipients.size() > 0) {
			El mDetails = new El("RecipientDetailsSet").put("NumRecipients", mRecipients.size());
			El mBeneficiaries = new El("BeneficiarySet");
			for (JsonElement mRecipient : mRecipients) {
				mDetails.add(El.of("Recipients", mRecipient));
				if (!str(mRecipient, "McommerceSystemCustomerId").equals(str(customer, "CustomerId")))
					mBeneficiaries.add(new El("PaymentMethods").put("PaymentMethodId", str(mRecipient, "McommerceSystemCustomerId"))
							.put("Title", str(mRecipient, "Name")).put("Description", str(mRecipient, "PresentableIdentity"))
							.put("IsBeneficiary", true).put("PaymentCreditPossible", true).put("State", "ACTIVE").put("AccountCategory", "BENEFICIARY")
							.put("AccountNature", "BENEFICIARY").put("ClearedBalance", 0).put("PendingBalance", 0)
							.put("ProductLine", "BENEFICIARIES"));
			}
			mSnapshot.add(mBeneficiaries);
			mSync.add(mDetails);
		}
		El mTabs = new El("TabLayout");
		for (JsonElement mTab : list(mData, "tabs")) {
			El mFlexibleTab = El.of("FlexibleTab", mTab);
			for (JsonElement mSubject : list(mData, "subjects"))
				if (str(mTab, "TabName").equals(str(mSubject, "tab")))
					mFlexibleTab.add(new El("MenuItem").add(subject(customer, mSubject)));
			mTabs.add(mFlexibleTab);
		}
		for (JsonElement mTab : list(mData, "serviceTabs"))
			mTabs.add(El.of("ServiceTab", mTab));
		JsonArray mHistory = list(customer, "history");
		El mPaymentHistory = new El("PaymentHistory").put("NumTransactions", mHistory.size());
		for (int i = mHistory.size() - 1; i >= 0; i--)
			mPaymentHistory.add(El.of("Transactions", mHistory.get(i)));
		return mSync.add(mSnapshot).add(mTabs).add(mPaymentHistory);
	}

	/** The authenticator that CryptoUtils.isKeyValid checks offline against the PIN. */
	private static El authenticator(JsonObject customer) {
		String mStrSecret = str(customer, "secret");
		return new El("Authenticator")
				.put("EncryptedAuthenticator", CryptoUtils.encodeString(str(customer, "pin"), str(customer, "activationCode"), mStrSecret))
				.put("AuthenticatorHash", Hex.encodeToString(CryptoMessage.getDigest(mStrSecret.getBytes(StandardCharsets.UTF_8))));
	}

	/**
	 * A subject; "forAccounts" names the product line of the accounts it applies to (their transfer
	 * tab), "transferVendor" the vendor it goes to from there ("all": the subject's vendors).
	 */
	private static El subject(JsonObject customer, JsonElement subject) {
		El mSubject = El.of("Subject", subject);
		String mStrLine = str(subject, "forAccounts");
		if (mStrLine != null) {
			El mApplicable = new El("AplicableToPaymentMethods");
			for (JsonElement mAccount : list(customer, "accounts"))
				if (mStrLine.equals(str(mAccount, "ProductLine")))
					mApplicable.add(new El("PaymentMethod").put("PaymentMethodId", str(mAccount, "PaymentMethodId"))
							.put("VendorId", str(subject, "transferVendor") != null ? str(subject, "transferVendor") : "all"));
			mSubject.add(mApplicable);
		}
		return mSubject;
	}

	/** An account with its statement, overview (deposits, loans) and payment schedule (loans). */
	private static El account(JsonObject account) {
		El mAccount = El.of("PaymentMethods", account);
		List<El> mListLedger = ledger(account);
		El mTransactions = new El("TransactionSet").put("NumTransactions", mListLedger.size());
		mListLedger.forEach(mTransactions::add);
		mAccount.add(mTransactions);
		String mStrId = str(account, "PaymentMethodId");
		long mLongBalance = Math.abs(num(account, "ClearedBalance"));
		if (obj(account, "overview") != null)
			mAccount.add(new El("OverviewSet").put("NumOverview", 1).add(El.of("OverviewDetails", obj(account, "overview"))
					.put("PaymentMethodId", mStrId).put("CurrencyCode", str(account, "CurrencyCode")).put("PrincipalBalance", mLongBalance)));
		JsonObject mSchedule = obj(account, "schedule");
		if (mSchedule != null) {
			List<El> mListRows = new ArrayList<El>();
			LocalDateTime mDue = LocalDateTime.parse(str(mSchedule, "nextDue"));
			for (long mLongLeft = mLongBalance; mLongLeft > 0 && mListRows.size() < 120; mDue = mDue.plusMonths(1)) {
				long mLongPay = Math.min(num(mSchedule, "instalment"), mLongLeft);
				mLongLeft -= mLongPay;
				mListRows.add(new El("ScheduleDetails").put("PaymentMethodId", mStrId).put("TotalAmount", mLongPay)
						.put("OutstandingAmount", mLongLeft).put("PaymentDate", DATE.format(mDue)));
			}
			El mPayments = new El("PaymentScheduleSet").put("NumScheduleSet", mListRows.size());
			mListRows.forEach(mPayments::add);
			mAccount.add(mPayments);
		}
		return mAccount;
	}

	/** The account's ledger as transactions, newest first, each with the balance after it. */
	private static List<El> ledger(JsonObject account) {
		List<El> mList = new ArrayList<El>();
		JsonArray mLedger = list(account, "ledger");
		long mLongBalance = num(account, "ClearedBalance");
		for (int i = mLedger.size() - 1; i >= 0; i--) {
			JsonElement mEntry = mLedger.get(i);
			long mLongAmount = num(mEntry, "amount");
			mList.add(new El("Transactions").put("PaymentMethodId", str(account, "PaymentMethodId"))
					.put("TransactionId", str(mEntry, "id")).put("CurrencyCode", str(account, "CurrencyCode"))
					.put("Amount", Math.abs(mLongAmount)).put("ProcessedDate", str(mEntry, "date"))
					.put("ChannelName", str(mEntry, "channel")).put("CreditOrDebit", mLongAmount < 0 ? "DEBIT" : "CREDIT")
					.put("StatusCode", "POSTED").put("PrimaryAccountTitle", str(account, "Title"))
					.put("SecondaryAccountTitle", str(mEntry, "text")).put("ClosingBalance", mLongBalance)
					.put("Comment", str(mEntry, "text")));
			mLongBalance -= mLongAmount;
		}
		return mList;
	}

	private String products(Call call, String vendorId) throws Exception {
		JsonObject mVendor = find(list(mData, "vendors"), "VendorId", vendorId);
		if (mVendor == null)
			throw new Refusal("Unknown vendor " + vendorId);
		El mProducts = new El("VendorProducts");
		int mIntProducts = 0;
		for (JsonElement mProduct : list(mData, "products"))
			if (vendorId.equals(str(mProduct, "VendorId"))) {
				mProducts.add(El.of("Product", mProduct));
				mIntProducts++;
			}
		if (mIntProducts == 0)
			throw new Refusal("No products from " + str(mVendor, "Title"));
		call.mStrReference = str(mVendor, "Title");
		return ok(call, "OK", mProducts.put("NumProducts", mIntProducts));
	}

	/** PP: pays a product from an account, at its price or (where allowed) the amount asked. */
	private String purchase(Call call, JsonObject customer, Document payload) throws Exception {
		JsonObject mProduct = null;
		for (JsonElement mItem : list(mData, "products"))
			if (str(mItem, "VendorId").equals(text(payload, "VendorId")) && str(mItem, "ProductId").equals(text(payload, "ProductId")))
				mProduct = mItem.getAsJsonObject();
		if (mProduct == null)
			throw new Refusal("Unknown product");
		JsonObject mAccount = own(customer, text(payload, "PaymentMethodId"));
		JsonObject mRecipient = find(list(customer, "recipients"), "McommerceSystemCustomerId", text(payload, "RecipientId"));
		if (mRecipient == null)
			throw new Refusal("Unknown recipient " + text(payload, "RecipientId"));
		long mLongAmount = num(mProduct, "Amount");
		if (mLongAmount == 0 || (flag(mProduct, "PriceOverrideAvailable") && "true".equals(text(payload, "PriceOverridden"))))
			mLongAmount = Long.parseLong(text(payload, "Amount"));
		long mLongMinimum = num(mProduct, "MinAmount"); // 0 for a free service (a request with its options)
		if (mLongAmount < mLongMinimum)
			throw new Refusal("The amount is under the minimum of " + money(mLongMinimum, str(mProduct, "CurrencyCode")));
		if (!flag(mAccount, "PaymentDebitPossible"))
			throw new Refusal("Payments are not possible from " + str(mAccount, "Title"));
		String mStrDate = date(text(payload, "DateOnHandset"));
		String mStrTransaction = "TX" + mLongSequence++;
		post(mAccount, -mLongAmount, mStrDate, str(mProduct, "Title"), mStrTransaction);
		history(customer, mStrTransaction, text(payload, "BasketId"), mAccount, str(mProduct, "Title"), str(mRecipient, "Name"), mLongAmount,
				str(mProduct, "PaymentVerb"), mStrDate);
		JsonArray mHistory = list(customer, "history"); // kept with it: the options chosen (texts, photos, signatures)
		mHistory.get(mHistory.size() - 1).getAsJsonObject().addProperty("options", text(payload, "SelectedOptions"));
		call.mStrTransaction = mStrTransaction;
		call.mStrReference = "REF" + mStrTransaction.substring(2);
		return ok(call, str(mProduct, "PaymentVerb") + " " + money(mLongAmount, str(mAccount, "CurrencyCode")), sync(customer, false));
	}

	/** TF between two own accounts, PY to a recipient, as of the given date. */
	private String transaction(Call call, JsonObject customer, String operation, Document payload) throws Exception {
		JsonObject mFrom = own(customer, text(payload, "FromPaymentMethodId"));
		String mStrTo = text(payload, "ToPaymentMethodId");
		long mLongAmount = Long.parseLong(text(payload, "Amount"));
		String mStrDate = date(text(payload, "OnDate"));
		if (mLongAmount <= 0)
			throw new Refusal("Enter an amount above zero");
		String mStrTransaction = "TX" + mLongSequence++;
		if (operation.equals("TF")) {
			JsonObject mTo = own(customer, mStrTo);
			if (mTo == mFrom || !flag(mFrom, "TransferDebitPossible") || !flag(mTo, "TransferCreditPossible"))
				throw new Refusal("This transfer is not possible between these accounts");
			if (!str(mFrom, "CurrencyCode").equals(str(mTo, "CurrencyCode")))
				throw new Refusal("The accounts have different currencies");
			post(mFrom, -mLongAmount, mStrDate, "Transfer to " + str(mTo, "Title"), mStrTransaction);
			post(mTo, mLongAmount, mStrDate, "Transfer from " + str(mFrom, "Title"), mStrTransaction + "C");
		} else {
			JsonObject mRecipient = find(list(customer, "recipients"), "McommerceSystemCustomerId", mStrTo);
			if (mRecipient == null || mStrTo.equals(str(customer, "CustomerId")))
				throw new Refusal("Unknown recipient " + mStrTo);
			if (!flag(mFrom, "PaymentDebitPossible"))
				throw new Refusal("Payments are not possible from " + str(mFrom, "Title"));
			post(mFrom, -mLongAmount, mStrDate, "Payment to " + str(mRecipient, "Name"), mStrTransaction);
			history(customer, mStrTransaction, text(payload, "BasketId"), mFrom, "Payment", str(mRecipient, "Name"), mLongAmount,
					"Paid", mStrDate);
		}
		call.mStrTransaction = mStrTransaction;
		call.mStrReference = "REF" + mStrTransaction.substring(2);
		return ok(call, operation.equals("TF") ? "Transfer done" : "Payment done", sync(customer, false));
	}

	/** The customer's own account of that id; another's or none is refused. */
	private static JsonObject own(JsonObject customer, String id) throws Refusal {
		JsonObject mAccount = find(list(customer, "accounts"), "PaymentMethodId", id);
		if (mAccount == null)
			throw new Refusal("Account " + id + " is not one of your accounts");
		return mAccount;
	}

	/** Books an amount (negative: a debit, refused past the balance) into the ledger by date. */
	private static void post(JsonObject account, long amount, String date, String text, String id) throws Refusal {
		long mLongBalance = num(account, "ClearedBalance") + amount;
		if (amount < 0 && mLongBalance < 0)
			throw new Refusal("Insufficient funds in " + str(account, "Title"));
		account.addProperty("ClearedBalance", mLongBalance);
		account.addProperty("PendingBalance", num(account, "PendingBalance") + amount);
		JsonObject mEntry = new JsonObject();
		mEntry.addProperty("id", id);
		mEntry.addProperty("date", date);
		mEntry.addProperty("amount", amount);
		mEntry.addProperty("channel", "MOBILE");
		mEntry.addProperty("text", text);
		JsonArray mLedger = list(account, "ledger"), mNew = new JsonArray();
		int mIntAt = mLedger.size();
		while (mIntAt > 0 && str(mLedger.get(mIntAt - 1), "date").compareTo(date) > 0)
			mIntAt--;
		for (int i = 0; i <= mLedger.size(); i++) {
			if (i == mIntAt)
				mNew.add(mEntry);
			if (i < mLedger.size())
				mNew.add(mLedger.get(i));
		}
		account.add("ledger", mNew);
	}

	private static void history(JsonObject customer, String id, String basket, JsonObject account, String product, String recipient,
			long amount, String verb, String date) {
		JsonObject mEntry = new JsonObject();
		mEntry.addProperty("TransactionId", id);
		mEntry.addProperty("BasketId", basket);
		mEntry.addProperty("ChannelName", "MOBILE");
		mEntry.addProperty("ProcessedDate", date);
		mEntry.addProperty("PrimaryAccountTitle", str(account, "Title"));
		mEntry.addProperty("ProductName", product);
		mEntry.addProperty("RecipientName", recipient);
		mEntry.addProperty("CurrencyCode", str(account, "CurrencyCode"));
		mEntry.addProperty("Amount", String.valueOf(amount));
		mEntry.addProperty("CreditOrDebit", "DEBIT");
		mEntry.addProperty("StatusCode", "SUCCESS");
		mEntry.addProperty("Verb", verb);
		list(customer, "history").add(mEntry);
	}

	/** MP: the receipt of a payment or ledger entry of this customer, as text and printer image. */
	private String receipt(Call call, JsonObject customer, String id) throws Exception {
		List<String> mListLines = new ArrayList<String>();
		JsonObject mPayment = find(list(customer, "history"), "TransactionId", id);
		if (mPayment != null) {
			mListLines.add("Date: " + str(mPayment, "ProcessedDate").replace('T', ' '));
			mListLines.add("Transaction: " + id);
			mListLines.add("Product: " + str(mPayment, "ProductName"));
			mListLines.add("Recipient: " + str(mPayment, "RecipientName"));
			mListLines.add("Account: " + str(mPayment, "PrimaryAccountTitle"));
			mListLines.add("Amount: " + money(num(mPayment, "Amount"), str(mPayment, "CurrencyCode")));
			mListLines.add("Status: " + str(mPayment, "StatusCode"));
		}
		for (JsonElement mAccount : list(customer, "accounts")) {
			JsonObject mEntry = find(list(mAccount, "ledger"), "id", id);
			if (mEntry != null && mPayment == null) {
				mListLines.add("Date: " + str(mEntry, "date").replace('T', ' '));
				mListLines.add("Transaction: " + id);
				mListLines.add("Account: " + str(mAccount, "Title"));
				mListLines.add("Details: " + str(mEntry, "text"));
				mListLines.add("Amount: " + money(num(mEntry, "amount"), str(mAccount, "CurrencyCode")));
			}
		}
		if (mListLines.isEmpty())
			throw new Refusal("Unknown transaction " + id);
		JsonObject mBank = obj(mData, "bank");
		String mStrText = "font-size=2\n" + str(mBank, "name") + "\nfont-size=1\n" + String.join("\n", mListLines)
				+ "\nfont-size=0\n" + str(mBank, "footer");
		mListLines.add(0, str(mBank, "name"));
		mListLines.add(str(mBank, "footer"));
		byte[] mByteImage = raster(mListLines);
		StringBuilder mBytes = new StringBuilder();
		for (byte b : mByteImage)
			mBytes.append(mBytes.length() == 0 ? "" : ", ").append(b);
		call.mStrTransaction = id;
		return ok(call, "Receipt ready", new El("MobilePrintingData")
				.add(new El("TransactionReceiptImage", mBytes).attr("length", mByteImage.length))
				.put("TransactionReceiptString", mStrText));
	}

	/** LD: the branches within the radius (asked, else the LBS tile's), nearest first. */
	private String branches(Call call, Document payload) throws Exception {
		JsonObject mParams = obj(find(list(mData, "tiles"), "Code", "LBS"), "params");
		String mStrUnit = text(payload, "Unit");
		if (mStrUnit == null || mStrUnit.isEmpty())
			mStrUnit = str(mParams, "radius_unit");
		String mStrRadius = text(payload, "Distance");
		if (mStrRadius == null || Double.parseDouble(mStrRadius) <= 0)
			mStrRadius = str(mParams, "radius");
		double mRadius = Double.parseDouble(mStrRadius);
		double mEarth = mStrUnit.toUpperCase(Locale.ROOT).startsWith("MILE") ? 3958.8 : 6371.0;
		double mLat = Math.toRadians(Double.parseDouble(text(payload, "Latitude")));
		double mLon = Math.toRadians(Double.parseDouble(text(payload, "Longitude")));
		Map<El, Double> mNear = new LinkedHashMap<El, Double>();
		for (JsonElement mBranch : list(mData, "branches")) {
			double mLat2 = Math.toRadians(Double.parseDouble(str(mBranch, "Latitude")));
			double mLon2 = Math.toRadians(Double.parseDouble(str(mBranch, "Longitude")));
			double mHav = Math.pow(Math.sin((mLat2 - mLat) / 2), 2)
					+ Math.cos(mLat) * Math.cos(mLat2) * Math.pow(Math.sin((mLon2 - mLon) / 2), 2);
			double mDistance = 2 * mEarth * Math.asin(Math.sqrt(mHav));
			if (mDistance > mRadius)
				continue;
			El mHours = new El("WorkingHours");
			for (Map.Entry<String, JsonElement> mDay : obj(mBranch, "hours").entrySet())
				mHours.add(new El("DaysnTiming").put("Day", mDay.getKey()).put("Timings", mDay.getValue().getAsString()));
			El mFacilities = new El("Facilities");
			for (JsonElement mFacility : list(mBranch, "facilities"))
				mFacilities.put("Facility", mFacility.getAsString());
			mNear.put(El.of("BranchDetailsSet", mBranch).put("Distance", String.format(Locale.ROOT, "%.2f", mDistance))
					.add(mHours).add(mFacilities), mDistance);
		}
		if (mNear.isEmpty())
			throw new Refusal("No branch or ATM within " + mStrRadius + " " + mStrUnit);
		El mLbs = new El("LbsData");
		mNear.entrySet().stream().sorted(Map.Entry.comparingByValue()).forEach(e -> mLbs.add(e.getKey()));
		return ok(call, "OK", mLbs);
	}

	/**
	 * IM: KycInitRq gets the account-opening steps; KycSubmitRq is checked (each mandatory
	 * component given, each image readable), kept, and answered with its reference.
	 */
	private String kyc(Call call, Document payload) throws Exception {
		JsonArray mSteps = list(mData, "kyc");
		if (payload.getElementsByTagNameNS("*", "KycInitRq").getLength() > 0) {
			El mInit = new El("KYCInitSteps").put("NumSteps", mSteps.size());
			for (JsonElement mStep : mSteps)
				mInit.add(El.of("StepDetails", mStep));
			return ok(call, "OK", mInit);
		}
		if (payload.getElementsByTagNameNS("*", "KycSubmitRq").getLength() == 0)
			throw new Refusal("Unknown request");
		JsonObject mDetails = new JsonObject();
		for (String mField : String.valueOf(text(payload, "CustomerDetails")).split(";")) {
			int i = mField.indexOf(':');
			if (i > 0)
				mDetails.addProperty(mField.substring(0, i).trim(), mField.substring(i + 1).trim());
		}
		JsonArray mImages = new JsonArray();
		NodeList mNodes = payload.getElementsByTagNameNS("*", "ImageData");
		for (int i = 0; i < mNodes.getLength(); i++) {
			String mStrImage = mNodes.item(i).getTextContent().trim();
			BufferedImage mImage = null;
			try {
				mImage = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(mStrImage)));
			} catch (Exception e) {
			}
			if (mImage == null)
				throw new Refusal("Picture " + (i + 1) + " cannot be read");
			mImages.add(mStrImage);
		}
		int mIntPictures = 0;
		for (JsonElement mStep : mSteps)
			for (String mStrName : String.valueOf(str(mStep, "MandatoryComponents")).split("[,;]")) {
				mStrName = mStrName.replaceAll(":.*", "").trim();
				String mStrValue = str(mDetails, mStrName);
				boolean mPicture = mStrName.startsWith("param.image.") || mStrName.startsWith("param.signature.");
				if (!mStrName.isEmpty() && (mPicture ? ++mIntPictures > mImages.size()
						: mStrValue == null || mStrValue.isEmpty() || mStrValue.equals("false")))
					throw new Refusal("Missing " + mStrName.substring(mStrName.lastIndexOf('.') + 1));
			}
		JsonObject mApplication = new JsonObject();
		mApplication.addProperty("reference", "KYC" + mLongSequence++);
		mApplication.addProperty("date", DATE.format(LocalDateTime.now()));
		mApplication.add("details", mDetails);
		mApplication.add("images", mImages);
		list(mData, "applications").add(mApplication);
		call.mStrReference = str(mApplication, "reference");
		return envelope(call, true, call.mStrReference, null);
	}

	/** The tile configuration and the tile and text properties, in that language. */
	private El[] tiles(String language) {
		JsonObject mLanguage = obj(obj(mData, "languages"), language);
		El mTiles = new El("TilesData");
		for (JsonElement mTile : list(mData, "tiles")) {
			El mParameters = new El("Parameters");
			if (obj(mTile, "params") != null)
				for (Map.Entry<String, JsonElement> mParam : obj(mTile, "params").entrySet())
					mParameters.add(new El("Parameter").put("Name", mParam.getKey()).put("Value",
							mParam.getValue().isJsonObject() ? str(mParam.getValue(), language) : mParam.getValue().getAsString()));
			mTiles.add(El.of("TileConfiguration", mTile).put("Title", str(obj(mLanguage, "tiles"), str(mTile, "Code"))).add(mParameters));
		}
		return new El[] { mTiles, properties("MobileTileProperties", obj(mLanguage, "tileProperties")),
				properties("MobileTextProperties", obj(mLanguage, "text")) };
	}

	/** The language of the data closest to the code asked (the first one otherwise). */
	private String language(String code) {
		JsonObject mLanguages = obj(mData, "languages");
		String mStrCode = String.valueOf(code).toLowerCase(Locale.ROOT);
		if (!mLanguages.has(mStrCode) && mStrCode.length() > 2)
			mStrCode = mStrCode.substring(0, 2);
		return mLanguages.has(mStrCode) ? mStrCode : mLanguages.keySet().iterator().next();
	}

	private static El properties(String name, JsonObject properties) {
		El mProperties = new El(name);
		if (properties != null)
			for (Map.Entry<String, JsonElement> mEntry : properties.entrySet())
				mProperties.put("Property", mEntry.getKey() + "=" + mEntry.getValue().getAsString());
		return mProperties;
	}

	private static El status(boolean successful, String text) {
		return new El("Status").put("Successful", successful).put("ResponseCode", successful ? "0" : "1").put("StatusText", text);
	}

	/** A successful reply: the payload (status and details) encrypted under the call's keys. */
	private static String ok(Call call, String text, El... details) throws Exception {
		El mDetails = new El("PayloadDetails");
		for (El mEl : details)
			mDetails.add(mEl);
		String mStrPayload = XML_HEADER
				+ new El("FlexibleBankingPayloadRs").attr("xmlns", NS_FLEXIBLE).add(status(true, text)).add(mDetails);
		byte[] mByteEncrypted = CryptoMessage.encryptData(call.mKeyPair, mStrPayload.getBytes(StandardCharsets.UTF_8));
		return envelope(call, true, text, Hex.encodeToString(mByteEncrypted));
	}

	private static String envelope(Call call, boolean successful, String text, String payload) {
		MobileBankingInstructionRs mReply = new MobileBankingInstructionRs();
		mReply.setTrackingId(call.mStrTracking);
		mReply.setCustomerId(String.valueOf(call.mStrCustomer));
		mReply.setSuccessful(successful);
		mReply.setResponseCode(successful ? "0" : "1");
		mReply.setStatusText(text);
		mReply.setTransactionId(call.mStrTransaction);
		mReply.setReferenceId(call.mStrReference);
		mReply.setEncryptedPayload(payload);
		return XmlHelper.toXml(mReply);
	}

	private static KeyPair keys(String sessionId, String activationCode, String pin) {
		return new KeyPair().doKeySetAlpha(sessionId, CryptoMessage.getDigest(activationCode.getBytes()), pin);
	}

	/** The decrypted payload, or null when these keys do not open it. */
	private static Document open(KeyPair keys, String hex) {
		try {
			byte[] mByteDecrypted = CryptoMessage.decryptData(keys, Hex.decode(hex.getBytes(StandardCharsets.UTF_8)));
			String mStrXml = new String(mByteDecrypted, StandardCharsets.UTF_8).trim();
			return mStrXml.startsWith("<?xml") ? parse(mStrXml) : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory mFactory = DocumentBuilderFactory.newInstance();
		mFactory.setNamespaceAware(true);
		DocumentBuilder mBuilder = mFactory.newDocumentBuilder();
		mBuilder.setErrorHandler(new DefaultHandler());
		return mBuilder.parse(new InputSource(new StringReader(xml)));
	}

	/** The text of the first element of that local name, or null. */
	private static String text(Document document, String localName) {
		NodeList mNodes = document == null ? null : document.getElementsByTagNameNS("*", localName);
		return mNodes == null || mNodes.getLength() == 0 ? null : mNodes.item(0).getTextContent().trim();
	}

	private String config(JsonObject customer, String key) {
		JsonObject mOwn = obj(customer, "config");
		return str(mOwn != null && mOwn.has(key) ? mOwn : obj(mData, "config"), key);
	}

	/** The array under the key, added empty when missing. */
	private static JsonArray list(JsonElement object, String key) {
		JsonObject mObject = object.getAsJsonObject();
		if (!mObject.has(key) || !mObject.get(key).isJsonArray())
			mObject.add(key, new JsonArray());
		return mObject.getAsJsonArray(key);
	}

	private static JsonObject obj(JsonElement object, String key) {
		JsonElement mValue = object == null ? null : object.getAsJsonObject().get(key);
		return mValue != null && mValue.isJsonObject() ? mValue.getAsJsonObject() : null;
	}

	private static String str(JsonElement object, String key) {
		JsonElement mValue = object == null ? null : object.getAsJsonObject().get(key);
		return mValue == null || mValue.isJsonNull() ? null : mValue.getAsString();
	}

	private static long num(JsonElement object, String key) {
		String mStrValue = str(object, key);
		return mStrValue == null ? 0 : Long.parseLong(mStrValue);
	}

	private static boolean flag(JsonElement object, String key) {
		return "true".equals(str(object, key));
	}

	private static JsonObject find(JsonArray array, String key, String value) {
		for (JsonElement mItem : array)
			if (value != null && value.equals(str(mItem, key)))
				return mItem.getAsJsonObject();
		return null;
	}

	private static String money(long amount, String currency) {
		return String.format(Locale.ROOT, "%s %d.%02d", currency, Math.abs(amount) / 100, Math.abs(amount) % 100);
	}

	/** The date sent (yyyy-MM-dd'T'HH:mm:ss), or now when it is missing or unreadable. */
	private static String date(String date) {
		try {
			return DATE.format(LocalDateTime.parse(date));
		} catch (Exception e) {
			return DATE.format(LocalDateTime.now());
		}
	}

	/** An icon: one solid circle in a colour of its own. */
	private static byte[] icon(String name, int size) throws IOException {
		BufferedImage mImage = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D mGraphics = mImage.createGraphics();
		mGraphics.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.6f, 0.75f));
		mGraphics.fillOval(0, 0, size, size);
		mGraphics.dispose();
		ByteArrayOutputStream mOut = new ByteArrayOutputStream();
		ImageIO.write(mImage, "png", mOut);
		return mOut.toByteArray();
	}

	/**
	 * The receipt as the label printer's raster image: a line count, then per raster line its
	 * length and its PackBits-compressed dots (576 a line).
	 */
	private static byte[] raster(List<String> lines) throws IOException {
		int mIntLine = 28;
		BufferedImage mImage = new BufferedImage(576, mIntLine * lines.size() + 16, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D mGraphics = mImage.createGraphics();
		mGraphics.setColor(Color.WHITE);
		mGraphics.fillRect(0, 0, mImage.getWidth(), mImage.getHeight());
		mGraphics.setColor(Color.BLACK);
		for (int i = 0; i < lines.size(); i++) {
			String mStrLine = lines.get(i);
			try {
				mGraphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 22));
				mGraphics.drawString(mStrLine, 8, mIntLine * (i + 1));
			} catch (Throwable t) { // a machine without fonts: a block for each character
				for (int j = 0; j < mStrLine.length(); j++)
					if (mStrLine.charAt(j) != ' ')
						mGraphics.fillRect(8 + 13 * j, mIntLine * i + 8, 10, 18);
			}
		}
		ByteArrayOutputStream mOut = new ByteArrayOutputStream();
		DataOutputStream mDataOut = new DataOutputStream(mOut);
		mDataOut.writeShort(mImage.getHeight());
		for (int y = 0; y < mImage.getHeight(); y++) {
			byte[] mRow = new byte[mImage.getWidth() / 8];
			for (int x = 0; x < mImage.getWidth(); x++)
				if ((mImage.getRGB(x, y) & 0xffffff) == 0)
					mRow[x >> 3] |= 0x80 >> (x & 7);
			ByteArrayOutputStream mPacked = new ByteArrayOutputStream();
			for (int i = 0, n; i < mRow.length; i += n) {
				for (n = 1; i + n < mRow.length && n < 128 && mRow[i + n] == mRow[i];)
					n++;
				if (n > 1) {
					mPacked.write(1 - n);
					mPacked.write(mRow[i]);
					continue;
				}
				while (i + n < mRow.length && n < 128 && (i + n + 1 >= mRow.length || mRow[i + n] != mRow[i + n + 1]))
					n++;
				mPacked.write(n - 1);
				mPacked.write(mRow, i, n);
			}
			mDataOut.writeShort(mPacked.size());
			mPacked.writeTo(mDataOut);
		}
		return mOut.toByteArray();
	}
}
