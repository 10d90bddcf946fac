package com.dorvolin.mbanking.xml;

import com.dorvolin.mbanking.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.CamelCaseStyle;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.Style;
import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;
import org.simpleframework.xml.transform.TransformException;

/**
 * Static helpers to write objects to XML, read them back, and fill string templates. The class
 * cannot be instantiated.
 */
public class XmlHelper {
	private XmlHelper() {
	}

	/**
	 * XML header element.
	 */
	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";

	// This is needed to make the Simple XML serializer process
	// the case of class fields properly.
	private static final Style STYLE = new CamelCaseStyle();

	// Output without indentation, using the camel case style.
	private static final Format FORMAT = new Format(0, STYLE);

	// This is needed so that the serializer uses the correct format
	// when handling attributes of type java.util.Date.
	private static final Matcher MATCHER = new Matcher() {
		@SuppressWarnings("unchecked")
		@Override
		public Transform<Date> match(Class type) throws Exception {
			if (Date.class.isAssignableFrom(type))
				return new DateTransform();
			else
				return null;
		}
	};

	// This is the instance of the serializer.
	private static final Serializer SERIALIZER = new Persister(MATCHER, FORMAT);

	// Element tags that are always replaced by their namespaced form.
	private static final Map<String, String> FILTERS = new HashMap<String, String>();
	static {
		// Each opening and closing tag pair is rewritten as plain text on the serialized output.
		// It is not done by the serializer.
		FILTERS.put("<ActivationRq>", "<ns4:ActivationRq>");
		FILTERS.put("</ActivationRq>", "</ns4:ActivationRq>");
	}

	/**
	 * Converts an object to an XML representation.
	 * 
	 * @param source
	 *            The source object to be converted to XML.
	 * @return The XML representation of the source object.
	 */
	public static String toXml(Object source) {
		String xml = null;

		String numbrella = "";

		OutputStream out = new ByteArrayOutputStream();
		try {
			// Serialization writes into memory. Filters are applied and the header is prepended
			// only after the write succeeds.
			SERIALIZER.write(source, out);

			numbrella = out.toString();
			numbrella = processExceptions(numbrella);
			out.close();

			numbrella = XML_HEADER + numbrella;

			xml = numbrella;

		} catch (Exception e) {
			// Only a TransformException is rethrown, as a RuntimeException. Any other failure is
			// printed, and the method returns null.
			if (e instanceof TransformException) {
				throw new RuntimeException(
						"The specified object cannot be transformed to XML. "
								+ "Did you forget to add SimpleXML annotations to it?");
			} else
				e.printStackTrace();
		}

		return xml;

	}

	/**
	 * Replaces the element tags listed in the filters with their namespaced
	 * form.
	 * 
	 * @param source
	 *            The XML to have the tags replaced.
	 * @return The XML with the tags replaced.
	 */
	private static String processExceptions(String source) {
		// The replacement is a literal text replacement of every occurrence, so the listed tags
		// are rewritten anywhere they appear in the output.
		for (String filter : FILTERS.keySet()) {
			if (FILTERS.containsKey(filter))
				source = source.replace(filter, FILTERS.get(filter));
		}

		return source;
	}

	/**
	 * Converts XML string to an object.
	 * 
	 * @param source
	 *            The XML to be parsed to objects.
	 * @return The object retrieved from the XML.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromXml(Class<? extends T> clazz, String source) {
		Object toReturn = null;
		try {
			// The read is non-strict (false), so XML elements or attributes with no matching field
			// do not cause a failure. On any exception this returns null rather than throwing.
			toReturn = SERIALIZER.read(clazz, source, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (T) toReturn;
	}

	/**
	 * Processes an XML template and replaces occurrences of variables with the
	 * values contained on the hash maps.
	 * 
	 * @param string
	 *            The template to be processed.
	 * @param hashMap
	 *            The values that should be replaced on the template.
	 * @return The transformed template.
	 */
	public static String process(String string, Map<String, String> hashMap) {
		// Each ${key} is replaced literally and at every occurrence, with no escaping. Callers
		// must escape the values themselves. A null value makes String.replace throw a
		// NullPointerException. Placeholders with no matching key stay in the output as they are.
		if (hashMap != null) {
			for (String key : hashMap.keySet()) {
				string = string.replace("${" + key + "}", (String) hashMap
						.get(key));
			}
		}

		// The header is always prepended, including when the map is null.
		return XML_HEADER + string;
	}

	/**
	 * Processes an XML template and replaces occurrences of variables with the
	 * values contained on the hash maps. It removes the XML header. <br>
	 * <br>
	 * This should be only used in very specific situations.
	 * 
	 * @param string
	 *            The template to be processed.
	 * @param hashmap
	 *            The values that should be replaced on the template.
	 * @return The transformed template.
	 */
	public static String processWithoutHeader(String string,
			Map<String, String> hashmap) {
		// Same substitution rules as process, but no header is added. A null map returns the
		// template unchanged.
		if (hashmap != null) {
			for (String key : hashmap.keySet()) {
				string = string.replace("${" + key + "}", (String) hashmap
						.get(key));
			}
			return string;
		}

		return string;
	}

	/**
	 * Class that implements the transformation between string and dates.
	 */
	private static class DateTransform implements Transform<Date> {

		@Override
		public Date read(String value) throws Exception {
			// Dates are parsed with FROM_DATE_FORMATER but written with TO_DATE_FORMATER, so
			// reading and writing may use different patterns.
			return AppConstants.FROM_DATE_FORMATER.parse(value);
		}

		@Override
		public String write(Date value) throws Exception {
			return AppConstants.TO_DATE_FORMATER.format(value);
		}
	}

}
