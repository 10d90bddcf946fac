/*
 * Bundles display settings as a plain bean: two direction flags, four font sizes, four font names
 * and fourteen colour strings. Simple XML fills and writes it through its fields, with every
 * element optional. No method here checks or converts a value; the getters return exactly what was
 * deserialised or set. An element absent from the XML leaves a boolean false and an Integer or
 * String null, so readers must supply their own fallback.
 */
package com.dorvolin.mbanking.model;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

@Root
@Default(required=false,value=DefaultType.FIELD)
public class StyleParams {
	
	/**
	 * These are primitive booleans, so a missing element reads as false rather than null.
	 */
	private boolean leftToRightView;
	private boolean leftToRightNavigation;
	/**
	 * Wrapper Integers, so an absent size stays null. A caller that unboxes one of them to int
	 * without a null check gets a NullPointerException.
	 */
	private Integer primaryItemFontSize;
	private Integer secondaryItemFontSize;
	private Integer tertiaryItemFontSize;
	private Integer buttonFontSize;
	/**
	 * Colours are stored as raw strings in whatever format the XML supplies; nothing here parses
	 * them.
	 */
	private String topBarBackgroundColour;
	private String topBarForegroundColour;
	private String mainAreaBackgroundColour;
	private String mainAreaForegroundColour;
	private String mainAreaSecondaryForegroundColour;
	private String mainAreaHighlightForegroundColour;
	/**
	 * Table header colours are kept apart from the table body colours that follow, so headers and
	 * rows can be styled independently.
	 */
	private String tableHeaderBackgroundColour;
	private String tableHeaderForegroundColour;
	private String tableAreaBackgroundColour;
	private String tableAreaForegroundColour;
	private String tableAreaSecondaryForegroundColour;
	private String tableAreaHighlightForegroundColour;
	private String buttonBackgroundColour;
	private String buttonForegroundColour;
	/**
	 * Each font name pairs by name with a size field above, for example primaryItemFont with
	 * primaryItemFontSize. Nothing here ties the two together, so either can be null while the
	 * other is set.
	 */
	private String primaryItemFont;
	private String secondaryItemFont;
	private String tertiaryItemFont;
	private String buttonFont;
	
	/**
	 * Returns the stored flag as it is, which is false when the element was absent or never set.
	 */
	public boolean isLeftToRightView() {
		return leftToRightView;
	}
	
	public void setLeftToRightView(boolean leftToRightView) {
		this.leftToRightView = leftToRightView;
	}
	
	/**
	 * Independent of leftToRightView, so layout direction and navigation direction can differ.
	 */
	public boolean isLeftToRightNavigation() {
		return leftToRightNavigation;
	}
	
	public void setLeftToRightNavigation(boolean leftToRightNavigation) {
		this.leftToRightNavigation = leftToRightNavigation;
	}
	
	/**
	 * May return null; callers must check before unboxing.
	 */
	public Integer getPrimaryItemFontSize() {
		return primaryItemFontSize;
	}
	
	/**
	 * Accepts null, which puts the size back to the unset state.
	 */
	public void setPrimaryItemFontSize(Integer primaryItemFontSize) {
		this.primaryItemFontSize = primaryItemFontSize;
	}
	
	public Integer getSecondaryItemFontSize() {
		return secondaryItemFontSize;
	}
	
	public void setSecondaryItemFontSize(Integer secondaryItemFontSize) {
		this.secondaryItemFontSize = secondaryItemFontSize;
	}
	
	/**
	 * Nullable, like the other font sizes.
	 */
	public Integer getTertiaryItemFontSize() {
		return tertiaryItemFontSize;
	}
	
	public void setTertiaryItemFontSize(Integer tertiaryItemFontSize) {
		this.tertiaryItemFontSize = tertiaryItemFontSize;
	}
	
	/**
	 * Also nullable, like the item font sizes.
	 */
	public Integer getButtonFontSize() {
		return buttonFontSize;
	}
	
	public void setButtonFontSize(Integer buttonFontSize) {
		this.buttonFontSize = buttonFontSize;
	}
	
	/**
	 * Returns the string exactly as stored, or null if it was never set.
	 */
	public String getTopBarBackgroundColour() {
		return topBarBackgroundColour;
	}
	
	public void setTopBarBackgroundColour(String topBarBackgroundColour) {
		this.topBarBackgroundColour = topBarBackgroundColour;
	}
	
	public String getTopBarForegroundColour() {
		return topBarForegroundColour;
	}
	
	public void setTopBarForegroundColour(String topBarForegroundColour) {
		this.topBarForegroundColour = topBarForegroundColour;
	}
	
	public String getMainAreaBackgroundColour() {
		return mainAreaBackgroundColour;
	}
	
	public void setMainAreaBackgroundColour(String mainAreaBackgroundColour) {
		this.mainAreaBackgroundColour = mainAreaBackgroundColour;
	}
	
	public String getMainAreaForegroundColour() {
		return mainAreaForegroundColour;
	}
	
	public void setMainAreaForegroundColour(String mainAreaForegroundColour) {
		this.mainAreaForegroundColour = mainAreaForegroundColour;
	}
	
	public String getMainAreaSecondaryForegroundColour() {
		return mainAreaSecondaryForegroundColour;
	}
	
	/**
	 * Setters only assign, so a malformed colour string is kept as given.
	 */
	public void setMainAreaSecondaryForegroundColour(
			String mainAreaSecondaryForegroundColour) {
		this.mainAreaSecondaryForegroundColour = mainAreaSecondaryForegroundColour;
	}
	
	public String getMainAreaHighlightForegroundColour() {
		return mainAreaHighlightForegroundColour;
	}
	
