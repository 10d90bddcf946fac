/*
 * Parses a KML stream with a SAX reader and returns the Placemark list gathered by
 * DirectionKmlHanlder, after logging each placemark's name and description. External entity
 * resolution is disabled before parsing, and any exception is logged and swallowed.
 */
package com.dorvolin.mbanking.provider;

import android.util.Log;

import com.dorvolin.mbanking.handler.DirectionKmlHanlder;
import com.dorvolin.mbanking.utils.Placemark;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class PlacemarkProvider {
	public static ArrayList<Placemark> getKmlParse(InputStream mInputStream) {
		String parsedXmlData = "";
		// Returned as null when parsing fails before the handler's list is read, so callers must
		// null-check it.
		ArrayList<Placemark> mPlacemarkList = null;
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
            DirectionKmlHanlder mXmlHandler = new DirectionKmlHanlder();
            xr.setContentHandler(mXmlHandler);
            /* Create the proper object and feed it the InputSource */
            xr.parse(new InputSource(mInputStream));
            /* Retrieve the parsed placemarks and build a log summary */
            mPlacemarkList = mXmlHandler.getPlacemarkList();
            // The summary only feeds the log; a null name or description appears in it as the text
            // null.
            for(int i=0;i<mPlacemarkList.size();i++)
            {
            	Placemark placemark=mPlacemarkList.get(i);
            	parsedXmlData+="----->\n";
            	parsedXmlData+="Name: "+placemark.getName()+"\n";
            	parsedXmlData+="Desc: "+placemark.getDescription()+"\n";
            }
            Log.i("AndroidParseXMLActivity", "Done");
        }
        catch (Exception e)
        {
            Log.w("AndroidParseXMLActivity", e);
        }
        // Also runs after a failure, logging whatever part of the summary was built before the
        // exception.
        Log.i("XML Out put : ", parsedXmlData);
        return mPlacemarkList;
    }
}
