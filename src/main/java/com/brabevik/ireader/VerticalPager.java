/*
 * A ViewGroup that lays adapter pages end to end along one axis and scrolls itself over them, one
 * page size per unit of page offset. populate keeps an ItemInfo list of the current page and its
 * neighbours, asks the PagerAdapterWeighted to create or destroy page objects, and gives each page
 * an offset from the adapter's page widths; onLayout then places each child at its offset. While
 * dragging, touch events move the scroll directly; on release setCurrentItemInternal picks a
 * target page, and a Scroller animates toward it frame by frame in computeScroll. Each scroll step
 * goes through pageScrolled to the page change listener and the page transformer. Decor children
 * are laid over the visible area and never take part in paging.
 */
package com.brabevik.ireader;

import static androidx.viewpager.widget.ViewPager.SCROLL_STATE_DRAGGING;
import static androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE;
import static androidx.viewpager.widget.ViewPager.SCROLL_STATE_SETTLING;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.core.os.ParcelableCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The reader's own pager: pages laid side by side along one axis, vertical or horizontal
 * (setOrientation), paged by dragging, flinging or setCurrentItem. Pages are made and released
 * by a PagerAdapterWeighted; only the current page and offscreenPageLimit pages on each side are
 * kept.
 */
public class VerticalPager extends ViewGroup {

	/**
	 * Source of pages; while it is null most operations return at once.
	 */
	PagerAdapterWeighted adapter;
	/**
	 * Adapter position of the selected page; populate sets it as given, and setCurrentItemInternal
	 * clamps it into the adapter's range first.
	 */
	int currentItem;

	/**
	 * Kept pages, sorted by position after every change; each holds the adapter object, its width
	 * factor and its offset in page sizes from position 0.
	 */
	private final ArrayList<ItemInfo> items = new ArrayList<>();
	/**
	 * Children sorted by newChildComparator for getChildDrawingOrder; rebuilt whenever its size no
	 * longer matches the child count.
	 */
	private final ArrayList<View> drawingOrder = new ArrayList<>();
	/**
	 * Pages kept on each side of the current one; setOffscreenPageLimit never lets it drop below
	 * 1.
	 */
	private int offscreenPageLimit = 1;
	private boolean vertical = true;
	/**
	 * firstLayout makes the next sized onLayout jump to currentItem; populatePending makes the
	 * next onMeasure populate first; scrolling is true while an animation from smoothScrollTo has
	 * not ended.
	 */
	private boolean firstLayout = true, populatePending, scrolling;
	/**
	 * One of the ViewPager scroll-state constants; setScrollState reports each change once.
	 */
	private int scrollState;

	private Scroller scroller;
	private DataSetObserver observer;
	private Runnable endScrollRunnable;
	private VerticalPageChangeListener pageChangeListener;
	private PageTransformer pageTransformer;
	private AdapterChangedListener adapterChangedListener;

	/**
	 * isUnableToDrag is set when the finger moves across the paging axis by more than the slop,
	 * and it stops interception until the next down event.
	 */
	private boolean isBeingDragged, isUnableToDrag;
	/**
	 * lastMotion is measured along the paging axis only; the initial values keep both coordinates
	 * of the down event.
	 */
	private float lastMotion, initialMotionX, initialMotionY;
	private VelocityTracker velocityTracker;
	private int touchSlop, minimumVelocity, maximumVelocity, flingDistance;

	public VerticalPager(Context context) {
		super(context);
		init();
	}

