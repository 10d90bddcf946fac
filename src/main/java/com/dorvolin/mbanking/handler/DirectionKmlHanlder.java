/*
 * Collects Placemark objects while a SAX parser walks the KML. It uses one text buffer that is
 * reset at every element start and end, so an element's text only holds what came after the last
 * tag. The current Placemark is non-null only between its start and end tags.
 */
package com.dorvolin.mbanking.handler;

import com.dorvolin.mbanking.utils.Placemark;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a directions KML: one Placemark per <Placemark> element, with its <name> and
 * <description>. The document's own name and description, outside any Placemark, are skipped.
 */
public class DirectionKmlHanlder extends DefaultHandler {

	/**
	 * Filled in document order and handed out as the live list, not a copy.
	 */
	private ArrayList<Placemark> mPlacemarkList = new ArrayList<Placemark>();
	private Placemark mPlacemark = null;
	private StringBuilder mStrBuilderText = new StringBuilder();

	public ArrayList<Placemark> getPlacemarkList() {
		return mPlacemarkList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Cleared here so that whitespace or text from before this tag does not end up in this
		// element's text.
		mStrBuilderText.setLength(0);
		if (XmlHandler.tag(localName, qName).equals("Placemark")) {
			mPlacemark = new Placemark();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		mStrBuilderText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String mStrTag = XmlHandler.tag(localName, qName);
		String mStrText = mStrBuilderText.toString().trim();
		mStrBuilderText.setLength(0);
		// Outside a Placemark, a name or description belongs to the document or a folder and is
		// dropped.
		if (mPlacemark == null) {
			return;
		}
		if (mStrTag.equals("Placemark")) {
			mPlacemarkList.add(mPlacemark);
			mPlacemark = null;
		} else if (mStrTag.equals("name")) {
			// If a Placemark holds several name elements, the last one wins.
			mPlacemark.setName(mStrText);
		} else if (mStrTag.equals("description")) {
			mPlacemark.setDescription(mStrText);
		}
	}
}
