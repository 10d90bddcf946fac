/*
 * Fills the service tab list from MySettingsUtils, reading which rows are enabled through the
 * injected ServiceTabDao. It builds the list again after every sync. A tap is dispatched by the
 * row's icon key, either to the sync confirmation inherited from CommonFragmentActivity or to one
 * of four action screens.
 */
package com.dorvolin.mbanking.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.adapters.MySettingsRow;
import com.dorvolin.mbanking.adapters.ServicesAdapter;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.db.dao.ServiceTabDao;
import com.dorvolin.mbanking.fragmentactivity.ActionAboutFragmentActivity;
import com.dorvolin.mbanking.fragmentactivity.ActionChangePinFragmentActivity;
import com.dorvolin.mbanking.fragmentactivity.ActionDesubscribeFragmentActivity;
import com.dorvolin.mbanking.fragmentactivity.ActionSettingsFragmentActivity;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.utils.MySettingsUtils;

import java.util.List;

/**
 * Service tab of TemenosTabs: the rows the bank's service tab table enables (sync, about, change
 * PIN, desubscribe...) and the settings; a row opens its screen.
 */
public class Service extends CommonFragmentActivity {

	/**
	 * Must be injected before onCreate calls createServiceRows, which passes it on to
	 * MySettingsUtils.
	 */
	private ServiceTabDao mServiceTabDao;
	private ListView mListViewService;
	/**
	 * Kept so the click listener can map a position back to its row; it is replaced together with
	 * the adapter, so the positions always match.
	 */
	private List<MySettingsRow> mListMySettingsRow;

	@Inject
	public void setServiceTabDao(ServiceTabDao serviceTabDao) {
		this.mServiceTabDao = serviceTabDao;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		mListViewService = (ListView) findViewById(R.id.listview_service);
		mListViewService.setOnItemClickListener(mOnItemClickListener);
		createServiceRows();
	}

	/**
	 * The rows may change with a sync, so they are built again.
	 */
	@Override
	protected void onSyncFinished(boolean isSuccess) {
		createServiceRows();
	}

	private void createServiceRows() {
		mListMySettingsRow = MySettingsUtils.addSettingsRow(this, mLocaleChanger, mServiceTabDao);
		// A new adapter is set each time rather than updating the old one, so the list always
		// reflects the latest row set and layout direction.
		ServicesAdapter mServicesAdapter = new ServicesAdapter(this, isLeftToRight());
		mServicesAdapter.setServices(mListMySettingsRow);
		mListViewService.setAdapter(mServicesAdapter);
	}

	/**
	 * Rows are told apart by their icon key, as MySettingsUtils sets them.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String mStrIcon = mListMySettingsRow.get(position).getIcon();
			// A row whose icon key matches none of these five does nothing when tapped.
			if ("synch".equals(mStrIcon)) {
				functionDialogSync();
			} else if ("info".equals(mStrIcon)) {
				startActivity(new Intent(Service.this, ActionAboutFragmentActivity.class));
			} else if ("chpin".equals(mStrIcon)) {
				startActivity(new Intent(Service.this, ActionChangePinFragmentActivity.class));
			} else if ("dereg".equals(mStrIcon)) {
				startActivity(new Intent(Service.this, ActionDesubscribeFragmentActivity.class));
			} else if ("services".equals(mStrIcon)) {
				startActivity(new Intent(Service.this, ActionSettingsFragmentActivity.class));
			}
		}
	};
}
