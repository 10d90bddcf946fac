/*
 * Parses an option string through OptionsHelper and keeps the result in static fields that every
 * instance shares: the title of an option set, its values, and a filtered customer array.
 * isValidMultiInstance or isValidMultiInstanceExtraOption fill the title and values.
 * getMultiInstance then intersects a comma-separated customer string with those values, and
 * getSingleInstance formats the first kept customer as "title: value;". A validity check must
 * therefore run before the other two, and a call on any instance overwrites what the others read.
 * getFilteredPaymentMethodId can also overwrite the shared values.
 */
package com.dorvolin.mbanking.eoptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MultiInstance 
{
	/**
	 * Static, so it is shared by all instances; while it stays empty, getSingleInstance returns
	 * "".
	 */
	private static String mStrSubjectTitle = "";
	/**
	 * Customers kept by getMultiInstance; while this is null, getSingleInstance returns "".
	 */
	private static String[] mArrCustomer = null; 
	/**
	 * Values of the parsed set with the title removed; getMultiInstance filters customers against
	 * it.
	 */
	private static ArrayList<String > mListSubject = null;
	
	/**
	 * Succeeds only for exactly one set whose title starts with "param.instance", e.g.
	 * "param.instance: A, B;" stores title "param.instance" and values [A, B]; two sets return
	 * false and leave the shared fields untouched.
	 */
	public boolean isValidMultiInstance(String extraOptions) {
		
		List mListExtraOption = null;
		boolean mFlagInstance = false;
		OptionsHelper mObj = new OptionsHelper();
		
		mListExtraOption = mObj.isSelectedOptionSetValid(extraOptions);
		
		if(mListExtraOption != null && mListExtraOption.size() == 1)
		{
			mListSubject = new ArrayList<String>( Arrays.asList((String[]) mListExtraOption.get(0)) );
			mStrSubjectTitle = mListSubject.get(0);
			// The title is removed so that only values take part in the customer intersection.
			mListSubject.remove(0);
			
				if(mStrSubjectTitle.startsWith("param.instance"))
				{
					mFlagInstance = true;
				}
		}	
		
		return mFlagInstance;
	}
	
	public boolean isValidMultiInstanceExtraOption(String extraOptions)
	{
		List mListExtraOption = null;
		boolean mFlagInstance = false;
		OptionsHelper mObj = new OptionsHelper();
		
		mListExtraOption = mObj.isSelectedOptionSetValid(extraOptions);
	
		if(mListExtraOption != null)
		{
			for(int i = 0; i < mListExtraOption.size(); i++)
			{
				// Each pass overwrites the shared fields, so when no title matches they hold the
				// last set.
				mListSubject = new ArrayList<String>( Arrays.asList((String[]) mListExtraOption.get(i)) );
				mStrSubjectTitle = mListSubject.get(0);
				mListSubject.remove(0);
				
				// Unlike isValidMultiInstance, any set whose title contains "param.instance"
				// counts, and mListSubject ends up holding the values of the first matching set.
				if(mStrSubjectTitle.contains("param.instance"))
				{
					// customer items found
					mFlagInstance = true;
					break;
				}
			}
		}
		
		return mFlagInstance;
	}
	
	// keeps only the customers that also appear in the subject list and returns their count
	public int getMultiInstance(String strCustomer)
	{
		ArrayList<String> mListCustomer = null;
		int i = 0;
		int mCustomerSize = 1;
		String mStrReplace = "";
		
		// Without a comma, i stays 0 and mCustomerSize stays 1, so the whole string becomes the
		// only customer and 1 is returned without any check against the values.
		if(strCustomer.contains(","))
		{
			// customer items found
			mListCustomer = new ArrayList<String>( Arrays.asList(strCustomer.split(",")) );
		
			if(mListCustomer != null)
			{
				// Marks that the comma path ran, so the fallback below cannot replace the filtered
				// array even when exactly one customer remains.
				i = 1; // for invoking ui 
			
				for(int itemIndex = 0; itemIndex < mListCustomer.size(); itemIndex++)
				{
					mStrReplace = mListCustomer.get(itemIndex);
					// Everything up to the first "-" is dropped, e.g. "12-A" becomes "A" and
					// "1-2-B" becomes "2-B".
					if(mStrReplace.contains("-"))
					{
						mStrReplace = mStrReplace.substring((mStrReplace.indexOf("-")+1));
						mListCustomer.set(itemIndex, mStrReplace);
					}
				}
		
				Collection<String> mCollectionCustomer = mListCustomer;
				Collection<String> mCollectionSubject = mListSubject;
				
				// Keeps order and duplicates; e.g. "12-A,13-B" against values [A, C] leaves [A]
				// and returns 1, while no overlap returns 0 and an empty array.
				mCollectionCustomer.retainAll(mCollectionSubject);
			
				mCustomerSize = mCollectionCustomer.size();
				mArrCustomer = mCollectionCustomer.toArray(new String[mCollectionCustomer.size()]);
			}
		}
		
		if(i == 0 && mCustomerSize == 1)
		{
			mArrCustomer = new String[]{strCustomer};
		}

		return mCustomerSize;
	}
	
	public String getSingleInstance()
	{
		String mStrSingleInstance = "";
		
		// Only the first customer is used.
		if(!mStrSubjectTitle.equals("") && (mArrCustomer != null))
		{
			String mStrReplace = mArrCustomer[0].trim();
			if(mStrReplace.contains("-"))
			{
				mStrReplace = mStrReplace.substring((mStrReplace.indexOf("-")+1));
			}
			
			// E.g. title "param.instance" and customer "12-A" give "param.instance: A;", one set
			// in the format OptionsHelper parses.
			mStrSingleInstance = mStrSubjectTitle.trim()+": "+mStrReplace+";";
		}
		
		return mStrSingleInstance;
	}
	
	// returns the id prefix (up to and including "-") of the customer entry ending with the selected bank
	public String getFilteredPaymentMethodId(String strCustomer, String refinedExtraOption)
	{
		List mListExtraOption = null;
		OptionsHelper mObj = new OptionsHelper();
		ArrayList<String> mListCustomer = null;
		int i = 0;
		String mStrSelectedBank = "";
		String mStrSelectedPaymentId = "";
		
		mListExtraOption = mObj.isSelectedOptionSetValid(refinedExtraOption);
	
		// The bank is the first value after the title, taken only when there is exactly one set;
		// otherwise it stays "", no entry can match, and "" is returned.
		if(mListExtraOption != null && mListExtraOption.size() == 1)
		{	
			mListSubject = new ArrayList<String>( Arrays.asList((String[]) mListExtraOption.get(0)) );
			// will extract the banks' ids.
			mStrSelectedBank = mListSubject.get(1);
		}
	
		// A string without commas becomes a one-element list so the same loop handles it.
		if(strCustomer.contains(","))
		{
			mListCustomer = new ArrayList<String>( Arrays.asList(strCustomer.split(",")) );
			
		}
		else
		{
			mListCustomer = new ArrayList<String>();
			mListCustomer.add(strCustomer);
		}
		
		if(mListCustomer != null)
		{
			for(i = 0; i < mListCustomer.size(); i++)
			{
				String mStrReplace = mListCustomer.get(i);
				// Suffix test on the whole entry, and the first match wins; with bank "B1",
				// "12-B1,13-B2" gives "12-".
				if(mStrReplace.contains("-") && !mStrSelectedBank.equals("") && mStrReplace.endsWith(mStrSelectedBank))
				{
					mStrSelectedPaymentId = mStrReplace.substring(0, (mStrReplace.indexOf("-")+1));
					break;	
				}
			}
		}

		return mStrSelectedPaymentId;
	}
}
