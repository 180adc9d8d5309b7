/*
 * Lays out an expand button and stacks the other child buttons in a column above it, or in a row
 * to its left when horizontal. Clicking the expand button toggles expanded, which starts one of
 * two shared AnimatorSets; createExpandIcon adds the icon rotation to them, and every child given
 * this class's LayoutParams adds its own fade and translation animators. onLayout works out each
 * button's collapsed offset, puts the button at rest and aims its animators at it. show and hide
 * separately slide the whole menu off the bottom edge and back.
 */
package com.ixnodor.view.ui.floatingmenu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.ixnodor.R;

public class FloatingActionsMenu extends ViewGroup {

	private static final int COLLAPSE_DURATION = 500;
	private static final int EXPAND_DURATION = 500;

	private static final float COLLAPSED_ROTATION = 0f;
	private static final float EXPANDED_ROTATION = 135f;
	private static Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();
	private static Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator(3.0f);
	private static Interpolator DECELERATE_INTERPOLATOR_PLAIN = new DecelerateInterpolator();
	private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
	/**
	 * Saved and restored through SavedState; onLayout reads it to place buttons in their resting
	 * state without animating.
	 */
	private boolean expanded;
	private boolean visible;
	/**
	 * Each LayoutParams reads this when built to choose which translation animators join the sets,
	 * so it has to be set in readAttributes before children get their params.
	 */
	private boolean horizontal = false;

	/**
	 * Both sets are filled piece by piece; setDuration on an AnimatorSet applies to every child
	 * animator, so the per-button animators also run 500 ms.
	 */
	private AnimatorSet expandAnimators = new AnimatorSet().setDuration(EXPAND_DURATION);
	private AnimatorSet collapseAnimators = new AnimatorSet().setDuration(COLLAPSE_DURATION);
	private FloatingActionButton expandButton;
	private RotatingDrawable expandIcon;

