/*
 * Parses a JSON array of entries carrying "name" and "latest" fields. It gives access by index,
 * lookup by name and a capped name list. A failed or non-array parse leaves entries null, which
 * getCount reports as 0.
 */
package com.brabevik.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MangaNameList{
	public JSONArray entries;
	
	public MangaNameList(String content){
		try{
			if ((content!=null)&&(content.length()!=0)){
			JSONTokener jObj=new JSONTokener(content);
                    	Object eachObj=jObj.nextValue();
                        if (eachObj!=null){

                        	if (eachObj instanceof JSONArray) {

                        	entries=(JSONArray) eachObj;
            		    	}
                    }
                        }
		}
		catch (JSONException ee){
		}
	}

	public boolean isEmpty(){
		return ((entries==null)||(getCount()<=0));
	}

	public int getCount(){
		if (entries!=null){
			return entries.length();
		}
		else{
			return 0;
		}
	}
	
	public String getName(int index){
		// Out-of-range indices, including -1, give null.
		if ((index>-1) && (index <getCount())){
			return entries.optJSONObject(index).optString("name");
		}
		return null;
	}

	/**
	 * Returns the "latest" of the first entry with an exactly equal name, or null when none has it.
	 */
	public String getLatestFor(String name){
		if (name==null){
			return null;
		}
		for(int i=0;i<getCount();i++){
			JSONObject obj = entries.optJSONObject(i);
			if (name.equals(obj.optString("name"))){
				return obj.optString("latest");
			}
		}
		return null;
	}
	
	/**
	 * Stops at 999 names, so an array of 1200 entries yields only its first 999.
	 */
	public List<String> getNames(){
		List<String> nn = new ArrayList<String>(); 
		int count=getCount();
		if (count>999){
			count=999;
		}
		
		for(int i=0;i<count;i++){
			String temp = getName(i);
			if (temp!=null){
				nn.add(temp);
			}
		}
		return nn;
	}
}
