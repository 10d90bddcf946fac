package com.dorvolin.mbanking.model;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A menu subject of a flexible tab (the Subject element of a MenuItem), stored in the menuobjects
 * table and kept as JSON by the favourites and shortcuts. Every element is optional.
 */
@Root
@Default(required = false, value = DefaultType.FIELD)
public class Subject {

	private long id;

	/** The flexible tab whose menu holds the subject, set when the tab is stored. */
	private String tabName;

	private String subjectId;

	private String subjectType;

	private String subjectCategory;

	private String title;

	private String description;

	private String extraInfo;

	private String extraOptions;

	private String artWorkId;

	/**
	 * The payment methods the subject applies to; null when the element is missing.
	 */
	private AplicableToPaymentMethods aplicableToPaymentMethods;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}

	public String getSubjectCategory() {
		return subjectCategory;
	}

	public void setSubjectCategory(String subjectCategory) {
		this.subjectCategory = subjectCategory;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getExtraOptions() {
		return extraOptions;
	}

	public void setExtraOptions(String extraOptions) {
		this.extraOptions = extraOptions;
	}

	public String getArtWorkId() {
		return artWorkId;
	}

	public void setArtWorkId(String artWorkId) {
		this.artWorkId = artWorkId;
	}

	public AplicableToPaymentMethods getAplicableToPaymentMethods() {
		return aplicableToPaymentMethods;
	}

	@Override
	public String toString() {
		return "Subject [subjectId=" + subjectId + ", subjectType=" + subjectType
				+ ", subjectCategory=" + subjectCategory + ", title=" + title
				+ ", description=" + description + ", extraInfo=" + extraInfo
				+ ", extraOptions=" + extraOptions + ", artWorkId=" + artWorkId + "]";
	}

	/**
	 * PaymentMethod entries directly under this element, each read as a Transfer
	 * (PaymentMethodId); with none the list is null.
	 */
	@Root
	public static class AplicableToPaymentMethods {

		@ElementList(entry = "PaymentMethod", inline = true, required = false)
		private List<Transfer> paymentMethod;

		public List<Transfer> getPaymentMethod() {
			return paymentMethod;
		}
	}
}
