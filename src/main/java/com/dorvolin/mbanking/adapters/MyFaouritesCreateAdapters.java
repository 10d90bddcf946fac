/*
 * Lists saved favourites as striped rows, each with an icon, a title and a delete image in the
 * arrow slot. Each Favourites entry carries a class name and a JSON value. getView decodes that
 * value with Gson as a PaymentMethod or a Subject and resolves its icon through IconResolver and
 * ImageHelper. Entries of any other class keep the layout's default icon and text.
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
 * This adapter class lists favourites, each row with a delete icon.
 * 		 
 *
 */
public class MyFaouritesCreateAdapters extends BaseAdapter{
	
	/**
	 * Backing list; item ids are plain positions in it.
	 */
	private List<Favourites> 	       mListFavourites		 = null;
	/**
	 * Kept only to load the delete drawable in getView.
	 */
	private Context					     mContext		         = null;
	private LayoutInflater           mLayoutInflater         = null;
	private ImageHelper 			     mImageHelper			   = null;
	
	public MyFaouritesCreateAdapters(Context mContext, List<Favourites> mListFavourites){
		this.mContext 		   	 = mContext;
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
		// Even positions take the _odd layout and odd positions the _even one. A new view is
		// inflated each call and convertView is ignored.
		if(location % 2 == 0){
			mLayoutView = mLayoutInflater.inflate(R.layout.adapter_my_settings_odd, null);
		}else{
			mLayoutView = mLayoutInflater.inflate(R.layout.adapter_my_settings_even, null);
		}
		final ImageView mImageViewIcon = (ImageView) mLayoutView.findViewById(R.id.services_row_icon);
		final ImageView mImageViewArrow = (ImageView) mLayoutView.findViewById(R.id.myfavourites_row_arrow);
		final TextView mTextViewName = (TextView) mLayoutView.findViewById(R.id.services_row_text);
		
		// The arrow slot always shows the delete image in this adapter.
		mImageViewArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favourites_delete));
		final Favourites mFavourites   = (Favourites)mListFavourites.get(location);
		String mStrFavouritesClass   = mFavourites.getFavouritesClass();
		String mStrShortcutObject    = mFavourites.getFavouritesValue();
		final Gson mGsonObjToStr  = new Gson();
		// The class name is matched without regard to case, so "paymentmethod" also selects this
		// branch.
		if(mStrFavouritesClass.equalsIgnoreCase("PaymentMethod")){
			PaymentMethod mPaymentMethod = mGsonObjToStr.fromJson(mStrShortcutObject, PaymentMethod.class);
			// Gson returns null for an empty value, and the instanceof test is false for null, so
			// such an entry leaves the row's icon and title unset.
			if(mPaymentMethod instanceof PaymentMethod){
				String mStrIconKey      = IconResolver.getIconByAccCategory(mPaymentMethod);
				Bitmap mBitMapOriginal  = mImageHelper.getIcon(mStrIconKey);
				// Uses the default icon key when the category-based bitmap is missing.
				if(mBitMapOriginal == null){
					mStrIconKey             = IconResolver.getIconByDefault(mPaymentMethod);
					mBitMapOriginal         = mImageHelper.getIcon(mStrIconKey);
				}
				mImageViewIcon.setImageBitmap(mBitMapOriginal);
				mTextViewName.setText(mPaymentMethod.getTitle());
			}
		}else if(mStrFavouritesClass.equalsIgnoreCase("Subject")){
			Subject mSubject =  mGsonObjToStr.fromJson(mStrShortcutObject, Subject.class);
			// A Subject has no fallback here, so a missing icon sets a null bitmap.
			String mStrIconKey      = IconResolver.getIconKey(mSubject);
			Bitmap mBitMapOriginal  = mImageHelper.getIcon(mStrIconKey);
			mImageViewIcon.setImageBitmap(mBitMapOriginal);
			mTextViewName.setText(mSubject.getTitle());
		}		
		return mLayoutView;
	}
	
}
