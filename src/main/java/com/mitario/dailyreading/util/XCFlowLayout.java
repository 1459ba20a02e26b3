/*
 * Wraps children into rows. onMeasure and onLayout walk the visible children with the same break
 * rule: the first totals the size and the second places each child. The two must stay in step, or
 * the measured height will not match the rows laid out.
 */
package com.mitario.dailyreading.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: places its children left to right with their margins, and starts a new line when the
 * next child does not fit.
 */
public class XCFlowLayout extends ViewGroup {
	public XCFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// A row breaks only when it already holds a child and the next one would overflow, so
			// a child wider than the limit sits alone on its row. With a limit of 300 and widths
			// 120, 120 and 100, the third child starts row two because 340 > 300.
			if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
			width = Math.max(width, lineWidth);
		}
		// The last row is never closed inside the loop, so its height is added here.
		height += lineHeight;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int left = 0;
		int top = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (left > 0 && left + childWidth > maxWidth) {
				top += lineHeight;
				left = 0;
				lineHeight = 0;
			}
			int childLeft = getPaddingLeft() + left + lp.leftMargin;
			int childTop = getPaddingTop() + top + lp.topMargin;
			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			left += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	/**
	 * Children inflated from XML get MarginLayoutParams, which the casts in onMeasure and onLayout
	 * depend on; a child added from code must carry them as well.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}
}
