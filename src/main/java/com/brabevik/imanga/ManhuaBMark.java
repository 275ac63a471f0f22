/*
 * Shows the chapters saved in the shared reading history of the manga opened in ManhuaDetailAC as
 * a bookmark list, and opens a chosen chapter in MangaReader. The manga's websites, name, cover
 * and link arrive as intent extras, and openReader passes them on with every reader launch. The
 * Edit menu item starts an action mode for selecting entries. Removal runs through a
 * dismiss-animation adapter that wraps the bookmark adapter.
 */
package com.brabevik.imanga;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.brabevik.imanganew.R;
import com.brabevik.ireader.MangaReader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ManhuaBMark extends AppCompatActivity{
	ListView listView;
	BookmarkAdapter adapter;
	com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter animationAdapter;
	String websites,name,cover,link;
	/**
	 * editing turns true when the Edit action mode starts.
	 */
	boolean editing=false,dirty=false,isClosing=false;
	TextView emptyView;
	ActionMode actionMode;
	List<Integer> selectedPositions=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		websites=intent.getStringExtra("websites");
		name=intent.getStringExtra("name");
		cover=intent.getStringExtra("cover");
		link=intent.getStringExtra("mJLink");

		setContentView(R.layout.bookmark);
		emptyView=(TextView)findViewById(R.id.noBookmarkTV);
		listView=(ListView)findViewById(R.id.bookmarkList);
		listView.setOnItemClickListener(new BookmarkItemClickListener(this));
		listView.setOnTouchListener(new BookmarkSwipeCloseListener(this,this));
		// The adapter is built only when the shared history exists and has chapters. Otherwise
		// adapter stays null, the list gets no adapter, and the Edit item returns false without
		// acting.
		if (ManhuaDetailAC.readHistory != null
				&& ManhuaDetailAC.readHistory.getChapters().size() > 0) {
			adapter = new BookmarkAdapter(this, ManhuaDetailAC.readHistory.getChapters());
			animationAdapter = new com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter(adapter, new RemoveSelectedCallback(this));
			animationAdapter.setAbsListView(listView);

			listView.setAdapter(animationAdapter);
			}
		ActionBar ab=getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(R.string.bookmark);
		ab.setDisplayUseLogoEnabled(false);
		ab.setIcon(android.R.color.transparent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		EntranceAC.isActive=false;
		// The list is re-notified on every resume so it reflects the shared chapter list as it is
		// now. The empty view is likewise recomputed from that same list.
		if(adapter!=null)
		adapter.notifyDataSetChanged();
		if(ManhuaDetailAC.readHistory==null||ManhuaDetailAC.readHistory.getChapters().size()==0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
				// Group 0, id 0, order 2. onOptionsItemSelected recognises this item by its title
				// text, not by its id.
				menu.add(0, 0, 2, R.string.edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			finish();
			overridePendingTransition(0, R.anim.slide_out_right);
			return false;			
		}
		if(adapter==null)
			return false;
		if( item.getTitle().equals(getResources().getString(R.string.edit)) ){
			editing=true;;
            actionMode = startSupportActionMode(new BookmarkActionCallback(this));
			adapter.notifyDataSetChanged();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    protected void onDestroy() {
	  super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
  		// Back finishes with the slide-out animation. False is returned for every key, so no key
  		// event is passed to the superclass.
  		if (keyCode == KeyEvent.KEYCODE_BACK) {
  			finish();
  			overridePendingTransition(0, R.anim.slide_out_right);
  		}
  		return false;
	}

	/**
	 * The parameter link is the chapter URL, sent as chJsonUrl. this.link is the manga link
	 * received at creation and sent back out as mJLink.
	 */
	void openReader(String link, String chName, int pageId, int chIndex, int chCount) {
		Intent readerIntent = new Intent(this, MangaReader.class);
		readerIntent.putExtra("chJsonUrl", link);
		
		readerIntent.putExtra("chName", chName);
		
		readerIntent.putExtra("pageId", pageId);
		readerIntent.putExtra("chIndex", chIndex);
	
		readerIntent.putExtra("chCount", chCount);
		readerIntent.putExtra("websites", websites);
		readerIntent.putExtra("name", name);
		readerIntent.putExtra("cover", cover);
		readerIntent.putExtra("mJLink", this.link);
		startActivity(readerIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
	}
}
