/*
 * Draws one "next" label image at a fixed spot, with the position given in density-independent
 * units and turned into pixels, and shows a pressed image instead when it is highlighted.
 */
package com.blogspot.talsalix.paigow2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ButtonView extends View {
	
	private Drawable button;
	private int x;
	private int y;
	private int xplusw;
	private int yplush;

	public ButtonView(Context context, int x, int y) {
		super(context);
		
		float scale = getContext().getResources().getDisplayMetrics().density;
		
		button = getResources().getDrawable(R.drawable.label_next);
		
	    this.x = (int) (x*scale);
	    this.y = (int) (y*scale);
	    // The box is 128 by 64 dp, so at density 2 an x of 10 gives a left edge of 20 pixels and a
	    // right edge of 276.
	    xplusw = (int) (this.x + 128f*scale);
	    yplush = (int) (this.y + 64f*scale);
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		button.setBounds(x, y, xplusw, yplush);
		
		button.draw(canvas);
	}

	public void setHighlight(boolean highlighted) {
		if (highlighted) {
			button = getResources().getDrawable(R.drawable.label_next_down);
		} else {
			button = getResources().getDrawable(R.drawable.label_next);
		}
		// onDraw only reads the current drawable, so a redraw is requested to show the swapped
		// image.
		invalidate();
	}
}
