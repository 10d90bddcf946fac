/*
 * Reads the raw XML resource product_service_content, parses it into a Help model with XmlHelper,
 * and shows its content list in an expandable list with every group opened. If the file cannot be
 * read or parsing returns null, onCreate returns early and the list gets no adapter.
 */
package com.dorvolin.mbanking.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.adapters.TilesProductServiceAdapter;
import com.dorvolin.mbanking.fragmentactivity.TilesHomeActivity;
import com.dorvolin.mbanking.model.Help;
import com.dorvolin.mbanking.utils.LocalFileReader;
import com.dorvolin.mbanking.xml.XmlHelper;

import java.util.List;

public class TilesProductServiceActivity extends TilesHomeActivity {

	private String mStrPhoneNumber = "";
		private ExpandableListView mExpandableListViewProductService = null;
	private TilesProductServiceAdapter mTilesProductServiceAdapter = null;
	private List<Help.Content> mListContent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiles_product_service);

		mExpandableListViewProductService = (ExpandableListView) findViewById(R.id.expandable_tiles_home_product_service);

		// readRawFile returns the resource text, or null when it cannot be read; the null case is
		// handled below.
		String mStrDecoded = new LocalFileReader(this).readRawFile(R.raw.product_service_content);

		if (mStrDecoded != null) {

			Help mHelp = XmlHelper.fromXml(Help.class, mStrDecoded);

			if (mHelp != null) {
				mListContent = mHelp.getContent();
			} else {
				return;
			}
		} else {
			return;
		}

		if (mListContent != null) {

			// mContextAnonymous is inherited from TilesHomeActivity.
			mTilesProductServiceAdapter = new TilesProductServiceAdapter(mContextAnonymous, mListContent);

			mExpandableListViewProductService.setAdapter(mTilesProductServiceAdapter);

			// Each group is expanded up front, so all entries are visible when the screen opens,
			// without taps.
			for (int i = 0; i < mTilesProductServiceAdapter.getGroupCount(); i++) {
				mExpandableListViewProductService.expandGroup(i);
			}

		}

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		Intent mIntent = null;

		Uri mUri = null;

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.button_call_us:

				// ACTION_DIAL only fills in the number; it does not place the call.
				mUri = Uri.parse("tel:" + mStrPhoneNumber);

				mIntent = new Intent(Intent.ACTION_DIAL, mUri);

				startActivity(mIntent);

				break;

			default:
				break;
			}

		}

	};

	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		// Returning false keeps the options panel from showing.
		return false;
	}
}
