/*
 * Feeds the logged-in home's pager its three tabs in a fixed order: banking, services, then
 * favourites. getItem and getPageTitle use the same positions, so each title matches its page.
 */
package com.dorvolin.mbanking.fragmentpageradapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.fragment.MyBankingFragment;
import com.dorvolin.mbanking.fragment.MyFaouritesFragment;
import com.dorvolin.mbanking.fragment.MyServiceFragment;
import com.dorvolin.mbanking.locale.LocaleChanger;

/**
 * The three pages of the logged-in home: my banking, my services and favourites, with their
 * titles translated for the tabs.
 */
public class LoginFragmentPagerAdapter extends FragmentPagerAdapter {

	private Context mContext;
	private LocaleChanger mLocaleChanger;

	public LoginFragmentPagerAdapter(FragmentManager fragmentManager, Context context, LocaleChanger localeChanger) {
		super(fragmentManager);
		mContext = context;
		mLocaleChanger = localeChanger;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager only asks for positions below getCount, 0 to 2, so default stands for position
		// 2. FragmentPagerAdapter calls this only when no fragment exists yet for a position, and
		// reuses the existing one afterwards.
		switch (position) {
		case 0:
			return new MyBankingFragment();
		case 1:
			return new MyServiceFragment();
		default:
			return new MyFaouritesFragment();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The same order as getItem; each title is the translated text, with the string resource
		// as fallback.
		switch (position) {
		case 0:
			return mLocaleChanger.translate(mContext.getString(R.string.accounts_tab), "cmd.banking");
		case 1:
			return mLocaleChanger.translate(mContext.getString(R.string.service_tab), "cmd.service");
		default:
			return mLocaleChanger.translate(mContext.getString(R.string.favourites_tab), "cmd.shortcuts");
		}
	}
}
