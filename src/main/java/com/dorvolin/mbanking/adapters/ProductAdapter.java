package com.dorvolin.mbanking.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.img.IconResolver;
import com.dorvolin.mbanking.img.ImageHelper;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.Validation;

import java.util.List;
import java.util.Properties;

/**
 * Custom Adapter Class for displaying list of service for a user. List of
 * services contains information such as ID, Description, etc. to be
 * displayed to the user for each service.
 * 
 * 
 */
public class ProductAdapter extends BaseAdapter {
	/**
	 * Adapter for the services list; the layout direction is decided again on every getView from
	 * the current language code.
	 */
	private List<MenuProduct> mListMenuProduct = null;
	private LayoutInflater mLayoutInflater = null;
	private ImageHelper mImageHelper = null;
	private String mStrLanguage = "";
	private Context mContext = null;


	/**
	 * Constructor. Sets the list of services and context.
	 * 
	 * @param context
	 *        activity from which the service list is called
	 * @param listMyService
	 *        list of services to be shown for the user
	 * @param leftToRight
	 *        angle of the reading for the language
	 */
	public ProductAdapter(
			Context context,
			List<MenuProduct> listMyService,
			boolean leftToRight) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mImageHelper = ImageHelper.getInstance(context);
		mListMenuProduct = listMyService;
	}

	@Override
	public int getCount() {
		return mListMenuProduct.size();
	}

	// User has a list of services - get the one at that position
	@Override
	public Object getItem(int position) {
		return mListMenuProduct.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mListMenuProduct.get(position).getId();
	}

	/* *
	 * Resembles either the odd or even layout
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = null;

		// The LocaleChanger result is not kept, so the call only fetches the instance from the
		// loaded properties.
		Properties properties = LocaleHelper.getProperties(mContext);
		LocaleChanger.getInstance(properties);
		mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);

		// Checking for language for view.
		if (mStrLanguage.equalsIgnoreCase("ar-YE")) {
			if (position % 2 == 0) {
				// Even Position - RTL
				mView = mLayoutInflater.inflate(R.layout.adapter_my_service_odd_ar, null);

			} else {
				// Odd Position - RTL
				mView = mLayoutInflater.inflate(R.layout.adapter_my_service_even_ar, null);
			}
		} else {
			if (position % 2 == 0) {
				// Even Position - LTR
				mView = mLayoutInflater.inflate(R.layout.adapter_my_service_odd, null);

			} else {
				// Odd Position - LTR
				mView = mLayoutInflater.inflate(R.layout.adapter_my_service_even, null);
			}
		}

		ImageView mImageViewIcon = (ImageView) mView.findViewById(R.id.accounts_row_icon);
		// The balance view shows the title and the name view shows the description, which reverses
		// their usual roles in this shared layout.
		TextView mTextViewName = (TextView) mView.findViewById(R.id.accounts_row_balance);
		TextView mTextViewDesc = (TextView) mView.findViewById(R.id.accounts_row_name);

		MenuProduct mMenuProduct = mListMenuProduct.get(position);

		// Use the artwork id if it's available
		Bitmap mBitMapOriginal = IconResolver.getIconByArtWorkId(mImageHelper, mMenuProduct);
		// Setting image.
		mImageViewIcon.setImageBitmap(mBitMapOriginal);
		mTextViewName.setText(mMenuProduct.getTitle());

		// If the extra info is available show it, else show description.
		String mStrExtraInfo = mMenuProduct.getExtraInfo();
		// Extra info replaces the description only when Validation reports it as available.
		if (Validation.isAvailable(mStrExtraInfo)) {
			// Extra info starting with "~" holds "~"-separated parts.
			if (mStrExtraInfo.startsWith("~")) {
				// A leading "~" makes split produce an empty first element, for example "~a~b"
				// becomes ["", "a", "b"]; three parts take index 2 and two parts take index 1.
				String[] mArrExtraInfo = mMenuProduct.getExtraInfo().split("~");
				// Show the last part.
				if(mArrExtraInfo.length == 3) {
					mStrExtraInfo = mArrExtraInfo[2].toString();
				} else if (mArrExtraInfo.length == 2) {
					// With any other part count the raw string, including its leading "~", is
					// shown unchanged.
					mStrExtraInfo = mArrExtraInfo[1].toString();
				}
			}

			mTextViewDesc.setText(mStrExtraInfo);
		} else {
			mTextViewDesc.setText(mMenuProduct.getDescription());
		}

		return mView;
	}
}
