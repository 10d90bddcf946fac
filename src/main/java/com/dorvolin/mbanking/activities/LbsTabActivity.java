/*
 * Tab screen for nearby locations. onCreate reads a radius from the nested "lbs_bundle" extra and
 * filters the shared AppConstants.mListBranchDetailsSet to entries within that distance. It then
 * sorts those entries by type into ATM, branch, both and all lists. Tab colors are applied on
 * creation and again on every tab change, so the current tab is always the darker one.
 */
package com.dorvolin.mbanking.activities;

import android.app.TabActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TabHost;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.model.BranchDetailsSet;

import java.util.ArrayList;

public class LbsTabActivity extends TabActivity implements TabHost.OnTabChangeListener{
	
	TabHost tabHost;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_map);

        tabHost = getTabHost();
        tabHost.setOnTabChangedListener(this);

		// With no "lbs_bundle" extra the radius stays 0, so only entries at distance 0 pass. A
		// non-numeric radius string makes parseFloat throw.
		float mFloatRadius = 0;
		String mStrRadius = null;
        String mStrType = null;

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
        	mBundle = mBundle.getBundle("lbs_bundle");
            if (mBundle != null) {
            	mStrRadius = mBundle.getString("lbs_radius");
        		mFloatRadius = Float.parseFloat(mStrRadius);
            }
        }

        /* From the branch details set, divide into individual lists */
        @SuppressWarnings("unchecked")
		ArrayList<BranchDetailsSet> mListBranchDetailsSet = (ArrayList<BranchDetailsSet>) AppConstants.mListBranchDetailsSet;
        
		ArrayList<BranchDetailsSet> mAtmList = new ArrayList<BranchDetailsSet>();
        ArrayList<BranchDetailsSet> mBranchList = new ArrayList<BranchDetailsSet>();
        ArrayList<BranchDetailsSet> mBothList = new ArrayList<BranchDetailsSet>();
        ArrayList<BranchDetailsSet> mAllList = new ArrayList<BranchDetailsSet>();

        if (mListBranchDetailsSet != null) {
	        for (BranchDetailsSet branchDetailsSet : mListBranchDetailsSet) {
	        	mStrType = branchDetailsSet.getType();
	        	// Each distance is parsed as a float and compared inclusively: radius 5 keeps an
	        	// entry at "5.0".
	        	float mFloatDistance = Float.parseFloat(branchDetailsSet.getDistance());
	        	if(mFloatDistance <= mFloatRadius) {
	        		/* Add to all */
	        		mAllList.add(branchDetailsSet);
	        		// Type matching ignores case. An in-range entry of any other type goes only
	        		// into the all list.
	        		if(mStrType.equalsIgnoreCase("atm")) {
	        			mAtmList.add(branchDetailsSet);
	        		} else if(mStrType.equalsIgnoreCase("branch")) {
	        			mBranchList.add(branchDetailsSet);
	        		} else if(mStrType.equalsIgnoreCase("both")) {
	        			mBothList.add(branchDetailsSet);
	        		}
	        	} else {
	        		continue;
	        	}
	        }
        }

        setTabBackgroundColor();
	}

	@Override
	public void onTabChanged(String tabId) {
		setTabBackgroundColor();
	}

	/**
	 * Resets every tab to one shade, then gives the current tab a darker shade, so only the
	 * selected tab stands out.
	 */
	private void setTabBackgroundColor() {
		for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#2e75b0"));
		}
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#004a87"));
	}
}
