/*
 * Part of the stand-in bank server (see BankServer): one XML element of a reply, built in memory
 * and written without indentation.
 */
package bankserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An XML element holding a text or child elements.
 */
final class El {

	private final String mStrName;
	private String mStrText;
	private String mStrAttributes = "";
	private final List<El> mListChildren = new ArrayList<El>();

	El(String name) {
		mStrName = name;
	}

	El(String name, Object text) {
		this(name);
		mStrText = String.valueOf(text);
	}

	/**
	 * The element for a value of the data file: each key of an object that starts with a capital
	 * letter becomes a child of that name (an array one child per item); lower-case keys are the
	 * bank's own and stay out. A primitive becomes the text.
	 */
	static El of(String name, JsonElement value) {
		if (value == null || value.isJsonNull())
			return null;
		if (!value.isJsonObject())
			return new El(name, value.getAsString());
		El mEl = new El(name);
		for (Map.Entry<String, JsonElement> mEntry : value.getAsJsonObject().entrySet()) {
			if (!Character.isUpperCase(mEntry.getKey().charAt(0)))
				continue;
			if (mEntry.getValue().isJsonArray()) {
				for (JsonElement mItem : mEntry.getValue().getAsJsonArray())
					mEl.add(of(mEntry.getKey(), mItem));
			} else
				mEl.add(of(mEntry.getKey(), mEntry.getValue()));
		}
		return mEl;
	}

	El attr(String name, Object value) {
		mStrAttributes += " " + name + "=\"" + escape(String.valueOf(value)) + "\"";
		return this;
	}

	/** Adds the child; null adds nothing. */
	El add(El child) {
		if (child != null)
			mListChildren.add(child);
		return this;
	}

	/** Adds a child holding the text; null adds nothing. */
	El put(String name, Object text) {
		return text == null ? this : add(new El(name, text));
	}

	/** The text of the first child of that name, or null. */
	String get(String name) {
		for (El mChild : mListChildren)
			if (mChild.mStrName.equals(name))
				return mChild.mStrText;
		return null;
	}

	@Override
	public String toString() {
		StringBuilder mBuilder = new StringBuilder();
		write(mBuilder);
		return mBuilder.toString();
	}

	private void write(StringBuilder builder) {
		builder.append('<').append(mStrName).append(mStrAttributes).append('>');
		if (mStrText != null)
			builder.append(escape(mStrText));
		for (El mChild : mListChildren)
			mChild.write(builder);
		builder.append("</").append(mStrName).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
