/*
 * Holds one manga's details parsed from a JSON object. It copies text and flag fields into public
 * fields and keeps the "chs" array of chapter objects for access by index or by name. The
 * constructor returns early on null, empty or non-object input, and it swallows parse errors. In
 * those cases every field keeps its Java default, null or false. Rating comes from key "r" and
 * rating count from "rn". Each chapter object supplies "cName", "cJLink" and "cTitle".
 */
package com.brabevik.data;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MangaInfo{

	public String intro;
	public String updateTime;
	public String rating;
	public String ratingCount;
	public String views;
	public String ref;
	public String author;
    public String cover;
	public String genres;
	public boolean enabled;
	public boolean pageRef;
    public JSONArray readers;
	/**
	 * Null when the JSON has no "chs" array; the index accessors go through getChapterCount, which
	 * returns 0 in that case.
	 */
	JSONArray chapters;
	
	public MangaInfo(String bodyString){
		if (bodyString==null){
			return;
		}

		try{
			if (bodyString.length() == 0){
				return;
			}
	
	                JSONTokener jObj=new JSONTokener(bodyString);
        	        Object eachObj=jObj.nextValue();
                	if (eachObj==null){
				return;
			}

			if (eachObj instanceof JSONObject) {

                        JSONObject jsonObj=(JSONObject) eachObj;
			// optString yields "" for missing keys, so once an object is parsed these string
			// fields are non-null even when the keys are absent.
			ref = jsonObj.optString("ref");
			intro = jsonObj.optString("intro");
			author = jsonObj.optString("author");
                        rating = jsonObj.optString("r");
                        ratingCount = jsonObj.optString("rn");
                        views = jsonObj.optString("views");
			enabled = jsonObj.optBoolean("isOn");
			pageRef = jsonObj.optBoolean("isPageRef");
			genres = jsonObj.optString("genres");
			updateTime = jsonObj.optString("updateTime");
			cover = jsonObj.optString("cover");
			chapters=jsonObj.optJSONArray("chs");
            readers = jsonObj.optJSONArray("peopleRead");
			}
		}
		catch (JSONException ee){
		}	
	}

	
	/**
	 * True only when no object was parsed. After a successful parse intro and author are at least
	 * "", so this returns false even for an object with no chapters.
	 */
	public boolean isEmpty(){
		return ((intro==null)&&(author==null)&&(getChapterCount()==0));
	 }
			
	public int getChapterCount(){
		if (chapters!=null){
			return chapters.length();
		}
		else{
			return 0;
		}
	}

	public String getChapterName(int index){
		if ((index>=0)&&(index<getChapterCount())){
			JSONObject obj=chapters.optJSONObject(index);
			if (obj!=null){
				return obj.optString("cName");
			}
		}
		return null;
	}
	
    /**
     * Linear scan for the first chapter whose "cName" equals the argument exactly, case included;
     * -1 means no match.
     */
    public int indexOfChapter(String chapterName){
        int index = -1;
        for (int i=0;i<chapters.length();i++){
			JSONObject obj=chapters.optJSONObject(i);
			if (obj!=null){
			String cn = obj.optString("cName");
			if ((cn!=null)&&(cn.equals(chapterName))){
				return i;
				}
			}
		}

        return index;
    }

	
	public String getChapterLink(int index){
		if ((index>=0)&&(index<getChapterCount())){
			JSONObject obj=chapters.optJSONObject(index);
			if (obj!=null){
				return obj.optString("cJLink");
			}
		}
		return null;
	}

	public String getChapterTitle(int index){
		if ((index>=0)&&(index<getChapterCount())){
			JSONObject obj=chapters.optJSONObject(index);
			if (obj!=null){
				return obj.optString("cTitle");
			}
		}
		return null;
	}
	
	/**
	 * A set, so duplicate chapter names collapse and the array order is not kept.
	 */
	public HashSet<String> getChapterNames(){
        HashSet<String> result = new HashSet<String>();
        for(int i=0;i<getChapterCount();i++){
                result.add(chapters.optJSONObject(i).optString("cName"));
        }
        return result;
	}
}
