/*
 * Parses a JSON object holding two arrays, "recommends" and "allTags", of tag objects with
 * "tagName" and "tJLink". Each array has its own count and its own by-index name and link
 * accessors. Each index is checked against that array's own count, so a missing array or an
 * out-of-range index gives null.
 */
package com.brabevik.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RecommendTags{
	
	/**
	 * Both arrays stay null when the content is empty, unparseable or not a JSON object.
	 */
	JSONArray recommends;
	JSONArray allTags;

	public RecommendTags(String content){
	
		try{
			if ((content!=null)&&(content.length()!=0)){
	            JSONTokener jObj=new JSONTokener(content);
            	Object eachObj=jObj.nextValue();
            	if (eachObj!=null){

                	if (eachObj instanceof JSONObject) {

						JSONObject jbj=(JSONObject)eachObj;
						//initial arrays
						recommends = jbj.optJSONArray("recommends");
						allTags = jbj.optJSONArray("allTags");
					}
				}
			}
		}
		catch(JSONException e){
		}
	}

	/**
	 * Counts as empty when either array is missing, even though the other one's accessors still
	 * return data.
	 */
	public boolean isEmpty(){return ((recommends==null)||(allTags==null));}
	
	public int getRecommendCount(){
		if(recommends!=null){
			return recommends.length();
		}
		else{
			return 0;
		}
	}
	
	public int getTagCount(){
		if(allTags!=null){
			return allTags.length();
		}
		else{
			return 0;
		}
	}

	public String getRecommendTagName(int i){
		if ((i>=0) && (i< getRecommendCount())){
			return recommends.optJSONObject(i).optString("tagName");
		}
		return null;
	}
	
	public String getRecommendTagLink(int i){
		if ((i>=0) && (i< getRecommendCount())){
			return recommends.optJSONObject(i).optString("tJLink");
		}
		return null;
	}

	public String getTagName(int i){
		if ((i>=0) && (i< getTagCount())){
			return allTags.optJSONObject(i).optString("tagName");
		}
		return null;
	}
	
	public String getTagLink(int i){
		if ((i>=0) && (i< getTagCount())){
			return allTags.optJSONObject(i).optString("tJLink");
		}
		return null;
	}
	
	/**
	 * One name per tag in array order; empty when "allTags" is missing.
	 */
	public ArrayList<String> getTagNames(){
		ArrayList<String> tagnames = new ArrayList<String>();
		for(int i=0;i<getTagCount();i++){
			tagnames.add(allTags.optJSONObject(i).optString("tagName"));
		}
		return tagnames;
	}

}
