/*
 * Fills a tiled list of exchange rates, one row per entry of the static
 * AppConstants.mListExchangeRatesSet, whose titles are currency codes and whose descriptions are
 * rate strings. The list passed to the constructor is used only to look up each code's flag,
 * symbol and country name through ExchangeRatesUtils. Each getView call inflates a new row,
 * picking the Arabic or default layout from the language held in TilesExchaneRatesActivity and
 * alternating layouts by position. It then shows the rate, the code with its country, and the
 * inverse rate.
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

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.activities.TilesExchaneRatesActivity;
import com.dorvolin.mbanking.model.ExchangeRates;
import com.dorvolin.mbanking.utils.ExchangeRatesUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ExchangeRatesAdapter extends BaseAdapter {

	// Main fields
	private Context mContext;
	private List<ExchangeRates.ExchangeRate> mListExchangeRate = null;
	/**
	 * Symbol of the base currency, placed after "1" in the inverse-rate line.
	 */
	private String mStrBaseCodeSymbol = "";

	public ExchangeRatesAdapter(Context context, List<ExchangeRates.ExchangeRate> listExchangeRate,
			String strBaseCodeSymbol) {
		mContext = context;
		mStrBaseCodeSymbol = strBaseCodeSymbol;
		mListExchangeRate = listExchangeRate;
	}

	@Override
	public int getCount() {
		// Counts the shared static set rather than the constructor list, which serves only for
		// lookups.
		return AppConstants.mListExchangeRatesSet.size();
	}

	@Override
	public Object getItem(int location) {
		return AppConstants.mListExchangeRatesSet.get(location);
	}

	@Override
	public long getItemId(int location) {
		return 0;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup viewGroup) {
		View v = null;
		// v is always null here, so a new row is inflated on every call and convertView is not
		// reused.
		if (v == null) {
			if (TilesExchaneRatesActivity.mStrLanguage.equalsIgnoreCase("ar-YE")) {
				LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Even positions take the layout named odd and odd positions the one named even,
				// so position 0 uses the odd layout.
				if (location % 2 == 0)
					v = infalInflater.inflate(R.layout.adapter_tiles_exchange_rates_odd_ar, null);
				else
					v = infalInflater.inflate(R.layout.adapter_tiles_exchange_rates_even_ar, null);
			} else {						
				LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				if (location % 2 == 0) 					
					v = infalInflater.inflate(R.layout.adapter_tiles_exchange_rates_odd, null);								
				else v = infalInflater.inflate(R.layout.adapter_tiles_exchange_rates_even, null);			
			}
		}
		// initialize fields
		ImageView mImageViewFlag = (ImageView)v.findViewById(R.id.imgview_exchange_rates_flag);
		TextView mTextViewName = (TextView)v.findViewById(R.id.txt_exchange_rates_name);
		TextView mTextViewExpand = (TextView)v.findViewById(R.id.txt_exchange_rates_expand);
		TextView mTextViewDesc = (TextView) v.findViewById(R.id.txt_exchange_rates_desc);
		
		Bitmap mBitmapFlag;
		String mStrSymbol = "";
		String mStrCountry = "";
		String mStrCode = AppConstants.mListExchangeRatesSet.get(location).getTitle();
		ExchangeRates.ExchangeRate mExchangeRate = ExchangeRatesUtils.getExchangeRate(mListExchangeRate, mStrCode);
		// When the code is not found in the lookup list, a default flag is shown and symbol and
		// country stay empty, giving text such as "USD - ".
		if (mExchangeRate != null) {
			mBitmapFlag = ExchangeRatesUtils.getExchangeRateFlag(mContext, mExchangeRate);
			mStrSymbol  = ExchangeRatesUtils.getExchangeRateSymbol(mExchangeRate);
			mStrCountry = mExchangeRate.getCountryName();
		} else {
			mBitmapFlag = ExchangeRatesUtils.getExchangeRateFlag(mContext);
		}
		// INR is shown with the rupee symbol from resources plus a trailing space, whatever the
		// lookup returned.
		if (mStrCode.equalsIgnoreCase("INR"))
			mStrSymbol = mContext.getString(R.string.exchange_rupee_symbol) + " ";
		String mStrRate = AppConstants.mListExchangeRatesSet.get(location).getDescription();
		DecimalFormat mDecimalFormat = new DecimalFormat("###.#####");
		// The rate text is parsed as a double and inverted. For "0.25" the inverse is 4.0, which
		// "###.#####" formats as "4", and "3" gives "0.33333". A non-numeric string throws
		// NumberFormatException, while "0" yields Infinity.
		double mDoubleRate = (double) (1/Double.parseDouble(mStrRate));
		
		mImageViewFlag.setImageBitmap(mBitmapFlag);
		mTextViewName.setText(mStrRate);
		mTextViewExpand.setText(mStrCode + " - " + mStrCountry);
		mTextViewDesc.setText("Inverse : 1 " + mStrBaseCodeSymbol + " = " +
				mDecimalFormat.format(mDoubleRate) + " " + mStrSymbol);		
		return v;
	}

}
