/*
 * Shows one tile as a view that draws a covered face, or after openTile the face picked from its
 * id, and lets the user drag it by touch. The position lives in this class's own x and y fields in
 * pixels, and tileFrame holds the pixel rectangle used for hit tests. moveTile slides the drawing
 * with an animation whose offset stays after it ends, so xMove and yMove are added to x and y
 * wherever the on-screen place matters, as in dragging and clamping.
 */
package com.blogspot.talsalix.paigow2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class TileView extends ImageView implements android.view.View.OnTouchListener {
	
	private Drawable mTileImage;
	private float x;
	private float y;
	private float xMove;
	private float yMove;
	/**
	 * The screen size is passed in dp and stored in pixels; width and height hold the tile size in
	 * pixels.
	 */
	private float screenWidth, screenHeight, width, height;
	private Rect tileFrame;
	private int tileId;
	/**
	 * The finger's offset inside the tile at touch-down; later moves reuse it so the tile keeps
	 * its grip point instead of jumping to the finger.
	 */
	private float downX, downY;
	
	private Animation translate;

	public TileView(Context context, int id, float screenWidth, float screenHeight) {
		super(context);
		
		this.setOnTouchListener(this);
		
		float scale = getResources().getDisplayMetrics().density;
		
		setTileId(id);
		this.width = 36f*scale;
		this.height = 98f*scale;
		// Ids lay the tiles out eight to a row, so id 10 lands in column 2, row 1, at 72 by 98 dp.
		setX(this.width*(id%8));
		setY(this.height*(id/8));
		setTileFrame(new Rect());
		getTileFrame().set((int)getX(), (int)getY(), (int)(getX()+this.width), (int)(getY()+this.height));
		closeTile();
		
		xMove = yMove = 0;
		this.screenWidth = screenWidth*scale;
		this.screenHeight = screenHeight*scale;
	}
	
	public void setTilePos(float x, float y) {
		
		float scale = getContext().getResources().getDisplayMetrics().density;

		setX(x*scale);
		setY(y*scale);
		tileFrame.set((int)getX(), (int)getY(), (int)(getX()+width), (int)(getY()+height));
	}
	
	public void closeTile() {
		mTileImage = getResources().getDrawable(R.drawable.covered);
	}
	
	public void openTile() {

		int tile = R.drawable.covered;
		// Ids 0 to 21 share one image per pair, ids 22 to 31 each get their own image, and any
		// other id keeps the covered image.
		switch (getTileId()) {
			case 0: case 1:
				tile = R.drawable.heaven;	// heaven 	天
				break;
			case 2: case 3:
				tile = R.drawable.earth;	// earth 	地
				break;
			case 4: case 5:
				tile = R.drawable.human;	// human 	人
				break;
			case 6: case 7:
				tile = R.drawable.harmony;	// harmony 	和
				break;
			case 8: case 9:
				tile = R.drawable.flower;	// flower 	花
				break;
			case 10: case 11:
				tile = R.drawable.dress;	// dress 	梅
				break;
			case 12: case 13:
				tile = R.drawable.bench;	// bench 	长凳（长板凳式的椅子）
				break;
			case 14: case 15:
				tile = R.drawable.axe;		// axe 		斧
				break;
			case 16: case 17:
				tile = R.drawable.partition;// partition	玄（又漫又深、隔开天地之间那虚幻的深渊）
				break;
			case 18: case 19:
				tile = R.drawable.l_seven;	// l_seven	长七
				break;
			case 20: case 21:
				tile = R.drawable.l_six;	// l_six	长六
				break;
			case 22:
				tile = R.drawable.nine0;	// nine 	九
				break;
			case 23:
				tile = R.drawable.nine1;	// nine 	九
				break;
			case 24:
				tile = R.drawable.eight0;	// eight 	八
				break;
			case 25:
				tile = R.drawable.eight1;	// eight 	八
				break;
			case 26:
				tile = R.drawable.seven0;	// seven 	七
				break;
			case 27:
				tile = R.drawable.seven1;	// seven 	七
				break;
			case 28:
				tile = R.drawable.five0;	// five 	五
				break;
			case 29:
				tile = R.drawable.five1;	// five 	五
				break;
			case 30:
				tile = R.drawable.six;		// six 	六
				break;
			case 31:
				tile = R.drawable.three;	// three 	三
		}
		
		mTileImage = getResources().getDrawable(tile);
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		mTileImage.setBounds((int)getX(), (int)getY(), (int)(getX()+width), (int)(getY()+height));
		mTileImage.draw(canvas);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		float eventX = event.getX();
		float eventY = event.getY();

		// A press only counts when it lands in tileFrame, which follows the drawn position.
		if (tileFrame.contains((int)eventX, (int)eventY) && event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = eventX - getTileFrame().left;
			downY = eventY - getTileFrame().top;
		} else {
			// Presses outside the tile and other non-move actions go to the default handling; move
			// events drag the tile using the last grab offset.
			if (event.getAction() != MotionEvent.ACTION_MOVE)
				return super.onTouchEvent(event);

			// drag the tile, kept inside the screen
			setX(eventX-downX-xMove);
			setY(eventY-downY-yMove);
			// Subtracting xMove and yMove gives unshifted coordinates, because the animation still
			// adds its offset when drawing. The limits therefore apply to x plus xMove: with an
			// xMove of 100, the stored x may not go below -100.
			if (getX() < -xMove)
				setX(-xMove);
			if (getY() < -yMove)
				setY(-yMove);
			if (getX() > screenWidth-width-xMove)
				setX(screenWidth-width-xMove);
			if (getY() > screenHeight-height-yMove)
				setY(screenHeight-height-yMove);
			
			// The offset is added back so hit tests match what the user sees.
			tileFrame.set((int)(getX()+xMove), (int)(getY()+yMove), (int)(getX()+xMove+width), (int)(getY()+yMove+height));
			
			invalidate();
		}
		return true;
	}
	
	public void moveTile(final float newX, final float newY, int startOffset, final int duration) {
		
		final float scale = getContext().getResources().getDisplayMetrics().density;
		
		// The offsets are pixel distances from the current stored position; from x 50 to a target
		// of 80 dp at density 2, xMove is 110.
		xMove = newX*scale-getX();
		yMove = newY*scale-getY();
		
		// The zero type arguments make the values absolute pixels, and setFillAfter keeps the tile
		// drawn at the end point.
		translate = new TranslateAnimation(0, 0, 0, xMove, 0, 0, 0, yMove);
		translate.setFillAfter(true);
		translate.setRepeatCount(0);
		translate.setDuration(duration);
		translate.setStartOffset(startOffset);
		translate.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator));
		translate.setAnimationListener(new Animation.AnimationListener() {
			 
			@Override
			public void onAnimationStart(Animation animation) {
	 
			}
		 
			@Override
			public void onAnimationRepeat(Animation animation) {
	 
			}
			
			// The frame jumps to the target only when the animation ends, so until then touches
			// are tested against the old spot.
			@Override
			public void onAnimationEnd(Animation animation) {
				//update the rectangle canvas
				tileFrame.set((int)(newX*scale), (int)(newY*scale), (int)(newX*scale+width), (int)(newY*scale+height));
			}
		});

		// With zero duration the animation still starts and ends at once, so the drawing and
		// tileFrame move together with xMove and yMove.
		startAnimation(translate);
	}
	
	/**
	 * Overridden so the position is a plain stored field read by onDraw and the frame, not the
	 * view's own placement.
	 */
	@Override
	public void setX(float x) {
		this.x = x;
	}

	@Override
	public float getX() {
		return x;
	}
	
	@Override
	public void setY(float y) {
		this.y = y;
	}

	@Override
	public float getY() {
		return y;
	}
	
	public void setTileFrame(Rect tileFrame) {
		this.tileFrame = tileFrame;
	}

	public Rect getTileFrame() {
		return tileFrame;
	}
	
	public void setTileId(int tileId) {
		this.tileId = tileId;
	}

	public int getTileId() {
		return tileId;
	}
}