	public FloatingActionsMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs);
	}

	public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		readAttributes(context, attrs);
	}

	public FloatingActionsMenu(Context context) {
		this(context, null);
	}

	private void readAttributes(Context context, AttributeSet attributeSet) {
		int addButtonIcon = R.drawable.tplus_add;

		if (!isInEditMode()) {
			visible = true;
			setClickable(false);

			if (attributeSet != null) {
				TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.FloatingActionsMenu, 0, 0);

				if (a != null) {
					try {
						// Raw styleable indices: 1 is the horizontal flag and 0 the icon resource,
						// which falls back to tplus_add.
						horizontal = a.getBoolean(1, false);
						addButtonIcon = a.getResourceId(0, R.drawable.tplus_add);
					} finally {
						a.recycle();
					}
				}
			}

			addExpandButton(context, addButtonIcon);
		}
	}

	private void addExpandButton(Context context, int addButtonIcon) {
		expandButton = new FloatingActionButton(context);
		expandButton.setImageDrawable(createExpandIcon(addButtonIcon));
		expandButton.setId(R.id.fab_expand_menu_button);
		expandButton.setOnClickListener(new ExpandClickListener(this));
		// Given the superclass's plain params rather than this class's LayoutParams:
		// checkLayoutParams accepts them while the button has no parent, so the expand button adds
		// no per-button animators and onLayout skips it before casting.
		addView(expandButton, super.generateDefaultLayoutParams());
	}

	/**
	 * ObjectAnimator reaches the rotation property through RotatingDrawable.setRotation, so that
	 * method name has to stay.
	 */
	Drawable createExpandIcon(int addButtonIcon) {
		expandIcon = new RotatingDrawable(getResources().getDrawable(addButtonIcon));

		OvershootInterpolator interpolator = new OvershootInterpolator();
		ObjectAnimator collapseAnimator = ObjectAnimator.ofFloat(expandIcon, "rotation", EXPANDED_ROTATION, COLLAPSED_ROTATION);
		ObjectAnimator expandAnimator = ObjectAnimator.ofFloat(expandIcon, "rotation", COLLAPSED_ROTATION, EXPANDED_ROTATION);

		collapseAnimator.setInterpolator(interpolator);
		expandAnimator.setInterpolator(interpolator);

		expandAnimators.play(expandAnimator);
		collapseAnimators.play(collapseAnimator);

		return expandIcon;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int width = 0;
		int height = 0;

		if (!horizontal) {
			int maxButtonWidth = 0;
			int buttonsHeight = 0;

			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				maxButtonWidth = Math.max(maxButtonWidth, child.getMeasuredWidth());
				buttonsHeight += child.getMeasuredHeight();
			}

			width = maxButtonWidth;
			// Height sums the child heights plus one pixel per gap and scales by 1.2 in integer
			// math: three 56-pixel children give (168 + 2) * 12 / 10 = 204; width is the widest
			// child, and the horizontal branch applies the same rule across.
			height = (buttonsHeight + (getChildCount() - 1)) * 12 / 10;
		} else {
			int maxButtonHeight = 0;
			int buttonsWidth = 0;

			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				maxButtonHeight = Math.max(maxButtonHeight, child.getMeasuredHeight());
				buttonsWidth += child.getMeasuredWidth();
			}

			width = ((getChildCount() - 1) + buttonsWidth) * 12 / 10;
			height = maxButtonHeight;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean layoutChanged, int left, int top, int right, int bottom) {
		if (expandButton != null) {
			// buttonsLeft is the y of the expand button's top edge, view height minus button
			// height (204 - 56 = 148), and buttonsTop the x of its left edge, view width minus
			// button width.
			int buttonsLeft = bottom - top - expandButton.getMeasuredHeight();
			int buttonsTop = right - left - expandButton.getMeasuredWidth();
			if (!horizontal) {
				expandButton.layout(0, buttonsLeft, expandButton.getMeasuredWidth(), buttonsLeft + expandButton.getMeasuredHeight());
			} else {
				expandButton.layout(buttonsTop, 0, buttonsTop + expandButton.getMeasuredWidth(), expandButton.getMeasuredHeight());
			}

			// the other buttons are stacked away from the expand button
			int nextTop = buttonsLeft;
			int nextLeft = buttonsTop;
			// Walks children from last to first, so the child preceding the expand button lands
			// right next to it; onFinishInflate moved the expand button to the end.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				View button = getChildAt(i);
				if (button == expandButton) continue;

				nextTop -= button.getMeasuredHeight();
				nextLeft -= button.getMeasuredWidth();
				if (!horizontal) {
					button.layout(0, nextTop, button.getMeasuredWidth(), nextTop + button.getMeasuredHeight());
				} else {
					Log.d("floatingActionsMenu", "num---" + button.getMeasuredWidth() + "   " + button.getMeasuredHeight() + "   " + nextLeft + "   " + nextTop);
					button.layout(nextLeft, 0, nextLeft + button.getMeasuredWidth(), button.getMeasuredHeight());
				}

				if (!horizontal) {
					// The distance back to the expand button's spot: the first 56-pixel button
					// sits at 148 - 56 = 92, so collapsed it is shifted down by 148 - 92 = 56.
					float collapsedTranslation = buttonsLeft - nextTop;
					float expandedTranslation = 0f;
					// Set directly, so any layout pass snaps the button to the resting state for
					// the current expanded value; collapsed buttons are also fully transparent.
					button.setTranslationY(expanded ? expandedTranslation : collapsedTranslation);
					button.setAlpha(expanded ? 1f : 0f);

					LayoutParams params = (LayoutParams) button.getLayoutParams();
					// Endpoints are refreshed on every layout because they depend on measured
					// sizes; attachTo then points this button's animators at it.
					params.collapseTranslationY.setFloatValues(expandedTranslation, collapsedTranslation);
					params.expandTranslationY.setFloatValues(collapsedTranslation, expandedTranslation);

					params.attachTo(button);
				} else {
					float collapsedTranslation = buttonsTop - nextLeft;
					float expandedTranslation = 0f;
					button.setTranslationX(expanded ? expandedTranslation : collapsedTranslation);
					button.setAlpha(expanded ? 1f : 0f);

					LayoutParams params = (LayoutParams) button.getLayoutParams();
					params.collapseTranslationX.setFloatValues(expandedTranslation, collapsedTranslation);
					params.expandTranslationX.setFloatValues(collapsedTranslation, expandedTranslation);

					params.attachTo(button);
				}
			}
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new FloatingActionsMenu.LayoutParams(super.generateDefaultLayoutParams());
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FloatingActionsMenu.LayoutParams(super.generateLayoutParams(attrs));
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new FloatingActionsMenu.LayoutParams(super.generateLayoutParams(p));
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Besides this class's params, accepts the expand button's own params, or any params while
		// the expand button has no parent, so its plain params are never swapped.
		return p instanceof FloatingActionsMenu.LayoutParams || (expandButton != null && (expandButton.getParent() == null || p == expandButton.getLayoutParams()));
	}

	@Override
	protected void  onFinishInflate() {
		super.onFinishInflate();
		// Makes the expand button the last child, so it draws over the others and comes first in
		// onLayout's reverse walk.
		bringChildToFront(expandButton);
	}

	public void collapse() {
		// Does nothing if already collapsed; otherwise the collapse set starts and any running
		// expand set is cancelled.
		if (expanded) {
			expanded = false;
			collapseAnimators.start();
			expandAnimators.cancel();
		}
	}

	public void toggle() {
		if (expanded) {
			collapse();
		} else {
			expand();
		}
	}

	public void expand() {
		if (!expanded) {
			expanded = true;
			collapseAnimators.cancel();
			expandAnimators.start();
		}
	}

	/**
	 * save instance state
	 */
	public static class SavedState extends View.BaseSavedState {
		/**
		 * Written as an int, 1 for expanded, after the superclass state; the Parcel constructor
		 * reads in the same order.
		 */
		public boolean expanded;

		public SavedState(Parcelable parcel) {
			super(parcel);
		}

		SavedState(Parcel in) {
			super(in);
			expanded = (in.readInt() == 1);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(expanded ? 1 : 0);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.expanded = expanded;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof SavedState) {
			SavedState ss = (SavedState) state;
			// Restored without animation: the icon jumps to its end angle here, and buttons take
			// the matching translation and alpha on the next onLayout.
			this.expanded = ss.expanded;

			if (expandIcon != null) {
				expandIcon.setRotation(expanded ? EXPANDED_ROTATION : COLLAPSED_ROTATION);
			}

			super.onRestoreInstanceState(ss.getSuperState());
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * Each instance adds its fade animator and, by horizontal at construction, its Y or X
	 * translation animator to the menu's shared sets; translation values and targets come later
	 * from onLayout and attachTo.
	 */
	private class LayoutParams extends ViewGroup.LayoutParams {
		private ObjectAnimator expandTranslationY = new ObjectAnimator();
		private ObjectAnimator expandTranslationX = new ObjectAnimator();
		private ObjectAnimator expandAlpha = new ObjectAnimator();
		private ObjectAnimator collapseTranslationY = new ObjectAnimator();
		private ObjectAnimator collapseTranslationX = new ObjectAnimator();
		private ObjectAnimator collapseAlpha = new ObjectAnimator();

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);

			expandTranslationY.setInterpolator(OVERSHOOT_INTERPOLATOR);
			expandTranslationX.setInterpolator(OVERSHOOT_INTERPOLATOR);
			expandAlpha.setInterpolator(DECELERATE_INTERPOLATOR_PLAIN);
			collapseTranslationY.setInterpolator(DECELERATE_INTERPOLATOR);
			collapseTranslationX.setInterpolator(DECELERATE_INTERPOLATOR);
			collapseAlpha.setInterpolator(DECELERATE_INTERPOLATOR);

			collapseAlpha.setProperty(View.ALPHA);
			collapseAlpha.setFloatValues(1f, 0f);

			expandAlpha.setProperty(View.ALPHA);
			expandAlpha.setFloatValues(0f, 1f);

			collapseTranslationY.setProperty(View.TRANSLATION_Y);
			collapseTranslationX.setProperty(View.TRANSLATION_X);
			expandTranslationY.setProperty(View.TRANSLATION_Y);
			expandTranslationX.setProperty(View.TRANSLATION_X);

			expandAnimators.play(expandAlpha);
			if (!horizontal) {
				expandAnimators.play(expandTranslationY);
			} else {
				expandAnimators.play(expandTranslationX);
			}

			collapseAnimators.play(collapseAlpha);
			if (!horizontal) {
				collapseAnimators.play(collapseTranslationY);
			} else {
				collapseAnimators.play(collapseTranslationX);
			}
		}

		public void attachTo(View button) {
			collapseAlpha.setTarget(button);
			collapseTranslationY.setTarget(button);
			collapseTranslationX.setTarget(button);
			expandAlpha.setTarget(button);
			expandTranslationY.setTarget(button);
			expandTranslationX.setTarget(button);
		}
	}

	/**
	 * Single-layer drawable that draws its layer rotated about the center of its bounds;
	 * setRotation invalidates so the new angle shows on the next draw.
	 */
	private static class RotatingDrawable extends LayerDrawable {
		private float rotation;

		public RotatingDrawable(Drawable drawable) {
			super(new Drawable[] { drawable });
		}

		public void setRotation(float rotation) {
			this.rotation = rotation;
			invalidateSelf();
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.save();
			canvas.rotate(rotation, getBounds().centerX(), getBounds().centerY());
			super.draw(canvas);
			canvas.restore();
		}
	}

	public void showAnimated() {
		show(true);
	}

	public void hideAnimated() {
		hide(true);
	}

	public void show(boolean animate) {
		updateVisibility(true, animate, false);
	}

	public void hide(boolean animate) {
		updateVisibility(false, animate, false);
	}

	/**
	 * Hiding shifts the menu down by its height plus bottom margin, so height 204 with margin 16
	 * gives 220; showing returns it to 0. Public callers pass force as false, so asking for the
	 * current state does nothing.
	 */
	final void updateVisibility(boolean visible, boolean animate, boolean force) {
		if (this.visible != visible || force) {
			// Stored before any deferral, so a repeat call with the same value while waiting does
			// nothing.
			this.visible = visible;
			final int height = getHeight();
			// Before the first layout the height is 0, so the move is handed to a
			// VisibilityOnPreDrawListener with the same visible and animate values.
			if (height == 0 && !force) {
				final ViewTreeObserver vto = getViewTreeObserver();
				if (vto.isAlive()) {
					vto.addOnPreDrawListener(new VisibilityOnPreDrawListener(this, visible, animate));
					return;
				}
			}

			// If the observer is no longer alive, execution falls through with height 0, so hiding
			// moves the menu by the bottom margin only.
			int translationY = 0;
			if (visible) {
				translationY = 0;
			} else {
				translationY = height + getMarginBottom();
			}
			if (animate) {
				animate().setInterpolator(interpolator).setDuration(500).translationY(translationY);
			} else {
				setTranslationY(translationY);
			}
		}
	}

	/**
	 * @return the bottom margin of this view, or 0 if its layout params have no margins
	 */
	private int getMarginBottom() {
		int marginBottom = 0;
		final ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (layoutParams instanceof MarginLayoutParams) {
			marginBottom = ((MarginLayoutParams) layoutParams).bottomMargin;
		}
		return marginBottom;
	}
}
