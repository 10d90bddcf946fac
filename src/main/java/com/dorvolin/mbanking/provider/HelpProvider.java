package com.dorvolin.mbanking.provider;

import android.util.Log;

import com.dorvolin.mbanking.handler.HelpXmlHanlder;
import com.dorvolin.mbanking.utils.Help;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HelpProvider {
	/**
	 * Parses the stream with a SAX reader and returns the handler's list. Any exception is logged
	 * and swallowed, so null comes back if parsing fails before the list is retrieved. The stream
	 * is never closed here; the caller owns it.
	 */
	public static ArrayList<Help> getXmlParse(InputStream mInputStream) {
		String parsedXmlData = "";
		ArrayList<Help> mHelpList = null;
        try
        {
            /* Handling XML */
            Log.i("AndroidParseXMLActivity", "Start");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            /* Do not resolve external entities */
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            /* Create a new ContentHandler and apply it to the XML-Reader*/
            HelpXmlHanlder mXmlHandler = new HelpXmlHanlder();
            xr.setContentHandler(mXmlHandler);
            /* Create the proper object and feed it the InputSource */
            xr.parse(new InputSource(mInputStream));
            /* Retrieve the parsed help entries and build a log summary */
            mHelpList = mXmlHandler.getHelpList();
            // This loop only builds the log summary; the returned list is the handler's own list,
            // unchanged.
            for(int i=0;i<mHelpList.size();i++)
            {
            	Help help=mHelpList.get(i);
            	parsedXmlData+="----->\n";
            	parsedXmlData+="Ques: "+help.getQues()+"\n";
            	parsedXmlData+="Ans: "+help.getAns()+"\n";
            }
            Log.i("AndroidParseXMLActivity", "Done");
        }
        catch (Exception e)
        {
            Log.w("AndroidParseXMLActivity", e);
        }
        // Logged even on failure, in which case the summary is empty or holds only the entries
        // read so far.
        Log.i("XML Out put : ", parsedXmlData);
        return mHelpList;
    }
}
