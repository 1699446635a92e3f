/*
 * Picks one result label image from a point value and draws it in a 64 by 24 dp box at a position
 * scaled to pixels. The image is chosen once in the constructor and never changed.
 */
package com.blogspot.talsalix.paigow2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class LabelView extends View {
	
	private Drawable label;
	private int x;
	private int y;
	private int xplusw;
	private int yplush;

	public LabelView(Context context, int pts, int x, int y) {
		super(context);
		
		float scale = getContext().getResources().getDisplayMetrics().density;
		
		// The checks run from top to bottom and the first match wins, so 4000 and 1980 need those
		// exact values while the rest are lower bounds. For example, 1700 fails 1760 but meets
		// 1680 and gets label_chop, 150 gets label_seven, -1 gets label_win and anything below -1
		// gets label_lose.
		int labelIndex = pts==4000?R.drawable.label_banker:
						 pts==1980?R.drawable.label_geejoon:
						 pts>=1760?R.drawable.label_pair:
						 pts>=1680?R.drawable.label_chop:
						 pts>=1500?R.drawable.label_wong:
						 pts>=1300?R.drawable.label_gong:
						 pts>=180?R.drawable.label_nine:
						 pts>=160?R.drawable.label_eight:
						 pts>=140?R.drawable.label_seven:
						 pts>=120?R.drawable.label_six:
						 pts>=100?R.drawable.label_five:
						 pts>=80?R.drawable.label_four:
						 pts>=60?R.drawable.label_three:
						 pts>=40?R.drawable.label_two:
						 pts>=20?R.drawable.label_one:
						 pts>=0?R.drawable.label_zero:
						 pts>=-1?R.drawable.label_win:
						 		 R.drawable.label_lose;
		
		label = getResources().getDrawable(labelIndex);
		
	    this.x = (int) (x*scale);
	    this.y = (int) (y*scale);
	    xplusw = (int) (this.x + 64f*scale);
	    yplush = (int) (this.y + 24f*scale);
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		label.setBounds(x, y, xplusw, yplush);
		
		label.draw(canvas);
	}
}
