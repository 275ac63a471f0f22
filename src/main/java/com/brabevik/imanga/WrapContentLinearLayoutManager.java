/*
 * Measures a RecyclerView so it shrinks to its items when they all fit. onMeasure asks
 * measureChild for each item's margin-inclusive size, which is written into the shared childSizes
 * array. Sizes are summed along the orientation, and the cross size is taken from the first item
 * only. If both totals stay under the available size, they are set directly; otherwise
 * LinearLayoutManager's own measuring runs.
 */
package com.brabevik.imanga;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps its content: when all children fit in the given space, the list is sized to their total.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
	/**
	 * Scratch pair of width then height, overwritten by each measureChild call.
	 */
	private int[] childSizes = new int[2];

	protected WrapContentLinearLayoutManager() {
		super(null);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) { 
      final int widthMode = View.MeasureSpec.getMode(widthSpec); 
      final int heightMode = View.MeasureSpec.getMode(heightSpec); 

      final int widthSize = View.MeasureSpec.getSize(widthSpec); 
      final int heightSize = View.MeasureSpec.getSize(heightSpec); 

      int height = 0; 
      int width = 0; 
      for (int i = 0; i < getItemCount(); i++) { 
	      if (getOrientation() == HORIZONTAL) { 
		        // Items get unlimited room along the scroll axis so they report their natural
		        // length.
		        measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(heightSize, heightMode), childSizes);
		        width = width + childSizes[0]; 
		        if (i == 0) {
			        height = childSizes[1];
		        }
	      } else { 
		        measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(widthSize, widthMode), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), childSizes); 
		        height = height + childSizes[1]; 
		        if (i == 0) {
			        width = childSizes[0];
		        } 
	      } 
      } 
      // Both totals must be strictly below the spec sizes, so a spec size of 0 always hands off to
      // super. For example, take a vertical list with three 200px items, the first 300px wide,
      // under AT_MOST 1000 height and EXACTLY 500 width. The totals 600 and 300 fit, giving 500 by
      // 600.
      if (height < heightSize && width < widthSize) { 
	        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
	        
	        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
	        
	        setMeasuredDimension(width, height);
	        } else { 
		        super.onMeasure(recycler, state, widthSpec, heightSpec); 
	      } 
    } 
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) { 
      // Each item is bound from the recycler only to be measured, then handed back with
      // recycleView.
      View view = recycler.getViewForPosition(position); 
      
      super.measureChildWithMargins(view, 0, 0); 
      if (view != null) { 
	        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams(); 
            // Padding and item decorations are subtracted from the parent spec before the child
            // spec is derived from the item's layout params.
            int widthPad = getPaddingLeft() + getPaddingRight() + getLeftDecorationWidth(view) + getRightDecorationWidth(view);
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, widthPad, p.width);
            
	        int w, h; 
	        
            int heightPad = getPaddingTop() + getPaddingBottom() + getTopDecorationHeight(view) + getBottomDecorationHeight(view);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightPad, p.height);
            view.measure(childWidthSpec, childHeightSpec);
            w = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin; 
	        h = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin; 
	        dimensions[0] = w; 
	        dimensions[1] = h; 
	        recycler.recycleView(view); 
      }
    }
}
