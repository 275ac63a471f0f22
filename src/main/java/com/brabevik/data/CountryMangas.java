/*
 * Parses a JSON array of country entries, each with a "country" code and a "mangas" array of
 * names. getMangasForCountry collects the names that apply to this device. It takes the code from
 * the "countryCode" preference, or from the locale's country when that preference is empty. An
 * entry matches that code, the code from AdRemoval.getCountryCode, or any country ending in "ALL".
 */
package com.brabevik.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CountryMangas {

	/**
	 * Null when the content was empty, unparseable or not a JSON array.
	 */
	JSONArray mangaLists;

	public CountryMangas(String content){
		try{
			if ((content!=null)&&(content.length()!=0)){
			JSONTokener jObj=new JSONTokener(content);
                    	Object eachObj=jObj.nextValue();
                    if (eachObj!=null){

                        	if (eachObj instanceof JSONArray) {

                        	mangaLists=(JSONArray) eachObj;
            		    	}
                    }
			}
                    
		}
                catch (JSONException ee){
                }
	}
	
	public boolean isEmpty(){
		return ((mangaLists==null)||(mangaLists.length()==0));
	}
		
	public ArrayList<String> getMangasForCountry(Context context){
		SharedPreferences spre = PreferenceManager.getDefaultSharedPreferences(context);
		String cc=spre.getString("countryCode","");
        if (TextUtils.isEmpty(cc)) {
            cc = context.getResources().getConfiguration().locale.getCountry();
        }
		String removeAdCode = com.brabevik.c.AdRemoval.getCountryCode();
		ArrayList<String> result = new ArrayList<String>();
		if (!this.isEmpty()){

			for(int i=0;i<mangaLists.length();i++){
					JSONObject obj=mangaLists.optJSONObject(i);
					String country = obj.optString("country");
					// The two code comparisons ignore case, while the "ALL" suffix test is
					// case-sensitive.
					if ((country!=null)&&
					((country.equalsIgnoreCase(cc))||(country.equalsIgnoreCase(removeAdCode))||(country.endsWith("ALL")))
					){
						// Names from every matching entry are appended in array order, so a name
						// listed under two matching countries appears twice.
						ArrayList<String> temp = LanguageMangas.toStringList(obj.optJSONArray("mangas"));
						if (temp!=null){
							result.addAll(temp);
						}
					}
			}
		}
		// Returns an empty list, never null, when nothing matches or nothing parsed.
		return result;
	}
}
