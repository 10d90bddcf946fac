/*
 * Turns stored style params into colours and font sizes and applies them to views. The constructor
 * loads params through StyleUtils and, on first use or a forced reset, fills a static map keyed by
 * single Mode bits. Callers queue views with register, each tagged with a mask of Mode bits, then
 * call commit. For every queued view, commit picks at most one background, one foreground and one
 * font rule, applies the ones present in the map and then empties the queue.
 */
package com.dorvolin.mbanking.style;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dorvolin.mbanking.model.StyleParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applies the configured style params to registered views
 */
public class StyleHelper {
	
	/**
	 * May be null, in which case every apply method does nothing.
	 */
	private StyleParams mStyleParams;
	private List<StylePair> mStylePairs = new ArrayList<StylePair>();
	/**
	 * Static, so every instance shares it; it is rebuilt only while still null or on forceReset,
	 * otherwise a new helper reads the map built earlier.
	 */
	private static Map<Integer, Integer> mStyles;

	public StyleHelper(Context context, boolean forceReset){
		mStyleParams = StyleUtils.getStyleParams(context, forceReset);
		// Must follow the params load above, since initColors reads mStyleParams.
		if(mStyles == null || forceReset){
			initColors();
		}
	}
	
	/**
	 * Only queues the view; nothing is styled until commit.
	 */
	public void register(View view, int type){
		StylePair mStylePair = new StylePair();
		mStylePair.view = view;
		mStylePair.type = type;
		mStylePairs.add(mStylePair);
	}
	
	public void commit(){
		// Within each group the first listed rule whose bit is set wins, so a mask of 1 + 16 gets
		// only the main area background.
		for(StylePair mStylePair : mStylePairs){
			
			// Background
			int target = is(mStylePair.type, Mode.MAIN_AREA_BACKGROUND_COLOUR, Mode.TABLE_AREA_BACKGROUND_COLOUR, 
					Mode.TOP_BAR_BACKGROUND_COLOR,
					Mode.TABLE_HEADER_BACKGROUND_COLOUR, Mode.BUTTON_BACKGROUND_COLOUR);
			if(target != -1){
				applyBackgroundStyle(mStylePair.view, target);
			}
			
			// Foreground
			target = is(mStylePair.type, Mode.MAIN_AREA_FOREGROUND_COLOUR,
					Mode.TABLE_AREA_FOREGROUND_COLOUR, Mode.TABLE_AREA_SECONDARY_FOREGROUND_COLOUR,
					Mode.MAIN_AREA_SECONDARY_FOREGROUND_COLOUR, Mode.TABLE_AREA_HIGHLIGHT_FOREGROUND_COLOR,
					Mode.TOP_BAR_FOREGROUND_COLOUR, Mode.TABLE_HEADER_FOREGROUND_COLOUR, Mode.BUTTON_FOREGROUND_COLOUR);
			if(target != -1){
				applyForegroundStyle(mStylePair.view, target);
			}
			
			// Font
			target = is(mStylePair.type, Mode.PRIMARY_ITEM_FONT_SIZE, Mode.SECONDARY_ITEM_FONT_SIZE, 
					Mode.TERTIARY_ITEM_FONT_SIZE, Mode.BUTTON_FONT_SIZE);
			if(target != -1){
				applyFontSizeStyle(mStylePair.view, target);
			}
			
		}
		// Emptying the queue stops a second commit from restyling the same views.
		mStylePairs.clear();
		
	}
	
	/**
	 * Returns the first entry of modes whose bits are all set in mode, or -1. For mode 10 and the
	 * font rules 8, 4, 128, 65536: 10 & 8 is 8, so 8 is returned.
	 */
	private static int is(int mode, int...modes){
		int response = -1;
		for(int mModeCode:modes){
			if((mode&mModeCode)==mModeCode){
				response = mModeCode;
				break;
			}
		}
		return response;
	}
	
