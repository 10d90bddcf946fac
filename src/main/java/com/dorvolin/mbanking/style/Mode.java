/*
 * Integer bit masks that tell StyleHelper which colour and font size rules to apply to a view;
 * single-bit rules are summed into the combined masks that views register with.
 */
package com.dorvolin.mbanking.style;

public class Mode {
	private Mode(){}

	/**
	 * Each rule is a distinct power of two, so summing different rules equals OR-ing them; adding
	 * the same rule twice would carry into another bit.
	 */
	public static final int MAIN_AREA_BACKGROUND_COLOUR = 1;
	public static final int MAIN_AREA_FOREGROUND_COLOUR = 2;
	public static final int TABLE_AREA_BACKGROUND_COLOUR = 16;
	public static final int TABLE_AREA_FOREGROUND_COLOUR = 32;
	public static final int TABLE_AREA_SECONDARY_FOREGROUND_COLOUR = 64;
	public static final int MAIN_AREA_SECONDARY_FOREGROUND_COLOUR = 256;
	public static final int TABLE_AREA_HIGHLIGHT_FOREGROUND_COLOR = 512;
	public static final int TOP_BAR_BACKGROUND_COLOR = 1024;
	public static final int TOP_BAR_FOREGROUND_COLOUR = 2048;
	public static final int TABLE_HEADER_BACKGROUND_COLOUR = 4096;
	public static final int TABLE_HEADER_FOREGROUND_COLOUR = 8192;
	public static final int BUTTON_BACKGROUND_COLOUR = 16384;
	public static final int BUTTON_FOREGROUND_COLOUR = 32768;
	
	public static final int PRIMARY_ITEM_FONT_SIZE = 8;
	public static final int SECONDARY_ITEM_FONT_SIZE = 4;
	public static final int TERTIARY_ITEM_FONT_SIZE = 128;
	public static final int BUTTON_FONT_SIZE = 65536;
	
	/**
	 * For example FLAG_PRIMARY_FONT is 2 + 8 = 10, which matches the main area foreground colour
	 * and the primary font size.
	 */
	public static final int FLAG_PRIMARY_FONT = MAIN_AREA_FOREGROUND_COLOUR + PRIMARY_ITEM_FONT_SIZE;
	public static final int FLAG_SECONDARY_FONT = MAIN_AREA_FOREGROUND_COLOUR + SECONDARY_ITEM_FONT_SIZE;
	public static final int FLAG_TABLE_HEADER_CONTAINER = TABLE_HEADER_BACKGROUND_COLOUR;
	public static final int FLAG_TABLE_HEADER = TABLE_HEADER_FOREGROUND_COLOUR + TABLE_HEADER_BACKGROUND_COLOUR;
	public static final int FLAG_BUTTON_FONT = BUTTON_FOREGROUND_COLOUR + BUTTON_FONT_SIZE;
	public static final int FLAG_LABELSECONDARYY_FONT = TABLE_HEADER_FOREGROUND_COLOUR + SECONDARY_ITEM_FONT_SIZE;
}
