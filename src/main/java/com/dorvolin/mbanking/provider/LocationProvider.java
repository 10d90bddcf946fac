/*
 * Parses a location XML stream with a SAX reader and returns the Location objects that XmlHandler
 * collected, after logging a text dump of every entry. External general and parameter entities are
 * turned off on the reader before parsing starts. Any exception is logged as a warning and
 * swallowed, so when the failure happens before the handler's list is read the caller gets null
 * instead of an exception.
 */
package com.dorvolin.mbanking.provider;

import android.util.Log;

import com.dorvolin.mbanking.handler.XmlHandler;
import com.dorvolin.mbanking.utils.Location;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LocationProvider {
	/**
	 * Static and stateless; parse reads the stream but the method does not close it, so the caller
	 * keeps ownership of the stream.
	 */
	public static ArrayList<Location> getXmlParse(InputStream mInputStream) {
		String parsedXmlData = "";
		// Stays null unless parsing completes and the handler hands back its list, so callers must
		// check the result for null.
		ArrayList<Location> mLocationList = null;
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
            XmlHandler mXmlHandler = new XmlHandler();
            xr.setContentHandler(mXmlHandler);
            /* Create the proper object and feed it the InputSource */
            xr.parse(new InputSource(mInputStream));
            /* Retrieve the parsed locations and build a log summary */
            mLocationList = mXmlHandler.getLocationsList();
            // The loop only builds text for the log and leaves the returned list untouched; each
            // getter is joined by string concatenation, so a null field shows up as the word null.
            for(int i=0;i<mLocationList.size();i++)
            {
            	Location locations=mLocationList.get(i);
            	parsedXmlData+="----->\n";
            	parsedXmlData+="Name: "+locations.getName()+"\n";
            	parsedXmlData+="Addr: "+locations.getAddr1stLine()+"\n";
            	parsedXmlData+="City: "+locations.getAddr2ndLine()+"\n";
            	parsedXmlData+="Code: "+locations.getZipCode()+"\n";
            	parsedXmlData+="Emal: "+locations.getEmail()+"\n";
            	parsedXmlData+="Phno: "+locations.getPhNo()+"\n";
            	parsedXmlData+="Type: "+locations.getType()+"\n";
            	parsedXmlData+="Lati: "+locations.getLatitude()+"\n";
            	parsedXmlData+="Lngi: "+locations.getLongitude()+"\n";
            	parsedXmlData+="Dist: "+locations.getDistance()+"\n";
            	parsedXmlData+="Ohrs: "+locations.getOpenHrs()+"\n";
            	parsedXmlData+="Faci: "+locations.getFacility()+"\n";
            }
            Log.i("AndroidParseXMLActivity", "Done");
        }
        catch (Exception e)
        {
            Log.w("AndroidParseXMLActivity", e);
        }

        // Runs after a failure too, in which case the text is empty or holds only the entries
        // appended before the exception.
        Log.i("XML Out put : ", parsedXmlData);
        
        return mLocationList;
    }
}
