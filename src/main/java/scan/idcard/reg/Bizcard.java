/*
 * Holds recognised ID-card fields. Each field is a String array of LEN_ALL slots, so it can carry
 * up to five values, and there is also a PinYin string. reset, which the constructor runs, fills
 * every slot and PinYin with empty strings. Each getter joins the non-empty slots of its array in
 * order with commas, and returns null when all of them are empty.
 */
package scan.idcard.reg;

public class Bizcard 
{
	/**
	 * Sets the length of every field array and the loop bound in reset, so changing it resizes all
	 * of them together.
	 */
	public static final int LEN_ALL = 5;
	
	/**
	 * Callers fill slots directly; an empty string marks an unused slot.
	 */
	public String[] BIDC_NAME = new String[LEN_ALL];
	public String[] BIDC_CARDNO = new String[LEN_ALL];
	public String[] BIDC_SEX  = new String[LEN_ALL];
	public String[] BIDC_FOLK  = new String[LEN_ALL];
	public String[] BIDC_BIRTHDAY = new String[LEN_ALL];
	public String[] BIDC_ADDRESS = new String[LEN_ALL];
	public String[] BIDC_ISSUE_AUTHORITY = new String[LEN_ALL]; 
	public String[] BIDC_VALID_PERIOD= new String[LEN_ALL];
	public String[] BIDC_MEMO= new String[LEN_ALL];
	public String PinYin;
	
	
	public Bizcard()
	{
		// Resetting here leaves no slot null. The getters treat only "" as empty, so a null slot
		// would be appended as the text "null".
		reset();
	}
	
	public void reset()
	{
		for( int i=0;   i< LEN_ALL  ;    i++)
		{
			BIDC_NAME[i] = "";
			BIDC_CARDNO[i] = "";
		  	BIDC_SEX[i] ="";
		  	BIDC_FOLK[i] = ""; 
		  	BIDC_BIRTHDAY[i] ="";
			BIDC_ADDRESS[i] = "";
			BIDC_ISSUE_AUTHORITY[i] = "";
			BIDC_VALID_PERIOD[i] = "";
			BIDC_MEMO[i] = "";
		}
		PinYin = "";
	}
	
	/**
	 * Slots {"A", "", "B", "", ""} give "A,B", and all-empty slots give null, which callers must
	 * handle.
	 */
	public String getBIDC_NAME( )
	{
		String szName = null;
		for(String str:BIDC_NAME) 
		{
			if("".equals(str)==false)
				if(szName != null)
					szName += ","+str;
				else
					szName = str;
		}
		return szName;
	}
	
	public String getBIDC_CARDNO( )
	{
		String szCardNo = null;
		for(String str:BIDC_CARDNO) 
		{
			if("".equals(str) == false)
				if(szCardNo != null)
					szCardNo+= ","+str;
				else
					szCardNo = str;
		}
		return szCardNo;		
	}
	
	public String getBIDC_SEX(  )
	{
		String szSEX = null;
		for(String str:BIDC_SEX) 
		{
			if("".equals(str) == false)
				if(szSEX != null)
					szSEX += ","+str;
				else
					szSEX = str;
		}
		return szSEX;
	}
	
	
	public String getBIDC_FOLK(  )
	{
		String szFOLK = null;
		for(String str:BIDC_FOLK) 
		{
			if("".equals(str) == false)
				if(szFOLK != null)
					szFOLK += ","+str;
				else
					szFOLK = str;
		}
		return szFOLK;
	}
	
	public String getBIDC_BIRTHDAY(  )
	{
		String szBirthDay = null;
		for(String str:BIDC_BIRTHDAY) 
		{
			if("".equals(str) == false)
				if(szBirthDay != null)
					szBirthDay+= ","+str;
				else
					szBirthDay = str;
		}
		return szBirthDay;
	}
	
	public String getBIDC_ADDRESS( )
	{
		String szAddress = null;
		for(String str:BIDC_ADDRESS) 
		{
			if("".equals(str) == false)
				if(szAddress != null)
					szAddress+= ","+str;
				else
					szAddress = str;
		}
		return szAddress;
	}
	
	/**
	 * Same join as the other getters; the extra braces change nothing.
	 */
	public String getBIDC_ISSUE_AUTHORITY()
	{
		String szIssueAuthority = null;
		for(String str:BIDC_ISSUE_AUTHORITY) 
		{
			if("".equals(str) == false)
			{
				if(szIssueAuthority != null)
					szIssueAuthority+= ","+str;
				else
					szIssueAuthority = str;
			}
		}
		return szIssueAuthority;
	}
	
	public String getBIDC_VALID_PERIOD() 
	{
		String szValidPeriod = null;
		for(String str:BIDC_VALID_PERIOD) 
		{
			if("".equals(str) == false)
				if(szValidPeriod != null)
					szValidPeriod += ","+str;
				else
					szValidPeriod = str;
		}
		return szValidPeriod;
	}
	
	public String getBIDC_MEMO() 
	{
		String szMemo = null;
		for(String str:BIDC_MEMO) 
		{
			if("".equals(str) == false)
				if(szMemo != null)
					szMemo += ","+str;
				else
					szMemo = str;
		}
		return szMemo;
	}
	
}
