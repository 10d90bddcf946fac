/*
 * Builds help entries from a SAX parse. startElement opens a new entry at each help element,
 * characters buffers the text, and endElement stores the trimmed text as question or answer,
 * adding the entry to the list that getHelpList returns once its help element closes.
 */
package com.dorvolin.mbanking.handler;

import com.dorvolin.mbanking.utils.Help;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for help content: one <help> element per entry, holding its question in <ques> and
 * its answer in <ans>.
 */
public class HelpXmlHanlder extends DefaultHandler {

	private ArrayList<Help> mHelpList = new ArrayList<Help>();
	/**
	 * Entry being filled; null between help elements, so ques or ans text outside one is dropped
	 * by the early return in endElement.
	 */
	private Help mHelp = null;
	private StringBuilder mStrBuilderText = new StringBuilder();

	public ArrayList<Help> getHelpList() {
		return mHelpList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		mStrBuilderText.setLength(0);
		if (XmlHandler.tag(localName, qName).equals("help")) {
			mHelp = new Help();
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
		// The buffer is also cleared at every start tag, so only the text after the last tag
		// reaches endElement; whitespace between </ques> and <ans> is thrown away here.
		mStrBuilderText.setLength(0);
		if (mHelp == null) {
			return;
		}
		if (mStrTag.equals("help")) {
			mHelpList.add(mHelp);
			mHelp = null;
		} else if (mStrTag.equals("ques")) {
			mHelp.setQues(mStrText);
		} else if (mStrTag.equals("ans")) {
			mHelp.setAns(mStrText);
		}
	}
}
