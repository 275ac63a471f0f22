/*
 * Wraps a JSON array of category objects, each with a "catName" and a "mangas" array of manga
 * objects. The constructor parses the text once and swallows parse errors. Empty text, malformed
 * text or a top-level value that is not an array all leave categories null. Each accessor treats
 * null as empty. Index accessors bound-check against getCount. The single-field getters take a
 * manga object, such as one returned by getManga, and give "" for null.
 */
package com.brabevik.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CategoryList{

	/**
	 * Null when parsing produced no array; public, so callers can read or replace it directly.
	 */
	public JSONArray categories;
	
	public CategoryList(String content){
	        try{
			// Null or empty content skips the tokenizer entirely, leaving categories null.
			if ((content!=null)&&(content.length()!=0)){
			JSONTokener toke=new JSONTokener(content);
                    	Object eachObj=toke.nextValue();
                    if (eachObj!=null){

        		if (eachObj instanceof JSONArray) {
                         categories=(JSONArray) eachObj;
                        }
                    }	
                        }
	            }
                catch (JSONException ee){
                }
	}
	
	public boolean isEmpty(){
           return ((categories == null) || (categories.length()==0));
        }
	public int getCount(){
		if (isEmpty()){
			return 0;
		}
		else{
		 return categories.length();
		}
	}
	
	/**
	 * An index outside 0..getCount()-1 gives 0 rather than throwing.
	 */
	public int getMangaCount(int index){
		if ((index>=0)&&(index<getCount())){
			JSONObject catObj = categories.optJSONObject(index);
			JSONArray mangs = catObj.optJSONArray("mangas");
			return mangs.length();
		}
		else{
			return 0;
		}
	}
	
	/**
	 * Sums the per-category counts, e.g. categories holding 3 and 5 mangas give 8; an empty list
	 * gives 0.
	 */
	public int getTotalMangaCount(){
		int tt=0;
		for(int i=0;i<getCount();i++){
			tt=tt+getMangaCount(i);
		}
		return tt;
	}
	
	public String getCategoryName(int index){
		if ((index>=0)&&(index<getCount())){
			JSONObject catObj = categories.optJSONObject(index);
			return catObj.optString("catName");
		}
		return "";
	}
	
	/**
	 * Returns null when the category index is out of range, when that category has no "mangas"
	 * array, or when the manga index falls outside it.
	 */
	public JSONObject getManga(int category, int index){
		if ((category>=0)&&(category<getCount())){
			JSONObject catObj = categories.optJSONObject(category);
			JSONArray mangas = catObj.optJSONArray("mangas");
			if ((mangas==null)||(index<0)||(index>=mangas.length())){
				return null;
			}	
			return mangas.optJSONObject(index);
		}
		return null;
	}

	public String getMangaNameAt(int category, int index){
		JSONObject obj = getManga(category, index);
		if (obj!=null){
			return obj.optString("name");
		}
		return "";
	}
	
	public String getMangaName(JSONObject obj){
		if (obj!=null){
			return obj.optString("name");
		}
		else{
			return "";
		}
	}
	public String getCover(JSONObject obj){
		if (obj!=null){
			return obj.optString("cover");
		}
		else{
			return "";
		}
	}
	public String getLatest(JSONObject obj){
		if (obj!=null){
			return obj.optString("latest");
		}
		else{
			return "";
		}
	}
	public String getMangaLink(JSONObject obj){
		if (obj!=null){
			return obj.optString("mJLink");
		}
		else{
			return "";
		}
	}
	public String getSite(JSONObject obj){
		if (obj!=null){
			return obj.optString("site");
		}
		else{
			return "";
		}
	}
	/**
	 * A null object counts as on, but an object lacking "isOn" gives false through optBoolean's
	 * default.
	 */
	public boolean isOn(JSONObject obj){
		if (obj!=null){
			return obj.optBoolean("isOn");
		}
		else{
			return true;
		}
	}
}
