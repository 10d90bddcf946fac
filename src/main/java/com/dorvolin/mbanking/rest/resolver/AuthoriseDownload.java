/*
 * Performs the first-contact exchange. It builds a MobileFirstContact with a fresh tracking GUID,
 * the "auth_code" and "language_code" parameters and fixed version and channel values, posts its
 * XML, and parses the reply. On success it persists config, style and text properties, records
 * each image name with its rewritten link, and downloads the images synchronously through
 * Downloader. Throughout, it reports progress to the receiver as a running float capped at 100.
 * prepareResult then returns either the parsed response or its status text, and closes the
 * persistence adapter.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.img.ImageHelper;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.Download;
import com.dorvolin.mbanking.model.MobileFirstContact;
import com.dorvolin.mbanking.model.MobileFirstContactRs;
import com.dorvolin.mbanking.model.MobileFirstContactRs.MobileImageProperties;
import com.dorvolin.mbanking.net.HttpHandler;
import com.dorvolin.mbanking.prefs.PrefsManager;
import com.dorvolin.mbanking.utils.Downloader;
import com.dorvolin.mbanking.utils.RandomGUID;
import com.dorvolin.mbanking.xml.XmlHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class AuthoriseDownload extends CallResolver {

	private static final int MAX_PROGRESS = 100;
	private static final int PREFERRED_ICON_SIZE = 128;
	/**
	 * Added after each of the four setup steps, so progress reaches 8.4 before any image is
	 * counted.
	 */
	private static final float LITTLE_PROGRESS = 2.1f;

	private MobileFirstContactRs mMobileFirstContactRs;
	
	/**
	 * Field initialisers run after the superclass constructor, so getContext() already returns the
	 * context passed in.
	 */
	private PrefsManager mPrefsManager = PrefsManager.getInstance(getContext());

	private float mProgress;

	private PairDao mPairDao;

	/**
	 * Share of progress added per confirmed image. It is set in updateData before downloads start
	 * and read by OnImageDownloaded.
	 */
	private float mIndividualImageProgress;

	public AuthoriseDownload(Context context, SqliteAdapter persistenceAdapter, Bundle parameters) {
		super(context, persistenceAdapter, parameters);
		mPairDao = new PairDao(persistenceAdapter);
	}

	@Override
	protected void updateData() throws Exception {
		
		Bundle parameters = getParameters();
		String mStrAuthCode = parameters.getString("auth_code");
		String mStrLanguageCode = parameters.getString("language_code");
		MobileFirstContact contact = new MobileFirstContact();
		contact.setTrackingId(new RandomGUID().toString());
		contact.setDownloadAuthCode(mStrAuthCode);
		contact.setAppVersion("70");
		contact.setSerialisationVersion("16");
		contact.setMobileChannel("ANDROIDPAYMENT");
		contact.setLanguageCode(mStrLanguageCode);

		String xml = XmlHelper.toXml(contact);
		String strXMLRs = HttpHandler.sendPostRequest(xml);

		// Progress steps mark, in turn, the POST returning, the reply being parsed, config and
		// style being saved, and text properties being saved.
		publishProgress(LITTLE_PROGRESS);
		
		mMobileFirstContactRs = XmlHelper.fromXml(MobileFirstContactRs.class, strXMLRs);

		publishProgress(LITTLE_PROGRESS);
		
		if ((mMobileFirstContactRs != null) && (mMobileFirstContactRs.isSuccessful())) {
			
			//config and style
			mPrefsManager.persistConfig(mMobileFirstContactRs.getMobileConfigurationParams());
			mPrefsManager.persistStyle(mMobileFirstContactRs.getMobileStyleParams());
			
			publishProgress(LITTLE_PROGRESS);
			
			//text properties
			LocaleHelper.saveProperties(
					getContext(),
					mMobileFirstContactRs.getMobileTextProperties(), true);
			
			publishProgress(LITTLE_PROGRESS);
			
			//image properties
			List<MobileImageProperties> mobileImageProperties = mMobileFirstContactRs.getMobileImageProperties();
			
			if (mobileImageProperties != null) {
				int size = mobileImageProperties.size();
				
				// The remaining progress is split evenly across images. For example, with 4 images
				// (100 - 8.4) / 4 = 22.9 each, so all four bring the total to about 100.
				mIndividualImageProgress = (MAX_PROGRESS - mProgress) / ((float) size);
				
				Downloader downloder = Downloader.getInstance(getContext());
				
				for (MobileImageProperties imageProperty : mobileImageProperties) {
					String imageLink = imageProperty.getImageLink();
					imageLink = fixImageUrl(imageLink);
					
					// The pair is stored even when the link is null, but only non-null links are
					// queued for download.
					mPairDao.persistPair(imageProperty.getImageName(), imageLink);
					if (imageLink != null)
						downloder.queueFile(imageLink, "icons", 50, null);
				}

				// The listener is attached only for this synchronous run and cleared right after,
				// so later downloads on this Downloader do not call back into this resolver.
				downloder.setOnDownloadFinish(new OnImageDownloaded(downloder, mobileImageProperties));
				downloder.kickSynchronously();
				downloder.setOnDownloadFinish(null);
				
			}
			
		}
		
		// Forces the final value to 100, since publishProgress clamps anything above it.
		publishProgress(MAX_PROGRESS);
		
	}
	
	/**
	 * Adds the increment to the running total, clamps it at 100 so float rounding cannot
	 * overshoot, and sends the total under "progress" with code 408 if a receiver is set.
	 */
	private void publishProgress(float gotResponse) {
		mProgress += gotResponse;

		if (mProgress > MAX_PROGRESS) {
			mProgress = MAX_PROGRESS;
		}
		
		Bundle data = new Bundle();
		data.putFloat("progress", mProgress);
		ResultReceiver receiver = getReceiver();
		if (receiver != null) {
			receiver.send(408, data);
		}
	}
	
	/**
	 * Rewrites every "/32/" path segment to "/128/", so ".../icons/32/a.png" becomes
	 * ".../icons/128/a.png". A null link returns null.
	 */
	private String fixImageUrl(String strImageLink) {
		if (strImageLink == null) {
			return null;
		}
		
		URI mUri = null;
		
		try {
			mUri = new URI(strImageLink.replace("/32/", "/" + PREFERRED_ICON_SIZE + "/"));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		return mUri.toString();
	}
	
	
	/**
	 * On a download with code 0, maps the URL back to its image name. If ImageHelper has no icon
	 * under that name, it requeues the URL; otherwise it removes the icon and adds one image's
	 * share of progress.
	 */
	private final class OnImageDownloaded implements Downloader.OnDownloadFinish {

		private final Downloader downloder;
		private final List<MobileImageProperties> mobileImageProperties;

		private OnImageDownloaded(
				Downloader downloder,
				List<MobileImageProperties> mobileImageProperties) {
			this.downloder = downloder;
			this.mobileImageProperties = mobileImageProperties;
		}
		
		@Override
		public void onFinish(int code, Download download) {
			if (code == 0) {
				String url = download.getUrl();
				
				String key = null;
				for (MobileImageProperties image : mobileImageProperties) {
					String imageLink = image.getImageLink();
					
					// The original link is rewritten again before comparing, because the rewritten
					// link is what was queued and so what the download reports.
					if (url.equals(fixImageUrl(imageLink))) {
						key = image.getImageName();
						break;
					}
				}
				
				ImageHelper imageHelper = ImageHelper.getInstance(getContext());
				
				// The key stays null if no image link matches the downloaded URL.
				final Bitmap icon = imageHelper.getIcon(key);
				if (icon == null) {
					downloder.queueFile(url, "icons", 25, true, null);
				} else {
					imageHelper.removeIcon(key);
					publishProgress(mIndividualImageProgress);
				}
				
			}
		}
	}
	
	
	@Override
	protected void prepareResult() {
		// A null response means parsing produced nothing. A non-null unsuccessful one still
		// supplies its status text.
		if (mMobileFirstContactRs == null) {
			setResultCode(404);
		} else {
			if (mMobileFirstContactRs.isSuccessful()) {
				setSerializableResult(mMobileFirstContactRs);
				setResultCode(200);
			} else { 
				setResult(mMobileFirstContactRs.getStatusText());
				setResultCode(404);
			}
		}
		getPersistenceAdapter().close();
	}

}
