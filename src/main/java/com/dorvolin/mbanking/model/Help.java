package com.dorvolin.mbanking.model;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Question and answer content shipped with the app (res/raw/product_service_content): a Help
 * root with one Content entry per question.
 */
@Root(name = "Help")
public class Help {

	/**
	 * Content entries directly under the root; with none the list is null.
	 */
	@ElementList(entry = "Content", inline = true, required = false)
	private List<Content> content;

	/**
	 * Callers must handle null as well as an empty list.
	 */
	public List<Content> getContent() {
		return content;
	}

	/**
	 * One Question with its Answer; either may be missing.
	 */
	@Root
	@Default(required = false, value = DefaultType.FIELD)
	public static class Content {

		private String question;

		private String answer;

		/**
		 * Either getter returns null when its element is missing.
		 */
		public String getQuestion() {
			return question;
		}

		public String getAnswer() {
			return answer;
		}
	}
}