	public VerticalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		// Without this, getChildDrawingOrder would not be consulted.
		setChildrenDrawingOrderEnabled(true);
		scroller = new Scroller(getContext(), newInterpolator());
		endScrollRunnable = newEndScrollRunnable();
		ViewConfiguration conf = ViewConfiguration.get(getContext());
		touchSlop = conf.getScaledPagingTouchSlop();
		// Twice the platform minimum, so slow flicks settle by how far the page moved rather than
		// by speed.
		minimumVelocity = conf.getScaledMinimumFlingVelocity() * 2;
		maximumVelocity = conf.getScaledMaximumFlingVelocity();
		// 25 dp in pixels; in targetPage a drag shorter than this never counts as a fling.
		flingDistance = (int) (25 * getResources().getDisplayMetrics().density);
		ViewCompat.setAccessibilityDelegate(this, newAccessibilityDelegate());
	}

	// Parts the horizontal ViewPager supplies its own helpers for.

	Interpolator newInterpolator() {
		return new EaseOutQuintInterpolator();
	}

	Runnable newEndScrollRunnable() {
		return new VerticalPagerEndScrollRunnable(this);
	}

	AccessibilityDelegateCompat newAccessibilityDelegate() {
		return new VerticalPagerAccessibilityDelegate(this);
	}

	DataSetObserver newDataSetObserver() {
		return new VerticalPagerDataObserver(this);
	}

	Comparator newChildComparator() {
		return new VerticalPagerChildComparator();
	}

	/**
	 * Children implementing the PagerDecor marker are flagged as decor when added.
	 */
	boolean isDecorView(View child) {
		return child instanceof PagerDecor;
	}

	/**
	 * True pages follow one another top to bottom, false left to right.
	 */
	public void setOrientation(boolean vertical) {
		if (this.vertical == vertical)
			return;
		this.vertical = vertical;
		// Clears transforms applied along the old axis, which would otherwise stay on the pages.
		for (int i = 0; i < getChildCount(); i++)
			resetTransform(getChildAt(i));
		// The scroll restarts at the origin, and firstLayout makes the next layout scroll back to
		// currentItem along the new axis.
		scrollTo(0, 0);
		firstLayout = true;
		requestLayout();
	}

	public boolean isHorizontal() {
		return !vertical;
	}

	/**
	 * Same result as isHorizontal.
	 */
	public boolean isHorizontalPaging() {
		return !vertical;
	}

	/**
	 * Returns translation, rotation, scale and alpha to their defaults.
	 */
	static void resetTransform(View v) {
		v.setTranslationX(0);
		v.setTranslationY(0);
		v.setRotationX(0);
		v.setRotationY(0);
		v.setScaleX(1);
		v.setScaleY(1);
		v.setAlpha(1);
	}

	public void setAdapter(PagerAdapterWeighted newAdapter) {
		// The old adapter's pages are destroyed within a single startUpdate/finishUpdate pair,
		// then only the non-decor children are removed, so decor views survive a change of
		// adapter.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
			adapter.startUpdate(this);
			for (ItemInfo ii : items)
				adapter.destroyItem(this, ii.position, ii.object);
			adapter.finishUpdate(this);
			items.clear();
			for (int i = getChildCount() - 1; i >= 0; i--)
				if (!((LayoutParams) getChildAt(i).getLayoutParams()).isDecor)
					removeViewAt(i);
			currentItem = 0;
			scrollTo(0, 0);
		}
		PagerAdapterWeighted oldAdapter = adapter;
		adapter = newAdapter;
		if (adapter != null) {
			// One observer is created on first use and reused for later adapters.
			if (observer == null)
				observer = newDataSetObserver();
			adapter.registerDataSetObserver(observer);
			scrolling = false;
			firstLayout = true;
			// Pages are not built here; the next onMeasure calls populate because this flag is
			// set.
			populatePending = true;
			requestLayout();
		}
		// Fires only when the adapter object changed, including a change from or to null.
		if (adapterChangedListener != null && oldAdapter != newAdapter)
			adapterChangedListener.onAdapterChanged(oldAdapter, newAdapter);
	}

	public PagerAdapterWeighted getAdapter() {
		return adapter;
	}

	void setOnAdapterChangeListener(AdapterChangedListener listener) {
		adapterChangedListener = listener;
	}

	public void setOnPageChangeListener(VerticalPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setPageTransformer(PageTransformer transformer) {
		pageTransformer = transformer;
	}

	public void setOffscreenPageLimit(int limit) {
		// Values below 1 become 1; a real change repopulates at once, creating or destroying pages
		// to fit the new window.
		if (limit < 1)
			limit = 1;
		if (limit != offscreenPageLimit) {
			offscreenPageLimit = limit;
			populate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		// Animates only after the first layout; before that, onLayout jumps straight to the page.
		setCurrentItem(item, !firstLayout);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		setCurrentItemInternal(item, smoothScroll, false, 0);
	}

	/**
	 * always forces the work even when item is already current, as a drag release, a data change
	 * or a restore needs. The item is clamped: with 5 pages, 7 becomes 4 and -2 becomes 0. Without
	 * a size or before the first layout it only requests layout, and onLayout scrolls there later.
	 */
	void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
		if (adapter == null || adapter.getCount() <= 0)
			return;
		if (!always && currentItem == item && items.size() != 0 && !populatePending)
			return;
		if (item < 0)
			item = 0;
		else if (item >= adapter.getCount())
			item = adapter.getCount() - 1;
		// Computed before populate, which overwrites currentItem.
		boolean selectedChanged = currentItem != item;
		populate(item);
		// onPageSelected fires only for a real change, after the new window has been populated.
		if (selectedChanged && pageChangeListener != null)
			pageChangeListener.onPageSelected(item);
		if (pageSize() > 0 && !firstLayout)
			scrollToItem(item, smoothScroll, velocity);
		else
			requestLayout();
	}

	void setScrollState(int newState) {
		if (scrollState == newState)
			return;
		scrollState = newState;
		if (pageChangeListener != null)
			pageChangeListener.onPageScrollStateChanged(newState);
	}

	/**
	 * Ends any running scroll at its target and brings the kept pages up to date.
	 */
	void completeScroll() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
			// Lands on the scroller's final position, so the view ends where the animation was
			// heading.
			scrollAxisTo(vertical ? scroller.getFinalY() : scroller.getFinalX());
		}
		scrolling = false;
		populate();
	}

	/**
	 * The adapter's data changed: pages it no longer knows are dropped, moved ones follow their
	 * new position, and the current page follows its page.
	 */
	void dataSetChanged() {
		if (adapter == null)
			return;
		int count = adapter.getCount();
		// Pages are also filled in when fewer are kept than the window allows and the adapter has
		// more; with limit 1 the window holds up to 3.
		boolean needPopulate = items.size() < offscreenPageLimit * 2 + 1 && items.size() < count;
		int newCurrent = currentItem;
		boolean updating = false;
		for (int i = 0; i < items.size(); i++) {
			ItemInfo ii = items.get(i);
			int newPos = adapter.getItemPosition(ii.object);
			if (newPos == PagerAdapter.POSITION_UNCHANGED)
				continue;
			if (newPos == PagerAdapter.POSITION_NONE) {
				// Stepping i back keeps the loop on the entry that slid into this slot.
				items.remove(i--);
				// startUpdate is called once, just before the first destroy.
				if (!updating) {
					adapter.startUpdate(this);
					updating = true;
				}
				adapter.destroyItem(this, ii.position, ii.object);
				needPopulate = true;
				// When the current page was removed, the index stays but is clamped to the new
				// count: current 4 with count 3 becomes 2.
				if (currentItem == ii.position)
					newCurrent = Math.max(0, Math.min(currentItem, count - 1));
				continue;
			}
			if (ii.position != newPos) {
				if (ii.position == currentItem)
					newCurrent = newPos;
				ii.position = newPos;
				needPopulate = true;
			}
		}
		if (updating)
			adapter.finishUpdate(this);
		// Positions may have changed, so the list is sorted again to keep it in position order.
		Collections.sort(items, new ItemInfoComparator());
		if (needPopulate) {
			// always is true, so populate runs even if newCurrent equals currentItem.
			setCurrentItemInternal(newCurrent, false, true, 0);
			requestLayout();
		}
	}

	void populate() {
		populate(currentItem);
	}

	void populate(int newCurrent) {
		currentItem = newCurrent;
		populatePending = false;
		if (adapter == null)
			return;
		int count = adapter.getCount();
		adapter.startUpdate(this);
		// Window of positions to keep, clamped to the adapter: with limit 1, 10 pages and current
		// 0 it is 0 to 1. With an empty adapter end is -1, so every page is destroyed and none
		// created.
		int start = Math.max(0, newCurrent - offscreenPageLimit);
		int end = Math.min(count - 1, newCurrent + offscreenPageLimit);

		// Walks backwards so removing an entry does not skip the next one.
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemInfo ii = items.get(i);
			if (ii.position < start || ii.position > end) {
				items.remove(i);
				adapter.destroyItem(this, ii.position, ii.object);
			}
		}
		for (int pos = start; pos <= end; pos++) {
			// Only missing positions are instantiated; pages already kept keep their objects.
			if (infoForPosition(pos) == null) {
				ItemInfo ii = new ItemInfo();
				ii.position = pos;
				ii.object = adapter.instantiateItem(this, pos);
				ii.widthFactor = adapter.getPageWidth(pos);
				items.add(ii);
			}
		}
		Collections.sort(items, new ItemInfoComparator());
		// Each offset is the sum of getPageWidth for every earlier position, including ones not
		// kept: with widths of 1.0, page 3 gets offset 3.0, and with 0.5 it gets 1.5.
		float offset = 0;
		int next = 0;
		for (ItemInfo ii : items) {
			for (; next < ii.position; next++)
				offset += adapter.getPageWidth(next);
			ii.offset = offset;
		}

		ItemInfo current = infoForPosition(newCurrent);
		// Tells the adapter which object is current, or null if it is not among the kept pages.
		adapter.setPrimaryItem(this, newCurrent, current != null ? current.object : null);
		adapter.finishUpdate(this);

		// Records each page child's adapter position in its layout params.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (!lp.isDecor) {
				ItemInfo ii = infoForChild(child);
				if (ii != null)
					lp.position = ii.position;
			}
		}
		sortChildDrawingOrder();
		requestLayout();
	}

	private void sortChildDrawingOrder() {
		drawingOrder.clear();
		for (int i = 0; i < getChildCount(); i++)
			drawingOrder.add(getChildAt(i));
		Collections.sort(drawingOrder, newChildComparator());
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Sorted again when children were added or removed since the last sort.
		if (drawingOrder.size() != childCount)
			sortChildDrawingOrder();
		int index = indexOfChild(drawingOrder.get(i));
		// Falls back to i when the sorted view is no longer a child.
		return index < 0 ? i : index;
	}

	ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : items)
			if (ii.position == position)
				return ii;
		return null;
	}

	ItemInfo infoForChild(View child) {
		// Linear search asking the adapter which kept object owns the view; null when none does.
		for (ItemInfo ii : items)
			if (adapter.isViewFromObject(child, ii.object))
				return ii;
		return null;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Params of another type are replaced by full-size defaults, dropping their values; the
		// decor flag is then set from the child's type.
		if (!checkLayoutParams(params))
			params = generateLayoutParams(params);
		((LayoutParams) params).isDecor |= isDecorView(child);
		super.addView(child, index, params);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams && super.checkLayoutParams(p);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return generateDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * Length of one page along the paging axis in pixels; 0 before the view has a size.
	 */
	int pageSize() {
		return vertical ? getHeight() : getWidth();
	}

	private int axisScroll() {
		return vertical ? getScrollY() : getScrollX();
	}

	private void scrollAxisTo(int pos) {
		if (vertical)
			scrollTo(0, pos);
		else
			scrollTo(pos, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the size the parent offers and gives every child that is not GONE exactly that
		// size.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		// Pending pages are created here so their new children are measured in this same pass.
		if (populatePending)
			populate();
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE)
				child.measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.isDecor) {
				// Decor views cover the visible window, which is shifted by the current scroll.
				child.layout(getScrollX(), getScrollY(), getScrollX() + w, getScrollY() + h);
				continue;
			}
			ItemInfo ii = infoForChild(child);
			if (ii == null)
				continue;
			// Offsets are in page sizes: with page height 1000 and offset 2.0, the child spans
			// 2000 to 3000.
			int start = (int) ((vertical ? h : w) * ii.offset);
			if (vertical)
				child.layout(0, start, w, start + h);
			else
				child.layout(start, 0, start + w, h);
		}
		// The first layout with a real size jumps to currentItem without animation.
		if (firstLayout && pageSize() > 0) {
			firstLayout = false;
			scrollToItem(currentItem, false, 0);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The scroll position is in pixels, so a new size makes the next layout scroll to the
		// current page again.
		if (w != oldw || h != oldh)
			firstLayout = true;
	}

	private void scrollToItem(int item, boolean smooth, int velocity) {
		ItemInfo ii = infoForPosition(item);
		// Target pixel is page size times the page's offset, or 0 when the page is not kept.
		int dest = ii == null ? 0 : (int) (pageSize() * ii.offset);
		if (smooth) {
			smoothScrollTo(dest, velocity);
		} else {
			// The jump stops any animation, reports the new position and goes idle.
			if (!scroller.isFinished())
				scroller.abortAnimation();
			scrolling = false;
			scrollAxisTo(dest);
			pageScrolled(dest);
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	private void smoothScrollTo(int dest, int velocity) {
		int from = axisScroll();
		int delta = dest - from;
		// Already at the target: finish the bookkeeping and go idle without animating.
		if (delta == 0) {
			completeScroll();
			setScrollState(SCROLL_STATE_IDLE);
			return;
		}
		scrolling = true;
		setScrollState(SCROLL_STATE_SETTLING);
		// At least 1, so the division below cannot be by zero before layout.
		int size = Math.max(1, pageSize());
		int duration;
		velocity = Math.abs(velocity);
		// With a velocity, the duration is four times the time needed at that speed: 500 px at
		// 2500 px/s gives 4 × 200 = 800 ms, capped to 600. Without one it is 100 ms plus 100 per
		// page size, so half a page takes 150 ms.
		if (velocity > 0)
			duration = 4 * Math.round(1000 * Math.abs((float) delta / velocity));
		else
			duration = (int) ((Math.abs((float) delta) / size + 1) * 100);
		duration = Math.min(duration, 600);
		if (vertical)
			scroller.startScroll(0, from, 0, delta, duration);
		else
			scroller.startScroll(from, 0, delta, 0, duration);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	@Override
	public void computeScroll() {
		// Runs on each animation frame: while the scroller moves, the scroll follows it and
		// another frame is requested.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int pos = vertical ? scroller.getCurrY() : scroller.getCurrX();
			scrollAxisTo(pos);
			pageScrolled(pos);
			ViewCompat.postInvalidateOnAnimation(this);
			return;
		}
		// Clearing the flag first means endScrollRunnable is posted once per animation.
		if (scrolling) {
			scrolling = false;
			post(endScrollRunnable);
		}
	}

	/**
	 * Finds the page shown at scroll position pos and reports it with the share of it scrolled
	 * past.
	 */
	private void pageScrolled(int pos) {
		int size = pageSize();
		if (size == 0 || items.isEmpty())
			return;
		float scrollOffset = (float) pos / size;
		// shown is the last kept page whose offset is at or before the scroll, or the first kept
		// page. With size 1000, pos 1500 and offsets 0, 1, 2 of width 1, scrollOffset is 1.5, page
		// 1 is shown, and the page offset is 0.5, or 500 px.
		ItemInfo shown = items.get(0);
		for (ItemInfo ii : items)
			if (ii.offset <= scrollOffset)
				shown = ii;
		float pageOffset = (scrollOffset - shown.offset) / shown.widthFactor;
		// Negative when the scroll lies before the first kept page; reported as 0.
		if (pageOffset < 0)
			pageOffset = 0;
		onPageScrolled(shown.position, pageOffset, (int) (pageOffset * size));
	}

	/**
	 * Called while the pages move: position is the page shown first, offset the share of it
	 * scrolled away (0 to 1).
	 */
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (pageChangeListener != null)
			pageChangeListener.onPageScrolled(position, offset, offsetPixels);
		if (pageTransformer != null) {
			int size = pageSize();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (((LayoutParams) child.getLayoutParams()).isDecor)
					continue;
				// The child's distance from the visible start in page sizes: 0 on screen, -1 a
				// page before, 1 a page after.
				float childPos = ((vertical ? child.getTop() : child.getLeft()) - axisScroll()) / (float) size;
				pageTransformer.transformPage(child, childPos);
			}
		}
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		return !vertical && canScrollAxis(direction);
	}

	@Override
	public boolean canScrollVertically(int direction) {
		return vertical && canScrollAxis(direction);
	}

	private boolean canScrollAxis(int direction) {
		if (adapter == null || adapter.getCount() == 0)
			return false;
		int size = pageSize();
		// Backward is possible while scrolled past 0; forward, while a later adapter page exists
		// beyond the last kept one or the scroll is short of that page's start.
		if (direction < 0)
			return axisScroll() > 0;
		ItemInfo last = items.isEmpty() ? null : items.get(items.size() - 1);
		return last != null && (last.position < adapter.getCount() - 1 || axisScroll() < (int) (size * last.offset));
	}

	private float axis(MotionEvent ev) {
		return vertical ? ev.getY() : ev.getX();
	}

	private float crossAxis(MotionEvent ev) {
		return vertical ? ev.getX() : ev.getY();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Once a drag starts, every later event of the gesture is intercepted; once isUnableToDrag
		// is set, none is until the next down.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			endDrag();
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN) {
			if (isBeingDragged)
				return true;
			if (isUnableToDrag)
				return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			initialMotionX = ev.getX();
			initialMotionY = ev.getY();
			lastMotion = axis(ev);
			isUnableToDrag = false;
			// Brings the scroller up to the current time, so a settle that has just run out counts
			// as finished.
			scroller.computeScrollOffset();
			// A down during a settle catches the moving pages: the animation stops where it is and
			// a drag begins at once.
			if (scrollState == SCROLL_STATE_SETTLING && !scroller.isFinished()) {
				scroller.abortAnimation();
				scrolling = false;
				populate();
				isBeingDragged = true;
				setScrollState(SCROLL_STATE_DRAGGING);
			} else {
				isBeingDragged = false;
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			startDragIfMoved(ev);
			if (isBeingDragged)
				performDrag(axis(ev));
		}
		trackVelocity(ev);
		return isBeingDragged;
	}

	private void startDragIfMoved(MotionEvent ev) {
		float d = Math.abs(axis(ev) - (vertical ? initialMotionY : initialMotionX));
		float other = Math.abs(crossAxis(ev) - (vertical ? initialMotionX : initialMotionY));
		// A drag starts when axis movement exceeds the slop and is more than twice the cross
		// movement: 30 px along with 10 across qualifies (15 > 10), 30 with 20 does not. Only a
		// cross move beyond the slop marks the gesture undraggable.
		if (!isBeingDragged && d > touchSlop && d * 0.5f > other) {
			isBeingDragged = true;
			setScrollState(SCROLL_STATE_DRAGGING);
			lastMotion = axis(ev);
			// Keeps ancestors from taking the gesture once this pager is paging.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
		} else if (!isBeingDragged && other > touchSlop) {
			isUnableToDrag = true;
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() == 0)
			return false;
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
					scrolling = false;
				}
				initialMotionX = ev.getX();
				initialMotionY = ev.getY();
				lastMotion = axis(ev);
				isUnableToDrag = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isBeingDragged)
					startDragIfMoved(ev);
				if (isBeingDragged)
					performDrag(axis(ev));
				break;
			case MotionEvent.ACTION_UP:
				if (isBeingDragged) {
					// Velocity in px/s, capped at maximumVelocity; positive when the finger moves
					// down or right.
					velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
					int velocity = (int) (vertical ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity());
					int totalDelta = (int) (axis(ev) - (vertical ? initialMotionY : initialMotionX));
					// always is true, so releasing on the same page still settles back onto it.
					setCurrentItemInternal(targetPage(velocity, totalDelta), true, true, velocity);
				}
				endDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled drag snaps back to the current page.
				if (isBeingDragged)
					scrollToItem(currentItem, true, 0);
				endDrag();
				break;
		}
		// Claims every event, so the rest of the gesture is delivered here.
		return true;
	}

	private int targetPage(int velocity, int totalDelta) {
		int size = Math.max(1, pageSize());
		float scrollOffset = (float) axisScroll() / size;
		ItemInfo shown = items.get(0);
		for (ItemInfo ii : items)
			if (ii.offset <= scrollOffset)
				shown = ii;
		float pageOffset = (scrollOffset - shown.offset) / shown.widthFactor;
		int target;
		// A fling, longer than flingDistance and faster than minimumVelocity, goes to the shown
		// page when the finger moves toward the end (positive velocity) and to the next page
		// otherwise; a slow release rounds at half a page, so shown page 2 at 0.6 gives 3. The
		// result is clamped to the kept pages.
		if (Math.abs(totalDelta) > flingDistance && Math.abs(velocity) > minimumVelocity)
			target = velocity > 0 ? shown.position : shown.position + 1;
		else
			target = pageOffset >= 0.5f ? shown.position + 1 : shown.position;
		int first = items.get(0).position, last = items.get(items.size() - 1).position;
		return Math.max(first, Math.min(last, target));
	}

	private void performDrag(float coord) {
		// Moving the finger toward the axis start scrolls forward: going from 400 to 350 adds 50
		// px. The scroll is held between the first and last kept pages' starts.
		float delta = lastMotion - coord;
		lastMotion = coord;
		int size = pageSize();
		if (size == 0 || items.isEmpty())
			return;
		float min = items.get(0).offset * size;
		float max = items.get(items.size() - 1).offset * size;
		float next = Math.max(min, Math.min(max, axisScroll() + delta));
		scrollAxisTo((int) next);
		pageScrolled((int) next);
	}

	private void endDrag() {
		isBeingDragged = false;
		isUnableToDrag = false;
		// The tracker is recycled after each gesture; trackVelocity obtains a new one on the next
		// event.
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops a pending end-of-scroll callback and stops the animation, so neither runs after
		// detaching.
		removeCallbacks(endScrollRunnable);
		if (!scroller.isFinished())
			scroller.abortAnimation();
		super.onDetachedFromWindow();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.position = currentItem;
		// Adapter state is saved only when an adapter is set.
		if (adapter != null)
			ss.adapterState = adapter.saveState();
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Without an adapter already set, only the superclass state is restored and the saved
		// position is not applied.
		if (adapter != null) {
			adapter.restoreState(ss.adapterState, ss.loader);
			setCurrentItemInternal(ss.position, false, true, 0);
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		/** A decor view stays in place over the pages instead of being one of them. */
		public boolean isDecor;
		/** The adapter position of the page this view shows. */
		public int position;

		public LayoutParams() {
			// Default params fill the pager in both directions.
			super(MATCH_PARENT, MATCH_PARENT);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}

	public static class SavedState extends View.BaseSavedState {
		int position;
		Parcelable adapterState;
		ClassLoader loader;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			// Falls back to this class's loader when none is supplied.
			if (loader == null)
				loader = getClass().getClassLoader();
			// Fields are read in the same order writeToParcel writes them.
			position = in.readInt();
			adapterState = in.readParcelable(loader);
			this.loader = loader;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
			out.writeParcelable(adapterState, flags);
		}

		/**
		 * Built with ParcelableCompat around VerticalPagerSavedStateCreator.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat
				.newCreator(new VerticalPagerSavedStateCreator());
	}
}
