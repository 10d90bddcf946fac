/*
 * Draws a simple chart from float values as a custom View. Vertical labels become horizontal grid
 * lines and horizontal labels become vertical grid lines, with a centered title above and the data
 * drawn as bars or as one connected line. The constructor swaps null arrays and a null title for
 * empty ones, so onDraw can read lengths without null checks. The boolean type, compared against
 * BAR, selects the drawing mode. One shared Paint is reused, with its color and alignment reset
 * before each element.
 */
package com.dorvolin.mbanking.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.view.View;

public class GraphView extends View {
	
	private float[] values;
	private String[] verlabels;
	private String[] horlabels;
	private String title;
	private boolean type;
	private Paint paint;
	public static boolean BAR = true;
	public static boolean LINE = false;

	public GraphView(Context context, float[] values, String title, String[] horlabels, String[] verlabels, boolean type) {
		super(context);
		if (values == null)
			this.values = new float[0];
		else
			this.values = values;
		if (title == null)
			this.title = "";
		else
			this.title = title;
		if (horlabels == null)
			this.horlabels = new String[0];
		else
			this.horlabels = horlabels;
		if (verlabels == null)
			this.verlabels = new String[0];
		else
			this.verlabels = verlabels;
		this.type = type;
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {

	  // A 20-pixel border surrounds the plot, and plotting starts at 40 pixels so left labels fit;
	  // the value scale is fixed from 0 to 700 whatever the data holds.
	  float border = 20;
	  float horstart = border * 2;
	  float height = getHeight();
	  float width = getWidth() - 1;
	  float max = 700;
	  float min = 0;
	  float diff = max - min;
	  float graphheight = height - (2 * border);
	  float graphwidth = width - (2 * border);

	  paint.setTextAlign(Align.LEFT);
	  int vers = verlabels.length - 1;
	  for (int i = 0; i < verlabels.length; i++) {
		     paint.setColor(Color.LTGRAY);
		     // Labels are spread evenly from the top: with 5 labels and a graph height of 400,
		     // vers is 4 and lines fall at y = 20, 120, 220, 320 and 420.
		     float y = ((graphheight / vers) * i) + border;
		     canvas.drawLine(horstart, y, width, y, paint);
		     paint.setColor(Color.WHITE);
		     canvas.drawText(verlabels[i], 0, y, paint);
	  }
	  int hors = horlabels.length - 1;
	  for (int i = 0; i < horlabels.length; i++) {
	     paint.setColor(Color.DKGRAY);
	     float x = ((graphwidth / hors) * i) + horstart;
	     canvas.drawLine(x, height - border, x, border, paint);
	     paint.setTextAlign(Align.CENTER);
	     // The last label is right-aligned and the first left-aligned so neither runs past the
	     // view edge; middle labels are centered on their grid line.
	     if (i==horlabels.length-1)
	    	 paint.setTextAlign(Align.RIGHT);
	     if (i==0)
	    	 paint.setTextAlign(Align.LEFT);
	     paint.setColor(Color.WHITE);
	     canvas.drawText(horlabels[i], x, height - 4, paint);
	  }

	  paint.setTextAlign(Align.CENTER);
	  canvas.drawText(title, (graphwidth / 2) + horstart, border - 4, paint);

	  if (max != min) {
	     paint.setColor(Color.YELLOW);
	     if (type == BAR) {
	         float datalength = values.length;
	         // Bar width is the width minus ten borders, shared among the values: width 400 and 4
	         // values give (400 - 200) / 4 = 50 pixels each. Height is (value - min) / 700 of
	         // graphheight, so 350 fills half the plot.
	         float colwidth = (width - (10 * border)) / datalength;
	    	 for (int i = 0; i < values.length; i++) {
	    		 float val = values[i] - min;
	    		 float rat = val / diff;
	    		 float h = graphheight * rat;
	    		 // The top edge is the plot bottom (graphheight + border) minus the bar height,
	    		 // and the bottom edge sits one pixel below the plot bottom.
	    		 canvas.drawRect((i * colwidth) + horstart, (border - h) + graphheight,
	    				 (i * colwidth) + horstart + (colwidth - 1), height - (border - 1), paint);
	    	 }
	     } else {
	         float datalength = values.length;
	         float colwidth = (width - (2 * border)) / datalength;
	         float halfcol = colwidth / 2;
	         float lasth = 0;
	         for (int i = 0; i < values.length; i++) {
	             float val = values[i] - min;
	             float rat = val / diff;
	             float h = graphheight * rat;
	             // Each segment joins the previous point to the current one at the middle of its
	             // column, so a single value draws nothing; lasth carries the previous height
	             // between iterations.
	             if (i > 0)
	                 canvas.drawLine(((i - 1) * colwidth) + (horstart + 1) + halfcol, (border - lasth) + graphheight, 
	                         (i * colwidth) + (horstart + 1) + halfcol, (border - h) + graphheight, paint);
	             lasth = h;
	         }
	     }
	  }

	}
}
