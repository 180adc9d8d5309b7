/*
 * A draggable tag label made of a dot icon beside a single-line text box, positioned inside a
 * RelativeLayout by its left and top margins. setTab binds an ImageTag, whose type picks the icon
 * and whose toLeft flag picks which side of the dot the text sits on. onTouchEvent drags the view,
 * flips the text to the dot's other side on a quick tap, and offers deletion on a still long
 * press, writing the anchor point back through setPosition.
 */
package com.ixnodor.view.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnodor.R;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.ImageTag;

/**
 * 可移动的标签，不随着图片的移动而移动。
 * 
 */
public class TplusAddTabel extends LinearLayout{
	
	public final int iconOrdinary = R.drawable.tplus_labeicon_ordinary;
	public final int iconMood = R.drawable.tplus_labeicon_mood;
	public final int iconPeople = R.drawable.tplus_labelicon_people;
	public final int iconPlace = R.drawable.tplus_labelicon_place;
	
	public final int labelBackground = R.drawable.tplus_label;
	public final int labelTextId = R.id.tplus_label_text;
	

	private LabelDot dot;
	private TextView labelText;
	
	ImageTag tab;
	/**
	 * initViews sets this to 0, so every overlap and overlap/2 term in the flip and anchor math is
	 * currently zero.
	 */
	int overlap = 0;
	/**
	 * Bound for both the x and the y clamp while dragging, and the width passed to
	 * ImageTag.setPosition.
	 */
	int screenWidth;
	private int newLeft;
	private int newTop;
	private boolean deletable = false;
	
	/**
	 * Raw point of the previous touch event; each ACTION_MOVE shifts the view by the change since
	 * it, then overwrites it.
	 */
	private float downX;
	private float downY;
	private float startX;
	private float startY;
	/**
	 * Holds the ACTION_DOWN time, then on ACTION_UP becomes the press duration in milliseconds.
	 */
	private long pressTime;
	private Vibrator vibrator;
	private boolean moved;
	
	RelativeLayout.LayoutParams positionParams;
	LinearLayout.LayoutParams textParams;

	public TplusAddTabel(Context context) {
		super(context);
		initViews();
	}
	public TplusAddTabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	public TplusAddTabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * layoutListener is set by its field initializer, which Java runs after super() and before
	 * this method, so it is non-null when registered.
	 */
	private void initViews() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		float scale =getResources().getDisplayMetrics().density;  
		int dotWidth = (int) (32*scale);

		textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutParams dotParams = new LayoutParams(dotWidth, dotWidth);
		dot = new LabelDot(getContext());
		addView(dot,dotParams);
		labelText = new TextView(getContext());
		int padding = (int) (3*scale);
		labelText.setPadding(padding, padding, padding, padding);
		labelText.setId(labelTextId);
		labelText.setMaxLines(1);
		labelText.setSingleLine();
		labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		labelText.setTextColor(Color.WHITE);
		labelText.setGravity(Gravity.CENTER);
		labelText.setBackgroundResource(labelBackground);

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		overlap = (int) (0f*scale);
		addView(labelText,textParams);
		
		ViewTreeObserver observer = getViewTreeObserver();
		