	public void setMainAreaHighlightForegroundColour(
			String mainAreaHighlightForegroundColour) {
		this.mainAreaHighlightForegroundColour = mainAreaHighlightForegroundColour;
	}
	
	public String getTableHeaderBackgroundColour() {
		return tableHeaderBackgroundColour;
	}
	
	/**
	 * Setting a header colour leaves the table body colours untouched.
	 */
	public void setTableHeaderBackgroundColour(String tableHeaderBackgroundColour) {
		this.tableHeaderBackgroundColour = tableHeaderBackgroundColour;
	}
	
	public String getTableHeaderForegroundColour() {
		return tableHeaderForegroundColour;
	}
	
	public void setTableHeaderForegroundColour(String tableHeaderForegroundColour) {
		this.tableHeaderForegroundColour = tableHeaderForegroundColour;
	}
	
	public String getTableAreaBackgroundColour() {
		return tableAreaBackgroundColour;
	}
	
	/**
	 * The four tableArea fields follow the same background, foreground, secondary and highlight
	 * split as the four mainArea fields.
	 */
	public void setTableAreaBackgroundColour(String tableAreaBackgroundColour) {
		this.tableAreaBackgroundColour = tableAreaBackgroundColour;
	}
	
	public String getTableAreaForegroundColour() {
		return tableAreaForegroundColour;
	}
	
	public void setTableAreaForegroundColour(String tableAreaForegroundColour) {
		this.tableAreaForegroundColour = tableAreaForegroundColour;
	}
	
	public String getTableAreaSecondaryForegroundColour() {
		return tableAreaSecondaryForegroundColour;
	}
	
	public void setTableAreaSecondaryForegroundColour(
			String tableAreaSecondaryForegroundColour) {
		this.tableAreaSecondaryForegroundColour = tableAreaSecondaryForegroundColour;
	}
	
	public String getTableAreaHighlightForegroundColour() {
		return tableAreaHighlightForegroundColour;
	}
	
	public void setTableAreaHighlightForegroundColour(
			String tableAreaHighlightForegroundColour) {
		this.tableAreaHighlightForegroundColour = tableAreaHighlightForegroundColour;
	}
	
	public String getButtonBackgroundColour() {
		return buttonBackgroundColour;
	}
	
	public void setButtonBackgroundColour(String buttonBackgroundColour) {
		this.buttonBackgroundColour = buttonBackgroundColour;
	}
	
	/**
	 * Returns null if no button foreground colour was supplied.
	 */
	public String getButtonForegroundColour() {
		return buttonForegroundColour;
	}
	
	public void setButtonForegroundColour(String buttonForegroundColour) {
		this.buttonForegroundColour = buttonForegroundColour;
	}
	
	public String getPrimaryItemFont() {
		return primaryItemFont;
	}
	
	/**
	 * Stores the font name only; its size lives in primaryItemFontSize.
	 */
	public void setPrimaryItemFont(String primaryItemFont) {
		this.primaryItemFont = primaryItemFont;
	}
	
	public String getSecondaryItemFont() {
		return secondaryItemFont;
	}
	
	public void setSecondaryItemFont(String secondaryItemFont) {
		this.secondaryItemFont = secondaryItemFont;
	}
	
	public String getTertiaryItemFont() {
		return tertiaryItemFont;
	}
	
	public void setTertiaryItemFont(String tertiaryItemFont) {
		this.tertiaryItemFont = tertiaryItemFont;
	}

	/**
	 * Counterpart to buttonFontSize; either one may be set without the other.
	 */
	public String getButtonFont() {
		return buttonFont;
	}

	public void setButtonFont(String buttonFont) {
		this.buttonFont = buttonFont;
	}

	/**
	 * Lists all twenty-four fields in declaration order, and string concatenation prints any null
	 * value as the word null.
	 */
	@Override
	public String toString() {
		return "StyleParams [leftToRightView=" + leftToRightView
				+ ", leftToRightNavigation=" + leftToRightNavigation
				+ ", primaryItemFontSize=" + primaryItemFontSize
				+ ", secondaryItemFontSize=" + secondaryItemFontSize
				+ ", tertiaryItemFontSize=" + tertiaryItemFontSize
				+ ", buttonFontSize=" + buttonFontSize
				+ ", topBarBackgroundColour=" + topBarBackgroundColour
				+ ", topBarForegroundColour=" + topBarForegroundColour
				+ ", mainAreaBackgroundColour=" + mainAreaBackgroundColour
				+ ", mainAreaForegroundColour=" + mainAreaForegroundColour
				+ ", mainAreaSecondaryForegroundColour="
				+ mainAreaSecondaryForegroundColour
				+ ", mainAreaHighlightForegroundColour="
				+ mainAreaHighlightForegroundColour
				+ ", tableHeaderBackgroundColour="
				+ tableHeaderBackgroundColour + ", tableHeaderForegroundColour="
				+ tableHeaderForegroundColour + ", tableAreaBackgroundColour="
				+ tableAreaBackgroundColour + ", tableAreaForegroundColour="
				+ tableAreaForegroundColour
				+ ", tableAreaSecondaryForegroundColour="
				+ tableAreaSecondaryForegroundColour
				+ ", tableAreaHighlightForegroundColour="
				+ tableAreaHighlightForegroundColour
				+ ", buttonBackgroundColour=" + buttonBackgroundColour
				+ ", buttonForegroundColour=" + buttonForegroundColour
				+ ", primaryItemFont=" + primaryItemFont
				+ ", secondaryItemFont=" + secondaryItemFont
				+ ", tertiaryItemFont=" + tertiaryItemFont + ", buttonFont="
				+ buttonFont + "]";
	}
	
	
}
