/*
 * Lists mangas related to the one shown in ManhuaDetailAC. It first lists the entries of that
 * manga's readers JSON array, then matches from the local comic databases of the sites in the
 * current site's language group. Name, author and site come from the intent, and sites stored in
 * the filterSoucesSet preference are skipped. searchAllSources queries each site's database
 * through searchInDao, then sortByRelevance ranks the matches. The combined list is capped at 100
 * entries and bound to the list view.
 */
package com.brabevik.imanga;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.brabevik.greendao.Comic;
import com.brabevik.greendao.ComicDao;
import com.brabevik.greendao.DaoMaster;
import com.brabevik.greendao.DaoSession;
import com.brabevik.greendao.UpgradeHelper;
import com.brabevik.imanganew.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelatedMangasAC extends AppCompatActivity {
	String website,name,author;
	TextView emptyView;
	ListView listView;
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	RelatedMangasAdapter adapter;
	Set<String> filteredSources;
	List<Comic> results=new ArrayList<Comic>();
	List<Comic> sourceMangas=new ArrayList<Comic>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar ab=getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(R.string.related_manga);
		ab.setDisplayUseLogoEnabled(false);
		ab.setIcon(android.R.color.transparent);
		this.setContentView(R.layout.activity_related_mangas_ac);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		filteredSources=sharedPref.getStringSet("filterSoucesSet", new HashSet<String>()) ;
		name=getIntent().getStringExtra("name");
		author=getIntent().getStringExtra("author");
		website=getIntent().getStringExtra("website");
		if(ManhuaDetailAC.currentManga!=null&&ManhuaDetailAC.currentManga.readers!=null){
			JSONArray ra=ManhuaDetailAC.currentManga.readers;
			for(int i=0;i<ra.length();i++){
				JSONObject obj=ra.optJSONObject(i);
				// These locals shadow the name and author fields, which keep the intent values
				// used later by searching and ranking.
				String name=obj.optString("name");
				String author=obj.optString("author");
				String latest=obj.optString("latest");
				String mJLink=obj.optString("mJLink");
				String cover=obj.optString("cover");
				boolean isOn=obj.optBoolean("isOn");
				// Each reader entry becomes a Comic with a null id, tagged with the current
				// website.
				Comic c=new Comic(null, name, author, cover, latest, mJLink, "", 0,isOn); 
				c.website=website;
				sourceMangas.add(c);
			}
		}
		// Reader entries are added first and never pass through sortByRelevance, so they always
		// lead the list.
		results.addAll(sourceMangas);
		emptyView=(TextView)findViewById(R.id.noRelatedTV);
		listView=(ListView)findViewById(R.id.relatedMangaList);

		listView.setOnItemClickListener(new RelatedMangaClickListener(this));
		// With a null or empty name, no search runs and no adapter is set. The empty view keeps
		// its layout visibility.
		if(name!=null&&name.length()>0){
			results.addAll(searchAllSources(name));
			if(results==null||results.size()<=0)
				emptyView.setVisibility(View.VISIBLE);
			else{
				// subList keeps a view of the first 100 entries. For example, 130 combined entries
				// leave entries 0 to 99 shown.
				if(results.size()>100){
					results=results.subList(0, 100);
				}
				adapter=new RelatedMangasAdapter(RelatedMangasAC.this, results);

				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				listView.bringToFront();
				emptyView.setVisibility(View.GONE);
			}

		}
		RelatedMangasCloseListener closeListener=new RelatedMangasCloseListener(this, this);
		 listView.setOnTouchListener(closeListener);
		listView.setFastScrollEnabled(true);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			this.finish();
			overridePendingTransition(0, R.anim.slide_out_right);
		}

		return super.onOptionsItemSelected(item);
	}

	
	


	/**
	 * Matches names that begin with the given text and have exactly the author from the intent.
	 * When that author is null, no query runs and null is returned, which callers skip. Found rows
	 * have duplicates removed and their source set to website before they are returned.
	 */
	List<Comic> searchInDao(String name,ComicDao dao,String website) {
		de.greenrobot.dao.query.QueryBuilder<Comic> qb =dao.queryBuilder();
		List<Comic> cs=null;
		if(author!=null){
			cs=qb.where(ComicDao.Properties.Name.like(name+"%"), ComicDao.Properties.Author.eq(author)).list();
		}
		if(cs!=null){
			SearchAc.removeDuplicates(cs);
			SearchAc.setSource(cs, website);
		}
		return cs;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
  		if (keyCode == KeyEvent.KEYCODE_BACK) {
  			finish();
  			overridePendingTransition(0, R.anim.slide_out_right);
  		}
  		return super.onKeyDown( keyCode,  event);
	}

	List<Comic> searchAllSources(String name) {
		if(TextUtils.isEmpty(name))
			return null;
		// Only sites in the same language group as the current site are searched.
		String targetGroup=SharedApplication.getSiteConfig().getLanguageOf(this.website);
		ArrayList<String> websiteList=SharedApplication.getSiteConfig().getWebsiteNamesByLanguage(targetGroup);
		List<Comic> found=new ArrayList<Comic>();	
		for(String w:websiteList){
			// The current site is checked before the filter, so it is always searched, through the
			// shared DAO. Every other site opens its own database, named after the site with "-db"
			// appended.
			if(this.website.equals(w)){
				List<Comic> r1=searchInDao(name, SharedApplication.getComicDao(), w);
				if(r1!=null)
					found.addAll(r1);
				continue;
			}
			if(w==null||w.length()<=0)
				continue;
			if(this.filteredSources!=null&&this.filteredSources.contains(w))
				continue;
			UpgradeHelper helper = new UpgradeHelper(this, w+"-db", null);;
			SQLiteDatabase db=helper.getWritableDatabase();
			DaoMaster master=new DaoMaster(db);
			DaoSession session=master.newSession();
			ComicDao dao = session.getComicDao();
			List<Comic> r=searchInDao(name, dao, w);
			if(r!=null)
				found.addAll(r);
		}
		return sortByRelevance(found);
	}
	/**
	 * Splits results into case-insensitive exact name matches and, among the rest,
	 * case-insensitive author matches. It then joins name matches, author matches and leftovers,
	 * each group in its original order. One name match from the current website is dropped, the
	 * last one found. For example, [A (name match, current site), B (name match, other site), C
	 * (author match), D] becomes [B, C, D].
	 */
	ArrayList<Comic> sortByRelevance(List<Comic> result) {
		ArrayList<Comic> asklarList=new ArrayList<Comic>();
		ArrayList<Comic> authorLarList=new ArrayList<Comic>();
		Comic current=null;
		for(Comic c:result){
			if(c.getName().equalsIgnoreCase(name)){
				if(c.website!=null&&c.website.equals(website))
					current=c;
				asklarList.add(c);
			}else if(c.getAuthor()!=null&&c.getAuthor().equalsIgnoreCase(author)){
				authorLarList.add(c);
			}
		}
		result.removeAll(asklarList);
		result.removeAll(authorLarList);
		if(current!=null)
			asklarList.remove(current);
		asklarList.addAll(authorLarList);
		asklarList.addAll(result);
		return asklarList;
	}
	/**
	 * Builds image options whose downloader extra carries the request headers for url. The options
	 * show a placeholder colour while loading and cache RGB_565 bitmaps on disk and in memory.
	 */
	void setImageHeaders(String url){
		Map<String,String> headers=SharedApplication.getRequestHeaders(url);
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(new ColorDrawable(ContextCompat.getColor(RelatedMangasAC.this, R.color.bthumbnail_placeholder)))
		.cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
		.extraForDownloader(headers)
		.build();
	}
}
