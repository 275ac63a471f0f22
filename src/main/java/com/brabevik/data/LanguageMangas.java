/*
 * Parses a JSON array of language entries, each with a "lan" string and a "mangas" array of names.
 * getMangasForLanguage returns the names of the first entry whose "lan" contains the requested
 * language. The static toStringList turns a JSON array into a string list and is also used by
 * CountryMangas.
 */
package com.brabevik.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LanguageMangas {

	JSONArray languages;

	public LanguageMangas(String content){
		try{
			if ((content!=null)&&(content.length()!=0)){
			JSONTokener jObj=new JSONTokener(content);
                    	Object eachObj=jObj.nextValue();
                    if (eachObj!=null){

                        	if (eachObj instanceof JSONArray) {

                        	languages=(JSONArray) eachObj;
            		    	}
                    }
			}                    
		}
                catch (JSONException ee){
                }
	}
	
	public boolean isEmpty(){
		return ((languages==null)||(languages.length()==0));
	}
	
	public ArrayList<String> getMangasForLanguage(String language){
		
		if (!this.isEmpty()){

			for(int i=0;i<languages.length();i++){
					JSONObject obj=languages.optJSONObject(i);
					String lan = obj.optString("lan");
					// A substring test, so asking for "en" also matches a "lan" of "en-US".
					if (lan.contains(language)){
						return toStringList(obj.optJSONArray("mangas"));
					}
			}
		}
		// Null, not an empty list, when nothing parsed or no entry matches.
		return null;
	}
	
	/**
	 * Reads each element with optString, keeping array order and length.
	 */
	public static ArrayList<String> toStringList(JSONArray arr){
		
		ArrayList<String> li = new ArrayList<String>();
		for(int i=0;i<arr.length();i++){
			li.add(arr.optString(i));
		}
		return li;
	}
}
