package com.dorvolin.mbanking.handler;

import com.dorvolin.mbanking.utils.Location;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a list of locations: one <location> element per entry, holding <name>,
 * <addr1stLine>, <addr2ndLine>, <zipCode>, <email>, <phNo>, <type>, <latitude>, <longitude>,
 * <distance>, <openHrs> and <facility>. Unknown elements are skipped; a number that does not
 * parse ends the parse with an exception.
 */
public class XmlHandler extends DefaultHandler {

	private ArrayList<Location> mLocationsList = new ArrayList<Location>();
	private Location mLocation = null;
	private StringBuilder mStrBuilderText = new StringBuilder();

	public ArrayList<Location> getLocationsList() {
		return mLocationsList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Cleared at each start so a parent's text holds only what follows its last child, not the
		// whitespace before it.
		mStrBuilderText.setLength(0);
		if (tag(localName, qName).equals("location")) {
			mLocation = new Location();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// One element's text can come in several chunks, so the chunks are appended rather than
		// assigned.
		mStrBuilderText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String mStrTag = tag(localName, qName);
		String mStrText = mStrBuilderText.toString().trim();
		mStrBuilderText.setLength(0);
		// Fields outside an open <location> are ignored.
		if (mLocation == null) {
			return;
		}
		if (mStrTag.equals("location")) {
			// A location is listed only when its closing tag is seen.
			mLocationsList.add(mLocation);
			mLocation = null;
		} else if (mStrTag.equals("name")) {
			mLocation.setName(mStrText);
		} else if (mStrTag.equals("addr1stLine")) {
			mLocation.setAddr1stLine(mStrText);
		} else if (mStrTag.equals("addr2ndLine")) {
			mLocation.setAddr2ndLine(mStrText);
		} else if (mStrTag.equals("zipCode")) {
			mLocation.setZipCode(mStrText);
		} else if (mStrTag.equals("email")) {
			mLocation.setEmail(mStrText);
		} else if (mStrTag.equals("phNo")) {
			mLocation.setPhNo(mStrText);
		} else if (mStrTag.equals("type")) {
			mLocation.setType(mStrText);
		} else if (mStrTag.equals("latitude")) {
			// An empty <latitude/> trims to an empty string, which Double.parseDouble rejects with
			// NumberFormatException, the same as any other non-numeric text.
			mLocation.setLatitude(Double.parseDouble(mStrText));
		} else if (mStrTag.equals("longitude")) {
			mLocation.setLongitude(Double.parseDouble(mStrText));
		} else if (mStrTag.equals("distance")) {
			// Location keeps whole units, so a decimal distance is cut to its whole part.
			mLocation.setDistance((int) Double.parseDouble(mStrText));
		} else if (mStrTag.equals("openHrs")) {
			mLocation.setOpenHrs(mStrText);
		} else if (mStrTag.equals("facility")) {
			mLocation.setFacility(mStrText);
		}
	}

	/**
	 * The local name when the reader is namespace aware, else the qualified name.
	 */
	static String tag(String localName, String qName) {
		// A reader that is not namespace aware gives an empty localName, and qName is then
		// returned as given, prefix included.
		return (localName != null && localName.length() > 0) ? localName : qName;
	}
}
