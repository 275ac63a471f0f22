package com.brabevik.ireader;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A VerticalPager that animates the two pages in motion with the chosen page-turn effect:
 * Standard (plain slide), Accordion, CubeOut and Stack, or their V_ forms for vertical paging.
 * The adapter registers each page view with setObjectForPosition so the effect can find it.
 */
public class JazzyViewPager extends VerticalPager {

	/** Colour of the OutlineContainer frames. */
	public static int outlineColor = Color.WHITE;

	private PageTransition effect = PageTransition.Standard;
	private final HashMap<Integer, Object> objs = new HashMap<>();
	private ScrollState state = ScrollState.IDLE;
	private int oldPage;
	private View left, right;

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(PageTransition effect) {
		this.effect = effect;
		for (int i = 0; i < getChildCount(); i++)
			resetTransform(getChildAt(i));
	}

	public void setObjectForPosition(Object obj, int position) {
		objs.put(position, obj);
	}

	public View findViewFromObject(int position) {
		Object o = objs.get(position);
		if (o == null || adapter == null)
			return null;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (adapter.isViewFromObject(v, o))
				return v;
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (state == ScrollState.IDLE && offset > 0) {
			oldPage = getCurrentItem();
			state = position == oldPage ? ScrollState.GOING_RIGHT : ScrollState.GOING_LEFT;
		}
		boolean settled = offset < 0.0001f;
		if (settled)
			state = ScrollState.IDLE;

		if (left != null)
			resetTransform(left);
		if (right != null)
			resetTransform(right);
		left = findViewFromObject(position);
		right = findViewFromObject(position + 1);

		if (!settled) {
			switch (effect) {
				case Accordion:
					accordion(false, offset);
					break;
				case V_Accordion:
					accordion(true, offset);
					break;
				case CubeOut:
					cubeOut(false, offset);
					break;
				case V_CubeOut:
					cubeOut(true, offset);
					break;
				case Stack:
					stack(false, offset, offsetPixels);
					break;
				case V_Stack:
					stack(true, offset, offsetPixels);
					break;
				default:
					break;
			}
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	/** The leaving page folds up toward its far edge while the coming page unfolds. */
	private void accordion(boolean v, float offset) {
		if (left != null) {
			if (v) {
				left.setPivotY(left.getHeight());
				left.setScaleY(1 - offset);
			} else {
				left.setPivotX(left.getWidth());
				left.setScaleX(1 - offset);
			}
		}
		if (right != null) {
			if (v) {
				right.setPivotY(0);
				right.setScaleY(offset);
			} else {
				right.setPivotX(0);
				right.setScaleX(offset);
			}
		}
	}

	/** The two pages are faces of a cube turning about the edge they share. */
	private void cubeOut(boolean v, float offset) {
		if (left != null) {
			if (v) {
				left.setPivotX(left.getWidth() * 0.5f);
				left.setPivotY(left.getHeight());
				left.setRotationX(-90f * offset);
			} else {
				left.setPivotX(left.getWidth());
				left.setPivotY(left.getHeight() * 0.5f);
				left.setRotationY(90f * offset);
			}
		}
		if (right != null) {
			if (v) {
				right.setPivotX(right.getWidth() * 0.5f);
				right.setPivotY(0);
				right.setRotationX(90f * (1 - offset));
			} else {
				right.setPivotX(0);
				right.setPivotY(right.getHeight() * 0.5f);
				right.setRotationY(-90f * (1 - offset));
			}
		}
	}

	/** The leaving page stays put and shrinks back while the coming page slides over it. */
	private void stack(boolean v, float offset, int offsetPixels) {
		if (left != null) {
			if (v)
				left.setTranslationY(offsetPixels);
			else
				left.setTranslationX(offsetPixels);
			float scale = 1 - 0.2f * offset;
			left.setScaleX(scale);
			left.setScaleY(scale);
			left.setAlpha(1 - 0.5f * offset);
		}
	}
}
