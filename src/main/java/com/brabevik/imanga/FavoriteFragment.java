/*
 * Shows the saved favorites as a grid whose items can be reordered by dragging, with a floating
 * search box, pull-to-refresh, a sort menu and an edit mode for deleting entries. onCreate reads
 * preferences, registers a local receiver for "updateMyManga" and applies the stored sort.
 * onCreateView builds the views and column count, and onViewCreated wraps a FavoriteAdapter in a
 * RecyclerViewDragDropManager and attaches it. Taps reach openFavorite, which confirms a delete in
 * edit mode or otherwise opens the detail screen. The editMode and searching flags, and the
 * adapter itself, are shared with the listener classes, which swap the adapter during search and
 * rebuild it through setupAdapter afterwards.
 */
package com.brabevik.imanga;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.brabevik.download.FavoriteManager;
import com.brabevik.download.SavedItem;
import com.brabevik.imanganew.R;
import com.brabevik.c.AdRemoval;
import com.brabevik.c.ThemeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class FavoriteFragment extends Fragment {
	
	/**
	 * Started by toggleEditMode when edit mode turns on, and finished when it turns off or in
	 * onDestroy.
	 */
	ActionMode actionMode; 
	/**
	 * Titles matching the current query. While searching is true, openFavorite indexes this list
	 * because the search adapter's positions refer to it.
	 */
	ArrayList<SavedItem> searchResults;
	/**
	 * The drag manager's wrapper around adapter. Outside search, the RecyclerView holds this
	 * wrapper, and onDestroy releases it.
	 */
	RecyclerView.Adapter wrappedAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Lets the fragment add the sort and edit items through onCreateOptionsMenu.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
		// prefs must be set before applySortAndFilter below reads sortFavType and stickUpdate.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		DisplayHelper.initImageLoader(getActivity(), true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.manga_favorite);
		
		// Tied to the fragment's lifetime rather than its view: registered here and unregistered
		// in onDestroy.
		updateReceiver = new FavoriteUpdateReceiver(this);
		
		// LocalBroadcastManager is a per-process singleton, so onDestroy can unregister through
		// another context and still reach this registration.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				updateReceiver,
				new IntentFilter("updateMyManga")
		);
		
		// One drawable is shared by every new-chapter badge. onBindViewHolder styles the badge
		// only when this is non-null.
		newChBackground = new IconDrawable(getActivity(), MaterialIcons.md_lens).
                color(com.mattyork.colours.Colour.dangerColor()).
                actionBarSize();//新章节标记的背景
		
		// 应用排序和筛选
		applySortAndFilter();
		
		// Baseline for the one-second check in onResume.
		lastResumeTime = Calendar.getInstance().getTimeInMillis();
	}
	/**
	 * 设置适配器
	 */
	void setupAdapter() {
		// Leaves search mode by rebuilding the adapter over the full favorites list instead of
		// searchResults.
		searching = false;
		adapter = new FavoriteAdapter(FavoriteManager.getItems());
		// The previous manager is released before a new one is attached to the same RecyclerView.
		if (dragDropManager != null) {
			dragDropManager.release();
		}
		
		dragDropManager = new com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager();
		// The cast assumes material_shadow_z3 is a nine-patch; any other drawable type throws
		// ClassCastException here.
		dragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z3));
		// A drag starts only after a 750 ms long press, never on a plain move, so ordinary scrolls
		// and taps are not taken as drags.
		dragDropManager.setInitiateOnLongPress(true);
		dragDropManager.setInitiateOnMove(false);
		dragDropManager.setLongPressTimeout(750);
		// The RecyclerView gets the wrapper, and the manager passes finished moves on to
		// FavoriteAdapter.onMoveItem.
		wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);
		recyclerView.setAdapter(wrappedAdapter);
		dragDropManager.attachRecyclerView(recyclerView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cast to RelativeLayout so the fast scroller can be added below with RelativeLayout
		// rules.
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.my_mangas, container, false);
		
		searchView = (FloatingSearchView) view.findViewById(R.id.floating_search_view);
        
		//搜索文字监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The search box works only on Lollipop and later. Older versions hide it, and
			// onViewCreated gives them less top padding.
			searchView.setOnQueryChangeListener(new SearchTextListener(this));
			//搜索框焦点监听
			searchView.setOnFocusChangeListener(new SearchFocusListener(this));
			searchView.setBackgroundColor(getResources().getColor(R.color.search_view_background));
			searchView.setDimBackground(false);
		}else{
			searchView.setVisibility(View.GONE);
		}

        //刷新监听
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fav_refresh_layout);
		// A pull runs RefreshListener, which stops the spinner itself after one second.
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final View refreshableView = refreshLayout.getChildAt(0);
			refreshableView.getViewTreeObserver().addOnPreDrawListener(new BringToFrontListener(this, refreshableView));
		}
		refreshLayout.setColorSchemeColors(com.mattyork.colours.Colour.successColor(), com.mattyork.colours.Colour.cornflowerColor(), com.mattyork.colours.Colour.mandarinColor());

		recyclerView = (RecyclerView) view.findViewById(R.id.fav_gridview);
		//setup layout manager
		int gridColumnCount = calculateColumnCount();
		// The count is computed once, and the same value goes to GridSpacingDecoration so its
		// offsets match the grid.
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), gridColumnCount));
		//setup animator
		com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator();
		recyclerView.setItemAnimator(animator);
		//spacing and decoration
		recyclerView.addItemDecoration(new GridSpacingDecoration(gridColumnCount, AdRemoval.dpToPixels(10, getActivity()), true));
		
		noFavText = (TextView) view.findViewById(R.id.noFavMangaTV);
		
		//fast scroller overlay
		if (FavoriteManager.getItems().size() >= 26) {
			// Added only when 26 or more favorites exist at view creation. It is a 26 dp strip on
			// the right that gets the list's scroll events so its handle follows the list.
			fastScroller = new VerticalRecyclerViewFastScroller(getActivity());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					AdRemoval.dpToPixels(26, getActivity()), ViewGroup.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        fastScroller.setLayoutParams(lp);
	        view.addView(fastScroller);
	        fastScroller.setRecyclerView(recyclerView);
	        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
		}
        
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Added only on Lollipop and later, the same versions that show the search box.
			recyclerView.addOnScrollListener(new HeaderScrollListener(this));
		}
		return view;
	}
	
	//计算列数
	int calculateColumnCount() {
		int screenWidth = AdRemoval.getScreenSize(getActivity())[0]; //屏幕宽度
		int rimDp = 0;
		// Widths of 480 or less get 5 dp rims and 5 dp item margins; wider screens get 10 dp for
		// both.
		rimDp = screenWidth <= 480 ? 5:10; // 边缘空间
		int tRim = AdRemoval.dpToPixels(rimDp, getActivity())*2; //边缘总空间
		int parentWidth = screenWidth - tRim; //父视图宽度
		int imageWidth = AdRemoval.dpToPixels(100, getActivity()); //缩略图宽度
		int itemMargin = screenWidth > 480 ? 10:5; //item margin
		itemMargin = AdRemoval.dpToPixels(itemMargin, getActivity());
		int column2;
		if(imageWidth>0){
			// Starts from the most thumbnails that fit without margins, then steps down. Example
			// with 100 px images, 10 px margins and parentWidth 1060: start at 10, which needs
			// 1000+90=1090 > 1060; 9 needs 900+80=980 ≤ 1060, so the result is 9.
			column2 = parentWidth / imageWidth;
			if(column2>0){
				// The loop stops at 1 without testing it, so one column is returned when no larger
				// count fits.
				for(;column2!=1;column2--){
					int tmp = column2*imageWidth + (column2-1)*itemMargin; //该列需要的宽度
					if(tmp <= parentWidth){
						 break; 
					 }
				}
			}else{
				// parentWidth is narrower than one thumbnail, so use a single column.
				column2 = 1;
			}
		}else {
			// Fallback of two columns when dpToPixels yields zero or less.
			column2 = 2;
		}
		return column2;
	}
	
	// 满足条件时延迟500ms执行提示任务
	void scheduleInitialScroll() {
		// The tip is queued only when the guide has not been shown, prompts are enabled and the
		// device is not pre-Honeycomb.
		if (!AdRemoval.isPreHoneycomb() && 
			!EntranceAC.favMangaGuideShown && 
			EntranceAC.promptEnabled) {
			recyclerView.postDelayed(new ShowFavoriteTip(this), 500);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// 初始化适配器
		adapter = new FavoriteAdapter(FavoriteManager.getItems());
		
		// setup dragging manager
		dragDropManager = new com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager();
		// Same drag setup as setupAdapter: 750 ms long press, no start on move.
		dragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z3));
		dragDropManager.setInitiateOnLongPress(true);
		dragDropManager.setInitiateOnMove(false);
		dragDropManager.setLongPressTimeout(750);
		wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);

		// When set through setPendingScrollRestore, attaching the adapter is handed to
		// SetAdapterRunnable after 300 ms. The flag is cleared so only this creation is deferred,
		// and the tip is scheduled only on the immediate path.
		if (pendingScrollRestore) {
			recyclerView.postDelayed(new SetAdapterRunnable(this), 300);
			pendingScrollRestore = false;
		} else {
			recyclerView.setAdapter(wrappedAdapter); // set adapter
			dragDropManager.attachRecyclerView(recyclerView);
			scheduleInitialScroll();
		}

		// 为搜索视图腾出空间
		final int screenWidth	 	= 	AdRemoval.getScreenSize(
			getActivity().getApplicationContext()
		)[0];
		final int edgeSpace 		= 	AdRemoval.dpToPixels(6, getActivity().getApplicationContext());
		// 60 dp of top padding on Lollipop and later leaves room for the floating search box over
		// the grid; 10 dp where the box is hidden.
		final int topSpace 			= 	AdRemoval.dpToPixels(
			Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP		? 10 : 60, getActivity().getApplicationContext()
		);

		if (screenWidth <= 480)
			recyclerView.setPadding(edgeSpace, topSpace, edgeSpace, edgeSpace);
		else
			recyclerView.setPadding(edgeSpace, topSpace, edgeSpace, edgeSpace);
	}
	/**
	 * 切换编辑模式
	 */
	void toggleEditMode() {
		 // Rebinding at the end shows or hides the dim overlay that onBindViewHolder draws on each
		 // cell in edit mode.
		 editMode = !editMode;
		 if (editMode) {
			 actionMode =  ((AppCompatActivity) getActivity()).startSupportActionMode(new FavoriteActionCallback(this));
		 }else{
			 if (actionMode != null) {
				 actionMode.finish();
			} 
		 }
		 adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FavFg"); //友盟统计页面
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Queues a rebind after 700 ms only when more than a second has passed since
		// lastResumeTime, which is set in onCreate. The first resume right after creation
		// therefore skips it.
		if (currentTime - lastResumeTime > 1000) {
			recyclerView.postDelayed(new NotifyDataChangedTask(this), 700);
		}
		// The empty-state text is shown only when FavoriteManager.count() is 0.
		if(FavoriteManager.count() == 0){
			noFavText.setVisibility(View.VISIBLE);
		}else{
			noFavText.setVisibility(View.GONE);
		}
		// Static flag readable from other classes: true from onResume until onStop.
		FavoriteFragment.isResumed = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (searching) {
				// Puts focus back in the search box if search mode was active when the fragment
				// left.
				searchView.setSearchFocused(true);
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FavoriteFragment.isResumed = false;
	}

	@Override
	public void onPause() {
		// Cancelled before super.onPause so no drag is left active while the fragment is paused.
		dragDropManager.cancelDrag();
		super.onPause();
		MobclickAgent.onPageEnd("FavFg"); //友盟统计页面
	}

	/**
	 * Caches a cell's child views and keeps the fragment so taps can reach openFavorite.
	 */
	static class FavoriteViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder implements View.OnClickListener {
		ViewGroup container;
	    ImageView coverImage;
	    Button newIcon;
	    TextView latestText;
	    TextView nameText;
	    RelativeLayout thumbnail;
	    TextView sourceText;
	    RelativeLayout dimView;
		FavoriteFragment fragment;

	    public FavoriteViewHolder(View itemView, FavoriteFragment fragment) {
	        super(itemView);
			container = (ViewGroup) itemView.findViewById(R.id.FavContainer);
	        coverImage = (ImageView) itemView.findViewById(R.id.favCoverImageview);
	        latestText = (TextView) itemView.findViewById(R.id.favLatestTextview);
	        nameText = (TextView) itemView.findViewById(R.id.favNameTextview);
	        thumbnail = (RelativeLayout) itemView.findViewById(R.id.favThumbnail);
	        sourceText = (TextView) itemView.findViewById(R.id.favSourceTextview);
			// The source label is always shown, whatever the layout's default.
			sourceText.setVisibility(View.VISIBLE);
			dimView = (RelativeLayout) itemView.findViewById(R.id.favDimView);
			newIcon = (Button) itemView.findViewById(R.id.favHasNewIcon);
			this.fragment = fragment;
	    }

		@Override
		public void onClick(View view) {
			// While clickLocked is set, taps are ignored. The position comes from the clicked
			// view's tag.
			if (!fragment.clickLocked) {
				fragment.openFavorite((Integer)view.getTag(), true);
			}
		}
	}
	
	
	/**
	 * Binds a SavedItem list to grid cells and takes the drag callbacks. dataProvider wraps the
	 * same list and supplies count, ids and moves.
	 */
	public class FavoriteAdapter extends RecyclerView.Adapter implements com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter {

		protected List<SavedItem> mangaList;
		final FavoriteFragment fragment = FavoriteFragment.this;
		private SavedItemDataSource dataProvider;
		/**
		 * 0 shifts the moved item into place; any other value swaps the two positions.
		 */
		private int moveMode = 0;

		@Override
		public com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
			return getDragItem((FavoriteViewHolder) holder, position);
		}

		@Override
		public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
			return checkCanDrop((FavoriteViewHolder) holder, position, x, y);
		}

		public FavoriteAdapter(List<SavedItem> manga) {
			// Stable ids from getItemId let RecyclerView and the drag manager keep track of rows
			// as they move.
			setHasStableIds(true);
			mangaList = manga;
			dataProvider = new BookListAdapter(manga);
		}

		/**
		 * Null or empty input is ignored and the current contents are kept. Otherwise the same
		 * list object is cleared and refilled, so dataProvider, which was built on it, sees the
		 * new items.
		 */
		public void replaceItems(List<SavedItem> newitems) {
			if (newitems != null && newitems.size() > 0) {
				mangaList.clear();
				mangaList.addAll(newitems);
			}
		}

		@Override
		public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_grid_item, parent, false);
			FavoriteViewHolder holder = new FavoriteViewHolder(itemView, FavoriteFragment.this);
			// A tap anywhere on the cell goes to the holder's onClick.
			itemView.setOnClickListener(holder);
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			FavoriteViewHolder newHolder = (FavoriteViewHolder)viewHolder;

			// Styles the badge as white 10-sp new-chapter text on the shared drawable, using the
			// API that matches the SDK version.
			if (newChBackground != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					newHolder.newIcon.setBackground(newChBackground);
				}else{
					newHolder.newIcon.setBackgroundDrawable(newChBackground);
				}
				newHolder.newIcon.setText(getResources().getString(R.string.new_ch));
				newHolder.newIcon.setTextColor(getResources().getColor(R.color.white));
				newHolder.newIcon.setTextSize(10);
			}

			// 设置容器的tag，以便之后更容易修改它的具体数据
			newHolder.container.setTag(position);
			// Cover taps go to ItemClickListener and ItemLongClickListener, which read the
			// position from the tag. Leaving the cover unfocusable makes the first touch a click
			// rather than a focus change.
			newHolder.coverImage.setClickable(true);
			newHolder.coverImage.setFocusable(false);
			newHolder.coverImage.setFocusableInTouchMode(false);
			newHolder.coverImage.setOnClickListener(new ItemClickListener(this));
			newHolder.coverImage.setOnLongClickListener(new ItemLongClickListener(this));
			newHolder.coverImage.setTag(position);

			SavedItem saved = mangaList.get(position);
			String latest = saved.getLastChapter();
			String name =  saved.getTitle();
			String source = saved.getTag();
			newHolder.latestText.setText(latest);
			newHolder.latestText.setTextColor(Color.WHITE);
			
			// Label colour: watermelon for selected items; otherwise sky blue if enabled, charcoal
			// if not.
			if (!saved.isSelected()) {
				if (saved.getEnabled()) {
					newHolder.latestText.setBackgroundColor(com.mattyork.colours.Colour.skyBlueColor());
				}else{
					newHolder.latestText.setBackgroundColor(com.mattyork.colours.Colour.charcoalColor());	
				}
				
			}else{
				newHolder.latestText.setBackgroundColor(com.mattyork.colours.Colour.watermelonColor());
			}
			newHolder.nameText.setText(name);
			newHolder.sourceText.setText(source);
			
			// In edit mode, a dim overlay is brought in front of every cell.
			if (editMode) {
				newHolder.dimView.setVisibility(View.VISIBLE);
				newHolder.dimView.bringToFront();
			}else{
				newHolder.dimView.setVisibility(View.GONE);
			} 
			
			// The new-chapter badge follows the same selected flag that picks the watermelon
			// label.
			if (saved.isSelected()) {
				newHolder.newIcon.setVisibility(View.VISIBLE);
			}else {
				newHolder.newIcon.setVisibility(View.GONE);
			} 

			String coverUrl = saved.getCoverUrl();
			//加载封面
			Map<String, String> mHeaders = SharedApplication.getRequestHeaders(SharedApplication.getCoverReferer(source));
			// Options are rebuilt for each bind because the request headers depend on the item's
			// source. RGB_565 uses 2 bytes per pixel, half of ARGB_8888.
			thumbnailOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.bthumbnail_placeholder)))
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565)	   //设置图片的解码类型
			.extraForDownloader(mHeaders)
			.build();
			DisplayHelper.initImageLoader(getActivity(), false);
			ImageLoaderSingleton.getInstance().displayImage(coverUrl, newHolder.coverImage, thumbnailOptions, null);

		}

		@Override
		public int getItemCount() {
			// The count comes from dataProvider, which wraps the same list as mangaList.
			return dataProvider.getCount();
		}
	    
		@Override
		public long getItemId(int position) {
			// The id comes from the item's hashCode, not its position, so a moved row keeps its id
			// as long as that hash is unchanged.
			return dataProvider.getItem(position).hashCode();
		}
		
	    /**
	     * 拖动结束，元素放到新位置
	     */
	    @Override
	    public void onMoveItem(int fromPosition, int toPosition) {
	        Log.d("MyDraggableItemAdapter", "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");
	        // Dropping an item back onto its own position changes nothing.
	        if (fromPosition == toPosition) {
	            return;
	        }
	        // Example, moving 0 to 3 in [A,B,C,D]. A shift gives [B,C,D,A] with one move
	        // animation; a swap gives [D,B,C,A] and rebinds everything.
	        if (moveMode == 0) {
	        	dataProvider.moveItem(fromPosition, toPosition);
	        	notifyItemMoved(fromPosition, toPosition);
			}else{ 
				 dataProvider.swapItems(fromPosition, toPosition);
				 notifyDataSetChanged();
			}
	    }

		public com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange getDragItem(FavoriteViewHolder holder,int position){
			// Returns null for every holder and position.
			return null;
		}

		@Override
		public boolean onCheckCanDrop(int fromPosition, int toPosition) {
			// Every drop target is accepted.
			return true;
		}

		@Override
		public void onItemDragStarted(int position) {
		}

		@Override
		public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
		}
		
		public boolean checkCanDrop(FavoriteViewHolder holder, int dragPosition, int x, int y) {
	        // Every drag start is allowed, wherever the touch lands.
	        return true;
	    }

	}

	VerticalRecyclerViewFastScroller fastScroller;
	RecyclerView recyclerView;
	com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager dragDropManager;
	SharedPreferences prefs;
	SwipeRefreshLayout refreshLayout;
	TextView noFavText;
	FavoriteAdapter adapter;
	FloatingSearchView searchView;
	BroadcastReceiver updateReceiver;
	Drawable newChBackground;
	
	boolean editMode = false;
	boolean searching = false;
	boolean clickLocked = false;
	
	long lastResumeTime;
	private boolean pendingScrollRestore = false;
	public static boolean isResumed;
	com.nostra13.universalimageloader.core.DisplayImageOptions thumbnailOptions;
	
	void openFavorite(int position, boolean fromFragment) {
		// Positions past the end of the full favorites list are ignored, even in search mode.
		if (FavoriteManager.getItems().size() <= position) {
			return;
		}
		if (searching) {
			// In search mode the position indexes searchResults, with its own bounds check.
			if (searchResults != null && searchResults.size() > position) {
				openDetail(searchResults.get(position), fromFragment);
			}	
		}else {
			final SavedItem selected;
			selected = FavoriteManager.getItems().get(position);
			if (editMode) {
				// In edit mode a tap asks for confirmation, and DeleteConfirmListener receives the
				// tapped item.
				String content = String.format(getResources().getString(R.string.confirm_delete_favorite), selected.getTitle());
				new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
				.theme(ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
				.title(content)
				.positiveText(getResources().getString(R.string.confirm))
				.negativeText(getResources().getString(R.string.cancel))
				.onPositive(new DeleteConfirmListener(this, selected))
				.canceledOnTouchOutside(true)
				.show();		
			}else{
				//调出漫画信息
				openDetail(selected, fromFragment);
			}
		}
	}
	
	void openDetail(final SavedItem saved, boolean fromFragment) {
		Intent i = new Intent();
		i.setClass(getActivity(), ManhuaDetailAC.class);
		// The detail screen gets the site, title, cover, source tag and latest chapter as extras.
		i.putExtra("mJLink", saved.getSite());
		i.putExtra("name",saved.getTitle());
		i.putExtra("cover",saved.getCoverUrl());
		i.putExtra("websites",saved.getTag());
		i.putExtra("latest",saved.getLastChapter());
		// The tap path through FavoriteViewHolder passes true, so taps from this grid open as
		// continue-reading.
		i.putExtra("isContinueRead", fromFragment); //传递是否是继续阅读
		startActivitySafely(FavoriteFragment.this, i);
		// The slide-in animation is set after the start call.
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
	}

	/**
	 * Kept so updateMenuChecks can set their check marks; they are null until onCreateOptionsMenu
	 * runs.
	 */
	MenuItem stickUpdateItem, sortHistoryItem, sortAzItem, sortCustomItem;
	
	/**
	 * Must be set before onViewCreated to delay attaching the adapter there.
	 */
	public void setPendingScrollRestore(boolean t){ pendingScrollRestore = t; }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// A sort submenu, always shown as an icon, holding four checkable items.
		SubMenu sortMenu = menu.addSubMenu(Menu.NONE, 0, 1,
				R.string.icontinue_read);
		sortMenu.setGroupCheckable(1, true, true);
		MenuItem item = sortMenu.getItem();
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		Drawable searchDrawable;
		searchDrawable = new IconDrawable(getActivity(), MaterialIcons.md_sort_by_alpha).colorRes(R.color.white).actionBarSize();
		item.setIcon(searchDrawable);

		stickUpdateItem = sortMenu.add(R.string.stickUpdate).setCheckable(true);
		sortHistoryItem = sortMenu.add(R.string.manga_histroy)
				.setCheckable(true);
		sortAzItem = sortMenu.add(R.string.AZ).setCheckable(true);
		sortCustomItem = sortMenu.add(R.string.custom).setCheckable(true);

		// Its title switches between edit and done in onOptionsItemSelected.
		menu.add(R.string.edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		updateMenuChecks();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Items are told apart by their title text, so items without a title go straight to super.
		if (item.getTitle() == null) {
			return super.onOptionsItemSelected(item);
		}

		// The edit item and the done item are the same item; its title flips each time edit mode
		// changes.
		if (item.getTitle().equals(getResources().getString(R.string.edit))) {
			editMode = true;
			adapter.notifyDataSetChanged();
			item.setTitle(R.string.done);
		}else if (item.getTitle().equals(getResources().getString(R.string.done))) {
			editMode = false;
			adapter.notifyDataSetChanged();
			item.setTitle(R.string.edit);
		} else if (item.getTitle().equals(getResources().getString(R.string.manga_histroy))) {
			// sortFavType 0 is history, 1 is A-Z and 2 is custom. commit writes synchronously
			// before the code below reads the value.
			prefs.edit().putInt("sortFavType", 0).commit();
		} else if (item.getTitle().equals(getResources().getString(R.string.AZ))) {
			prefs.edit().putInt("sortFavType", 1).commit();
		} else if (item.getTitle().equals(getResources().getString(R.string.custom))) {
			prefs.edit().putInt("sortFavType", 2).commit();
		} else if (item.getTitle().equals(getResources().getString(R.string.stickUpdate))) {
			// Flips stickUpdate, which defaults to true when unset.
			prefs.edit().putBoolean("stickUpdate", !prefs.getBoolean("stickUpdate", true)).commit();
		}

		// Every selection, edit and done included, refreshes the checks, reapplies the sort and
		// rebinds the grid.
		updateMenuChecks();
		applySortAndFilter();
		adapter.notifyDataSetChanged();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 更新菜单勾选状态
	 */
	private void updateMenuChecks() {
		// sort
		int favSortType = prefs.getInt("sortFavType", 0);
		// Check marks are kept mutually exclusive by hand. Each branch runs only when the item it
		// checks exists.
		if (favSortType == 0 && sortHistoryItem != null) {
			sortHistoryItem.setChecked(true);
			sortAzItem.setChecked(false);
			sortCustomItem.setChecked(false);
		} else if (favSortType == 1 && sortAzItem != null) {
			sortHistoryItem.setChecked(false);
			sortAzItem.setChecked(true);
			sortCustomItem.setChecked(false);
		} else if (favSortType == 2 && sortCustomItem != null) {
			sortHistoryItem.setChecked(false);
			sortAzItem.setChecked(false);
			sortCustomItem.setChecked(true);
		}
		
		// stick update
		if (prefs.getBoolean("stickUpdate", true)) {
			stickUpdateItem.setChecked(true);
		}else{
			stickUpdateItem.setChecked(false);
		}
	}

	/**
	 * 应用排序和筛选
	 */
	private void applySortAndFilter() {
		// A-Z 排序
		if (prefs.getInt("sortFavType", 0) == 1) {
			// Only A-Z reorders anything here. History and custom leave FavoriteManager's order as
			// it is.
			FavoriteManager.sort();
		} 
		
		// stick update
		if (prefs.getBoolean("stickUpdate", true)) {
			// Runs after the A-Z sort, so its reordering is applied last.
			FavoriteManager.moveSelectedFirst();
		}
	}
	
	@Override
	public void onDestroy() {
		// Favorites are persisted first, before anything is torn down.
		FavoriteManager.persist();

		// 在FavoriteFragment销毁时移除更新收集器
		LocalBroadcastManager.getInstance(SharedApplication.appContext).unregisterReceiver(updateReceiver);

		// Finishes any edit-mode action mode still open.
		if (actionMode != null) {
			actionMode.finish();
		}

		// Teardown order: release the drag manager, detach the animator and adapter, then release
		// the wrapper chain. Fields are set to null so later callbacks find nothing;
		// FavoriteUpdateReceiver checks adapter for null.
		if (dragDropManager != null) {
			dragDropManager.release();
			dragDropManager = null;
		}

		if (recyclerView != null) {
			recyclerView.setItemAnimator(null);
			recyclerView.setAdapter(null);
			recyclerView = null;
		}

		if (wrappedAdapter != null) {
			com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.releaseAll(wrappedAdapter);
			wrappedAdapter = null;
		}

		adapter = null;

		super.onDestroy();
	}
	
	/**
	 * 启动活动，intent为空时不启动
	 * @param intent 意图
	 */
	public static void startActivitySafely(FavoriteFragment context, Intent intent)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/imanga/ba;->startActivity(Landroid/content/Intent;)V");
		// A null intent is ignored and nothing is started.
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
	
	/**
	 * Spaces grid cells so gaps are equal and every column has the same width. Example with 3
	 * columns, spacing 30 and edges included: left/right offsets are 30/10, 20/20 and 10/30, so
	 * each inner gap is 30.
	 */
	public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	    private int columnCount;
	    private int spacing;
	    private boolean includeEdge;

	    public GridSpacingDecoration(int columnCount, int spacing, boolean includeEdge) {
	        this.columnCount = columnCount;
	        this.spacing = spacing;
	        this.includeEdge = includeEdge;
	    }

	    @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
	        int position = parent.getChildAdapterPosition(view); // item position
	        // The column is the adapter position modulo the column count; position 4 in 3 columns
	        // is column 1.
	        int column = position % columnCount; // item column
	        if (includeEdge) {	     
	            outRect.left = spacing - column * spacing / columnCount;
	            outRect.right = (column + 1) * spacing / columnCount;

	            // With edges included, only the first row gets top spacing and every row gets
	            // bottom spacing.
	            if (position < columnCount) { // top edge
	                outRect.top = spacing;
	            }
	            outRect.bottom = spacing; // item bottom
	        } else {
	            outRect.left = column * spacing / columnCount;
	            outRect.right = spacing - (column + 1) * spacing / columnCount;
	            
	            // Without edges, every row except the first gets top spacing, and outer edges get
	            // none.
	            if (position >= columnCount) {
	                outRect.top = spacing;
	            }
	        }
	    }
	}
}