		observer.addOnGlobalLayoutListener(layoutListener);
	}
	/**
	 * tab must be assigned before relayoutLabel and updateDotImage, because both read it.
	 */
	public void setTab(ImageTag data) {
		if (data == null || data.name == null || data.name.trim().length() <= 0) {
			throw new IllegalStateException("数据不能为空");
		}
		tab = data;
		
		relayoutLabel();
		updateDotImage();
		labelText.setText(tab.name);
	}
	
	/**
	 * Types 1, 2 and 3 pick the place, people and mood icons; any other value falls back to the
	 * ordinary icon.
	 */
	public void updateDotImage() {
		switch (tab.type) {
		case 1:
			dot.setDotImg(iconPlace);
			break;

		case 2:
			dot.setDotImg(iconPeople);
			break;

		case 3:
			dot.setDotImg(iconMood);
			break;

		default:
			dot.setDotImg(iconOrdinary);
			break;
		}
	}
	public ImageTag getTab(){
		return tab;
	}
	
	/**
	 * Returning true for every event keeps MOVE and UP coming to this view for the gesture it
	 * started.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			pressTime = System.currentTimeMillis();
			downX = event.getRawX();
			downY = event.getRawY();
			startX = downX;
			startY = downY;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Deltas run from the previous event: with getLeft 100 and raw x going from 200 to
			// 230, newLeft becomes 130.
			int y = (int) (event.getRawY() - downY);
			int x = (int) (event.getRawX() - downX);
			// Drags under 5 raw pixels from the press point on both axes still count as a press, not a move.
			if(Math.abs(event.getRawX() - startX) >= 5 || Math.abs(event.getRawY() - startY) >= 5){
				moved = true;
			}
			newTop = y + getTop();
			newLeft = x + getLeft();
			// Keeps each axis within 0 to screenWidth minus the view's own size; the vertical
			// bound also uses screenWidth.
			if(newTop >= screenWidth-getHeight()){
				newTop = screenWidth-getHeight();
			}
			if(newLeft >= screenWidth-getWidth()){
				newLeft = screenWidth-getWidth();
			}
			if(newTop <= 0){
				newTop = 0;
			}
			if(newLeft <= 0){
				newLeft = 0;
			}
			
			// The cast requires a RelativeLayout parent.
			positionParams = (RelativeLayout.LayoutParams) getLayoutParams();
			positionParams.setMargins(newLeft, newTop, 0, 0);
			setLayoutParams(positionParams);
			downX = event.getRawX();
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Up to 100 ms is a tap that flips the label; longer presses either offer deletion or
			// only record the position.
			pressTime = System.currentTimeMillis() - pressTime;
			if(pressTime <= 100){//点击，翻转
				if(tab.toLeft){//往右翻转
					// The margin shifts left by the text width so the dot keeps its screen spot:
					// with left 300 and text width 120 the new left is 180, and the x given to
					// setPosition is 180 plus the total width, the dot's right edge.
					if(getLeft() >= labelText.getWidth() - overlap){
						//空间够，就往右翻转
						int space = getLeft() - (labelText.getWidth() - overlap);//flip之后的左边位置。
						
						tab.setPosition(space + getWidth() - overlap/2, getTop()+getHeight()/2, screenWidth);
						
						positionParams = (RelativeLayout.LayoutParams) getLayoutParams();
						positionParams.setMargins(space, getTop(), 0, 0);
						setLayoutParams(positionParams);
						tab.toLeft = false;//改变后位置
						//改变偏移量
						relayoutLabel();
						
					}else{
						Toast toast = Toast.makeText(getContext(), "空间不够哦，翻不过来了~", Toast.LENGTH_SHORT);
						toast.show();
					}
					
					
				}else{//往左翻转
					// The new left is where the dot already is, since the dot becomes the first
					// child, and that edge is the x given to setPosition.
					if(screenWidth-(getLeft()+getWidth()) >= labelText.getWidth() - overlap){
						//空间够，就往左翻转
						int space = getLeft() + (labelText.getWidth() - overlap);//flip之后的左边位置。
						
						tab.setPosition(space + overlap/2, getTop()+getHeight()/2, screenWidth);
						
						positionParams = (RelativeLayout.LayoutParams) getLayoutParams();
						positionParams.setMargins(space, getTop(), 0, 0);
						setLayoutParams(positionParams);
						
						tab.toLeft = true;
						relayoutLabel();
						
					}else{
						Toast toast = Toast.makeText(getContext(), "空间不够哦，翻不过来了~", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				
			}else{//拖动，对话框删除
				// Presses of 101 to 150 ms, and any drag of 5 raw pixels or more, fall to the else
				// branch and only record the position.
				if(!moved && pressTime > 150){
					if(tab.toLeft){
						// The anchor x is the dot's outer edge and y the view's vertical centre.
						tab.setPosition(getLeft()+overlap/2, getTop()+getHeight()/2, screenWidth);
					}else{
						tab.setPosition(getLeft()+(getWidth()-overlap/2), getTop()+getHeight()/2, screenWidth);
					}
					if(vibrator == null){
						vibrator = (Vibrator) TplusApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
					}
					vibrator.vibrate(100);
					// setIsDelete(true) blocks the dialog and shows a toast instead.
					if(!deletable){
						AlertDialog alertDialog = new AlertDialog.Builder(getContext())
														   .setMessage("确定要删除这个标签？")
														   .setNegativeButton("确定", new DialogInterface.OnClickListener() {
														    @Override
														    public void onClick(DialogInterface dialog, int which) {
														    	// Confirming only hides the view with GONE; it stays
														    	// a child of its parent.
														    	setVisibility(GONE);
														    }
														   })
														   .setNeutralButton("取消", null)
														   .create();
														 alertDialog.show();
					}else{
						Toast.makeText(getContext(), "此标签不能删除", Toast.LENGTH_SHORT).show();
					}
				}else{
					//不删除，标签翻到代替原位置。
					if(tab.toLeft){
						tab.setPosition(getLeft()+overlap/2, getTop()+getHeight()/2, screenWidth);
					}else{
						tab.setPosition(getLeft()+(getWidth()-overlap/2), getTop()+getHeight()/2, screenWidth);
					}
				}
			}
			
			break;
		default:

			break;
		}
		return true;
	}
	
	public void setIsDelete(boolean b){
		deletable = b;
	}
	OnLongClickListener longClickListener;
	/**
	 * Stores the listener without calling super, so the platform's long-press handling never
	 * invokes it.
	 */
	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		longClickListener = l;
	}
	
	/**
	 * Reuses the text view's LinearLayout params from initViews; the -10 margins are raw pixels
	 * overlapping the dot, and tab must be non-null.
	 */
	final void relayoutLabel() {
		
		removeView(labelText);

		LayoutParams textParams = (LayoutParams) labelText.getLayoutParams();
		if (tab.toLeft) {
			textParams.setMargins(-10, 0, 0, 0);
			addView(labelText);
		} else {
			textParams.setMargins(0, 0, -10, 0);
			addView(labelText, 0);
		}
		labelText.setLayoutParams(textParams);
	}
	
	// Places the label at its tab's tapped point on the first layout (flip side, clamp, margins).
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new com.ixnodor.view.ui.TableLayoutListener(this) ;
	
	private class TableLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		@SuppressWarnings("deprecation")
        @Override
		public void onGlobalLayout() {
        	// Not registered: layoutListener is the package's TableLayoutListener, which also places the label.
        	if (Build.VERSION.SDK_INT < 16) {
        		getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
			} else {
				getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			}
		}
		
	}
}
