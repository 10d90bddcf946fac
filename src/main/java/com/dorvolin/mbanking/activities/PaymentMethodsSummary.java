/*
 * Draws a line chart of PaymentMethodsTabs.LIST_TRANSACTION, with debits and credits as two
 * coloured series. All debit and credit transactions share one running x counter in list order,
 * and y is the amount parsed back from its formatted text. An Arabic layout is chosen when the
 * language code matches the Arabic resource string. The colours are read from resources into
 * statics before the chart is built.
 */
package com.dorvolin.mbanking.activities;

import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.Transaction;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.CurrencyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class PaymentMethodsSummary extends CommonFragmentActivity {

	/**
	 * The static colours are assigned in onCreate before drawLineChart() reads them.
	 */
	private static int DEBIT_COLOR;
	private static final String DEBIT = "DEBIT";

	private static int CREDIT_COLOR;
	private static final String CREDIT = "CREDIT";

	private static int BACKGROUND_COLOR;
	
	private String mStrLanguage = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is not declared in this class; it must be set before buildLanguageCode reads
		// it.
		mContext = this;
		
		Properties mProperties = LocaleHelper.getProperties(this);
		LocaleChanger.getInstance(mProperties);
		
		mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
		// The code is compared with the resource string, ignoring case; every other language gets
		// the default layout.
		if(mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))){
			setContentView(R.layout.activity_payment_methods_summary_ar);
		}else{
			setContentView(R.layout.activity_payment_methods_summary);
		}

		DEBIT_COLOR = getResources().getColor(R.color.font_specific_red);
		CREDIT_COLOR = getResources().getColor(R.color.font_specific_green);
		BACKGROUND_COLOR = getResources().getColor(R.color.white);

		drawLineChart();
	}

	private void drawLineChart() {

		int mCount = 0;
		String mStrCurrencyCode = "";
		List<Date> mListDate = new ArrayList<Date>();

		XYSeries mXySeriesDepit = new XYSeries("Debit");
		XYSeries mXySeriesCredit = new XYSeries("Credit");

		XYMultipleSeriesDataset mXyMultipleSeriesDataset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer mXyMultipleSeriesRenderer = new XYMultipleSeriesRenderer();

		// LIST_TRANSACTION must be non-null, as the loop dereferences it.
		for (Transaction transaction : PaymentMethodsTabs.LIST_TRANSACTION) 
		{
			// Overwritten on each pass, so the y-axis title uses the last transaction's currency,
			// or "" when the list is empty.
			mStrCurrencyCode = transaction.getCurrencyCode();
			
			mListDate.add(transaction.getProcessedDate());

			String mStrCurrencyType = transaction.getCreditOrDebit();

			Long mLongAmount = Long.valueOf(transaction.getAmount());
			
			String mStrAmount = CurrencyUtil.getMoney(mLocaleChanger, 0, mLongAmount, false, transaction.getCurrencyCode());
			
			// Grouping commas are removed so Double.parseDouble accepts the text: "1,234.50"
			// becomes "1234.50", which parses to 1234.5.
			if(mStrAmount.contains(","))
			{
				mStrAmount = mStrAmount.replaceAll(",", "");
			}
        	
			double mDoubleAmount = Double.parseDouble(mStrAmount);

			// Only exact, case-sensitive "DEBIT" or "CREDIT" plots a point and advances the
			// counter. DEBIT, CREDIT, DEBIT gives debit points at x=1 and x=3 and a credit point
			// at x=2.
			if (mStrCurrencyType.equals(DEBIT)) 
			{
				mCount++;
				mXySeriesDepit.add(mCount, mDoubleAmount);
			} 
			else if (mStrCurrencyType.equals(CREDIT)) 
			{
				mCount++;
				mXySeriesCredit.add(mCount, mDoubleAmount);
			}
		}

		// Empty series are skipped, and each renderer is added right after its series, so the
		// colours pair with the series by index.
		if (mXySeriesDepit.getItemCount() >= 1) 
		{
			mXyMultipleSeriesDataset.addSeries(mXySeriesDepit);
			mXyMultipleSeriesRenderer.addSeriesRenderer(getXYSeriesRenderer(DEBIT_COLOR));
		}

		if (mXySeriesCredit.getItemCount() >= 1) 
		{
			mXyMultipleSeriesDataset.addSeries(mXySeriesCredit);
			mXyMultipleSeriesRenderer.addSeriesRenderer(getXYSeriesRenderer(CREDIT_COLOR));
		}

		mXyMultipleSeriesRenderer.setXTitle("Order by Transaction Date");
		mXyMultipleSeriesRenderer.setYTitle(mStrCurrencyCode);

		// Zero turns off the automatic numeric x labels, leaving only the text labels added below.
		mXyMultipleSeriesRenderer.setXLabels(0);
		mXyMultipleSeriesRenderer.setXLabelsColor(Color.BLUE);
		mXyMultipleSeriesRenderer.setYLabelsColor(0, Color.BLUE);
		mXyMultipleSeriesRenderer.setXLabelsAlign(Align.CENTER);
		mXyMultipleSeriesRenderer.setYLabelsAlign(Align.RIGHT, 0);
		mXyMultipleSeriesRenderer.setApplyBackgroundColor(true);
		mXyMultipleSeriesRenderer.setMarginsColor(BACKGROUND_COLOR);
		mXyMultipleSeriesRenderer.setZoomButtonsVisible(true);

		// Labels run from 1 to size-1: four transactions give "1", "2" and "3" at x=1..3.
		for (int i= 1; i < mListDate.size(); i++) 
		{
			mXyMultipleSeriesRenderer.addXTextLabel(i, "" + i);
		}

		GraphicalView mGraphicalView = ChartFactory.getLineChartView(getBaseContext(),
				mXyMultipleSeriesDataset, mXyMultipleSeriesRenderer);

		mGraphicalView.setBackgroundColor(BACKGROUND_COLOR);

		((LinearLayout) this.findViewById(R.id.linear_paymentmethod_summary))
				.addView(mGraphicalView);
	}

	/**
	 * Builds the style for one series: the given colour, filled circles, a line width of 2, and
	 * the values drawn on the chart.
	 */
	private XYSeriesRenderer getXYSeriesRenderer(int colorCode) 
	{
		XYSeriesRenderer mXYSeriesRenderer = new XYSeriesRenderer();
		mXYSeriesRenderer.setColor(colorCode);
		mXYSeriesRenderer.setPointStyle(PointStyle.CIRCLE);
		mXYSeriesRenderer.setFillPoints(true);
		mXYSeriesRenderer.setLineWidth(2);
		mXYSeriesRenderer.setDisplayChartValues(true);

		return mXYSeriesRenderer;
	}
}