	private void initColors() {
		// A fresh map replaces the old one; a rule whose param is null gets no key, and the apply
		// methods then leave such views untouched.
		mStyles = new HashMap<Integer, Integer>();
		if(mStyleParams != null){
			if(mStyleParams.getMainAreaBackgroundColour() != null){
				int mColor = parseColor(mStyleParams.getMainAreaBackgroundColour());
				mStyles.put(Mode.MAIN_AREA_BACKGROUND_COLOUR, mColor);
			}
			if(mStyleParams.getTableHeaderBackgroundColour() != null){
				int mColor = parseColor(mStyleParams.getTableHeaderBackgroundColour());
				mStyles.put(Mode.TABLE_HEADER_BACKGROUND_COLOUR, mColor);
			}
			if(mStyleParams.getTopBarBackgroundColour() != null){
				int mColor = parseColor(mStyleParams.getTopBarBackgroundColour());
				mStyles.put(Mode.TOP_BAR_BACKGROUND_COLOR, mColor);
			}
			if(mStyleParams.getTableAreaBackgroundColour() != null){
				int mColor = parseColor(mStyleParams.getTableAreaBackgroundColour());
				mStyles.put(Mode.TABLE_AREA_BACKGROUND_COLOUR, mColor);
			}
			if(mStyleParams.getMainAreaForegroundColour() != null){
				int mColor = parseColor(mStyleParams.getMainAreaForegroundColour());
				mStyles.put(Mode.MAIN_AREA_FOREGROUND_COLOUR, mColor);
			}
			if(mStyleParams.getTopBarForegroundColour() != null){
				int mColor = parseColor(mStyleParams.getTopBarForegroundColour());
				mStyles.put(Mode.TOP_BAR_FOREGROUND_COLOUR, mColor);
			}
			if(mStyleParams.getTableHeaderForegroundColour() != null){
				int mColor = parseColor(mStyleParams.getTableHeaderForegroundColour());
				mStyles.put(Mode.TABLE_HEADER_FOREGROUND_COLOUR, mColor);
			}
			if(mStyleParams.getMainAreaSecondaryForegroundColour() != null){
				int mColor = parseColor(mStyleParams.getMainAreaSecondaryForegroundColour());
				mStyles.put(Mode.MAIN_AREA_SECONDARY_FOREGROUND_COLOUR, mColor);
			}
			if(mStyleParams.getTableAreaHighlightForegroundColour() != null){
				int mColor = parseColor(mStyleParams.getTableAreaHighlightForegroundColour());
				mStyles.put(Mode.TABLE_AREA_HIGHLIGHT_FOREGROUND_COLOR, mColor);
			}
			if(mStyleParams.getTableAreaForegroundColour() != null){
				int mColor = parseColor(mStyleParams.getTableAreaForegroundColour());
				mStyles.put(Mode.TABLE_AREA_FOREGROUND_COLOUR, mColor);
			}
			if(mStyleParams.getTableAreaSecondaryForegroundColour() != null){
				int mColor = parseColor(mStyleParams.getTableAreaSecondaryForegroundColour());
				mStyles.put(Mode.TABLE_AREA_SECONDARY_FOREGROUND_COLOUR, mColor);
			}
			if(mStyleParams.getButtonBackgroundColour() != null){
				int mColor = parseColor(mStyleParams.getButtonBackgroundColour());
				mStyles.put(Mode.BUTTON_BACKGROUND_COLOUR, mColor);
			}
			if(mStyleParams.getButtonForegroundColour() != null){
				int mColor = parseColor(mStyleParams.getButtonForegroundColour());
				mStyles.put(Mode.BUTTON_FOREGROUND_COLOUR, mColor);
			}
			
			// Font sizes are stored unconverted beside the colours; their Mode bits differ from
			// every colour bit, so keys never collide.
			if(mStyleParams.getPrimaryItemFontSize() != null){
				int fontSize = mStyleParams.getPrimaryItemFontSize();
				mStyles.put(Mode.PRIMARY_ITEM_FONT_SIZE, fontSize);
			}
			if(mStyleParams.getSecondaryItemFontSize() != null){
				int fontSize = mStyleParams.getSecondaryItemFontSize();
				mStyles.put(Mode.SECONDARY_ITEM_FONT_SIZE, fontSize);
			}
			if(mStyleParams.getTertiaryItemFontSize() != null){
				int fontSize = mStyleParams.getTertiaryItemFontSize();
				mStyles.put(Mode.TERTIARY_ITEM_FONT_SIZE, fontSize);
			}
			if(mStyleParams.getButtonFontSize() != null){
				int fontSize = mStyleParams.getButtonFontSize();
				mStyles.put(Mode.BUTTON_FONT_SIZE, fontSize);
			}
			
		}
		
	}
	
	/**
	 * Only TextViews take a text colour; other views are skipped silently.
	 */
	private void applyForegroundStyle(View view, int mode){
		if(mStyleParams != null &&
				view != null && mStyles.containsKey(mode) &&
				view instanceof TextView){
			int mColor = mStyles.get(mode);
			((TextView)view).setTextColor(mColor);
		}
	}
	
	private void applyFontSizeStyle(View view, int mode){
		if(mStyleParams != null &&
				view != null && mStyles.containsKey(mode) &&
				view instanceof TextView){
			// TextView.setTextSize(float) reads this number as scaled pixels.
			int fontSize = mStyles.get(mode);
			((TextView)view).setTextSize(fontSize);
		}
	}
	
    /**
     * Unlike the text rules, this applies to any View.
     */
    private void applyBackgroundStyle(View view, int mode){
		if(mStyleParams != null &&
				view != null && mStyles.containsKey(mode)	){
			int mColor = mStyles.get(mode);
			view.setBackgroundColor(mColor);;
		}
    }
	
	/**
	 * Parses strings such as "#RRGGBB" or "#AARRGGBB" with Color.parseColor; input it rejects
	 * falls back to Color.RED instead of throwing.
	 */
	private static int parseColor(String rgb) {
		int mColor = Color.RED;
		try{
			mColor = Color.parseColor(rgb);
		}catch(IllegalArgumentException mIllegalArgumentException){}
		return mColor;
	}
	
	/**
	 * Queued view with its Mode mask, held until commit.
	 */
	private static class StylePair{
		View view;
		int type;
	}
	
	
}
