/*
 * Shows saved favourites as striped rows of icon and title for an editing screen. Each Favourites
 * entry holds a class name plus a JSON value that Gson decodes as a PaymentMethod or a Subject.
 * The icon comes from ImageHelper using a key from IconResolver, with a second lookup when the
 * first bitmap is null. Entries of other classes keep the layout defaults.
 */
package com.dorvolin.mbanking.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.img.IconResolver;
import com.dorvolin.mbanking.img.ImageHelper;
import com.dorvolin.mbanking.model.Favourites;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.model.Subject;

import java.util.List;

/**
 * 
 * This adapter class lists favourites for editing.
 * 		 
 *
 */
public class MyFaouritesEditAdapters extends BaseAdapter{
	/**
	 * Backing list; positions double as item ids.
	 */
	private List<Favourites> 	       mListFavourites		   = null;
	private LayoutInflater           mLayoutInflater       = null;
	private ImageHelper 			     mImageHelper			     = null;
	
	public MyFaouritesEditAdapters(Context mContext, List<Favourites> mListFavourites){
		this.mListFavourites 	 = mListFavourites;
		this.mLayoutInflater   = LayoutInflater.from(mContext);
		this.mImageHelper 	   = ImageHelper.getInstance(mContext);
	}

	public int getCount() {
		return mListFavourites.size();
	}

	public Object getItem(int location) {
		return mListFavourites.get(location);
	}

	public long getItemId(int location) {
		return location;
	}

	
	public View getView(int location, View mConvertView, ViewGroup viewGroup) {
		View mLayoutView  = null;
		// Index 0, 2, 4 use the _odd layout and 1, 3, 5 the _even one; each call inflates a fresh
		// view.
		if(location % 2 == 0){
			mLayoutView = mLayoutInflater.inflate(R.layout.adapter_my_settings_odd, null);
		}else{
			mLayoutView = mLayoutInflater.inflate(R.layout.adapter_my_settings_even, null);
		}
		final ImageView mImageViewIcon = (ImageView) mLayoutView.findViewById(R.id.services_row_icon);
		final TextView mTextViewName = (TextView) mLayoutView.findViewById(R.id.services_row_text);
		final Favourites mFavourites   = (Favourites)mListFavourites.get(location);
		String mStrFavouritesClass   = mFavourites.getFavouritesClass();
		String mStrShortcutObject    = mFavourites.getFavouritesValue();
		final Gson mGsonObjToStr  = new Gson();
		// Matched without regard to case against the stored class name.
		if(mStrFavouritesClass.equalsIgnoreCase("PaymentMethod")){
			PaymentMethod mPaymentMethod = mGsonObjToStr.fromJson(mStrShortcutObject, PaymentMethod.class);
			// False when Gson yields null for an empty value, which leaves the row unpopulated.
			if(mPaymentMethod instanceof PaymentMethod){
				String mStrIconKey      = IconResolver.getIconByAccCategory(mPaymentMethod);
				Bitmap mBitMapOriginal  = mImageHelper.getIcon(mStrIconKey);
				// The category key is tried first, then the default key.
				if(mBitMapOriginal == null){
					mStrIconKey             = IconResolver.getIconByDefault(mPaymentMethod);
					mBitMapOriginal         = mImageHelper.getIcon(mStrIconKey);
				}
				mImageViewIcon.setImageBitmap(mBitMapOriginal);
				mTextViewName.setText(mPaymentMethod.getTitle());
			}
		}else if(mStrFavouritesClass.equalsIgnoreCase("Subject")){
			Subject mSubject =  mGsonObjToStr.fromJson(mStrShortcutObject, Subject.class);
			String mStrIconKey      = IconResolver.getIconKey(mSubject);
			Bitmap mBitMapOriginal  = mImageHelper.getIcon(mStrIconKey);
			// A Subject whose key gives no bitmap falls back to the artwork-id lookup.
			if(mBitMapOriginal == null){
				mBitMapOriginal	= IconResolver.getIconByArtWorkId(mImageHelper, mSubject);
			}
			mImageViewIcon.setImageBitmap(mBitMapOriginal);
			mTextViewName.setText(mSubject.getTitle());
		}		
		return mLayoutView;
	}
}
