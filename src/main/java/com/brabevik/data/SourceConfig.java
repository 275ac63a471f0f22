/*
 * Wraps the app's remote configuration: a JSON object of global flags, links and ad settings, plus
 * a "mangaSource" array that groups website objects by language through "lan", "cat" and
 * "websites". Lookups by site name go through findWebsite, a case-insensitive scan of every group.
 * Per-site user state, the update date and favorite tags, is written into those same website
 * objects. So save persists that state together with the config, and mergeFrom copies it over from
 * another config. Flat list positions give each language group one header slot followed by its
 * sites.
 */
package com.brabevik.data;

import android.content.Context;

import com.brabevik.download.FileStorage;
import com.brabevik.imanga.SharedApplication;
import com.brabevik.c.AdRemoval;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SourceConfig {

    /**
     * Null when content is null, empty, unparseable or not a JSON object; most getters then fall
     * back to null, "" or a fixed default.
     */
    JSONObject config;
    /**
     * Also null when a parsed config has no "mangaSource" array; every group and site lookup then
     * finds nothing.
     */
    JSONArray sources;

    public SourceConfig(String content) {

        if (content != null) {

            try {
                if (content.length() != 0) {

                    JSONTokener jObj = new JSONTokener(content);
                    Object eachObj = jObj.nextValue();
                    if (eachObj != null) {

                        if (eachObj instanceof JSONObject) {

                            config = (JSONObject) eachObj;

                            sources = config.optJSONArray("mangaSource");
                        }
                    }
                }

            } catch (JSONException ee) {
            }
        }
    }

    /**
     * Also true when nothing parsed, since every count is then 0.
     */
    public boolean hasNoWebsites() {
        return (getWebsiteTotal() == 0);
    }

    /**
     * On by default: a missing config or any value other than "NO" (any case) keeps the banner on.
     */
    public boolean isBannerOn() {
        return ((config == null) || (!config.optString("bannerIsOn").equalsIgnoreCase("NO")));
    }

    /**
     * The opposite default: only an explicit "YES" (any case) enables it.
     */
    public boolean isRe1Enabled() {
        return ((config != null) && (config.optString("inRe1").equalsIgnoreCase("YES")));
    }

    public boolean isOpenUs() {
        return ((config != null) && (config.optString("openUS").equalsIgnoreCase("YES")));
    }

    /**
     * Gives 0 both for an unknown site and for a site with no stored date.
     */
    public long getWebsiteUpdateDate(String name) {
        JSONObject website = findWebsite(name);
        long result = 0;
        if (website != null) {
            result = website.optLong("websiteUpdateDate");
        }
        return result;
    }

    /**
     * Writes into the website object inside config in place, so the date reaches disk only through
     * save; unknown names are ignored.
     */
    public void setWebsiteUpdateDate(String name, long date) {
        JSONObject website = findWebsite(name);
        if (website != null) {
            try {
                website.put("websiteUpdateDate", date);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setFavoriteTags(String name, JSONArray tags) {
        JSONObject website = findWebsite(name);
        if (website != null) {
            try {
                website.put("websiteFavoritTags", tags);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Null for an unknown site or when no tags were ever set.
     */
    public JSONArray getFavoriteTags(String name) {
        JSONObject website = findWebsite(name);
        JSONArray result = null;
        if (website != null) {
            result = website.optJSONArray("websiteFavoritTags");
        }
        return result;
    }

    /**
     * A missing config falls back to the application's default site URL, while a parsed config
     * without the key gives "".
     */
    public String getMangaRefer() {
        String result = null;
        if (config == null) {
            result = SharedApplication.defaultSiteUrl;
        } else {
            result = config.optString("mangaRefer");
        }

        return result;
    }

    public String getLanguage(int index) {
        if (sources != null) {
            if ((index >= 0) && (index < sources.length())) {
                return sources.optJSONObject(index).optString("lan");
            }
        }
        return null;
    }

    public JSONArray getWebsites(int index) {

        if (sources != null) {
            if ((index >= 0) && (index < sources.length())) {
                return sources.optJSONObject(index).optJSONArray("websites");
            }
        }
        return null;
    }

    /**
     * Returns the first name match in group order, ignoring case, so a site listed under two
     * languages resolves to the earlier group. Each group is expected to carry a "websites" array.
     */
    public JSONObject findWebsite(String name) {

        if (sources == null) {
            return null;
        }
        for (int i = 0; i < sources.length(); i++) {

            JSONArray arr = getWebsites(i);
            for (int j = 0; j < arr.length(); j++) {

                JSONObject w = arr.optJSONObject(j);
                String n = w.optString("name");
                if (n.equalsIgnoreCase(name)) {
                    return w;
                }
            }

        }

        return null;
    }

    /**
     * The config holds no separate title, so a site's title is its name as the config spells it.
     */
    public String getWebsiteTitle(String name) {
        JSONObject website = findWebsite(name);
        return website != null ? website.optString("name", name) : name;
    }

    /**
     * True only for an "OKHttp" value of "YES" in any case; unknown sites give false.
     */
    public boolean usesOkHttp(String name) {
        JSONObject website = findWebsite(name);
        if (website != null) {
            String ok = website.optString("OKHttp");
            if ((ok != null) && (ok.equalsIgnoreCase("YES"))) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<String> getWebsiteNames() {
        ArrayList<String> names = new ArrayList<String>();
        if (sources != null) {
            for (int i = 0; i < sources.length(); i++) {
                JSONArray ww = sources.optJSONObject(i).optJSONArray("websites");
                for (int j = 0; j < ww.length(); j++) {
                    names.add(ww.optJSONObject(j).optString("name"));
                }
            }
        }
        return names;
    }

    /**
     * Matches "lan" exactly, case included, and stops at the first matching group.
     */
    public ArrayList<String> getWebsiteNamesByLanguage(String lang) {
        ArrayList<String> names = new ArrayList<String>();
        if ((sources != null) && (lang != null)) {

            for (int i = 0; i < sources.length(); i++) {

                if (lang.equals(sources.optJSONObject(i).optString("lan"))) {
                    JSONArray ww = getWebsites(i);
                    for (int j = 0; j < ww.length(); j++) {
                        names.add(ww.optJSONObject(j).optString("name"));
                    }
                    break;
                }
            }

        }
        return names;
    }

    /**
     * Uses the same case-insensitive scan as findWebsite but returns the enclosing group's "lan".
     */
    public String getLanguageOf(String name) {
        if (sources == null) {
            return null;
        }
        for (int i = 0; i < sources.length(); i++) {

            JSONArray arr = getWebsites(i);
            for (int j = 0; j < arr.length(); j++) {

                JSONObject w = arr.optJSONObject(j);
                String n = w.optString("name");
                if (n.equalsIgnoreCase(name)) {
                    return sources.optJSONObject(i).optString("lan");
                }
            }

        }

        return null;
    }

    /**
     * Returns the enclosing group's "cat" for the first matching site, or null when none matches.
     */
    public String getCategoryOf(String name) {
        if (sources == null) {
            return null;
        }
        for (int i = 0; i < sources.length(); i++) {

            JSONArray arr = getWebsites(i);
            for (int j = 0; j < arr.length(); j++) {

                JSONObject w = arr.optJSONObject(j);
                String n = w.optString("name");
                if (n.equalsIgnoreCase(name)) {
                    return sources.optJSONObject(i).optString("cat");
                }
            }

        }

        return null;
    }

    /**
     * index picks the language group and site picks the position inside it; either out of range
     * gives null.
     */
    public String getWebsiteName(int index, int site) {

        JSONArray arr = getWebsites(index);
        if ((arr != null) && (site >= 0) && (site < arr.length())) {
            return arr.optJSONObject(site).optString("name");
        }

        return null;
    }

    public String getTagsLink(int index, int site) {

        JSONArray arr = getWebsites(index);
        if ((arr != null) && (site >= 0) && (site < arr.length())) {
            JSONObject obj = arr.optJSONObject(site);
            return obj.optString("tagsJlink");
        }

        return null;
    }

    public String getIndexLink(String name) {

        JSONObject w = findWebsite(name);
        if (w != null) {
            return w.optString("indexJlink");
        }
        return null;
    }

    public String getRecommendLink(String name) {

        JSONObject w = findWebsite(name);
        if (w != null) {
            return w.optString("recommendJlink");
        }
        return null;
    }

    public String getUpdateLinkBase(String name) {

        JSONObject w = findWebsite(name);
        if (w != null) {
            return w.optString("updateJlinkBase");
        }
        return null;
    }

    public String getWebsiteIntro(int lang, int index) {

        JSONArray arr = getWebsites(lang);
        if ((arr != null) && (index >= 0) && (index < arr.length())) {

            return arr.optJSONObject(index).optString("intro");
        }

        return null;
    }


    /**
     * Pro users never see a locked site. Otherwise a site is locked when its "locked" value equals
     * "yes" in any case.
     */
    public boolean isLocked(int lang, int index) {


        if (AdRemoval.isProUser()) {
            return false;
        }
        JSONArray arr = getWebsites(lang);
        if ((arr != null) && (index >= 0) && (index < arr.length())) {

            String locked = arr.optJSONObject(index).optString("locked");
            return locked.equalsIgnoreCase("Yes");
        }


        return false;
    }

    public String getCoverRef(String name) {

        JSONObject w = findWebsite(name);
        if (w != null) {
            return w.optString("coverRef");
        }
        return null;
    }

    public String getVersion(String name) {

        JSONObject w = findWebsite(name);
        if (w != null) {
            return w.optString("version");
        }
        return null;
    }

    public int getLanguageCount() {
        if (sources != null) {
            return sources.length();
        } else {
            return 0;
        }
    }

    /**
     * 0 for an out-of-range group or a group without a "websites" array.
     */
    public int getWebsiteCount(int index) {
        JSONArray ww = getWebsites(index);
        if (ww != null) {
            return ww.length();
        } else {
            return 0;
        }
    }

    public int getWebsiteTotal() {

        int count = 0;
        for (int i = 0; i < getLanguageCount(); i++) {
            count += getWebsiteCount(i);
        }
        return count;
    }

    /**
     * Gives each group's header position in the flat list; groups of 3 and 2 sites give [0, 4],
     * because the first group takes slots 0 to 3.
     */
    public ArrayList<Integer> getWebsiteOffsets() {

        ArrayList<Integer> result = new ArrayList<Integer>();
        int offset = 0;
        for (int i = 0; i < getLanguageCount(); i++) {
            result.add(offset);
            offset = offset + 1 + (getWebsiteCount(i));
        }
        return result;
    }

    /**
     * Position in the same flat list. With groups of 3 and 2 sites, the second site of the second
     * group is 4 + 1 + 1 = 6. An unknown name or missing sources gives 0, the first header slot.
     */
    public int indexOfWebsite(String website) {

        if (sources == null) {
            return 0;
        }

        int position = 0;
        for (int i = 0; i < sources.length(); i++) {

            JSONArray ww = getWebsites(i);
            int len = ww.length();
            for (int j = 0; j < len; j++) {
                if (ww.optJSONObject(j).optString("name").equalsIgnoreCase(website)) {
                    return position + 1 + j;
                }
            }
            position += len + 1; //len +1 as language name takes one entry

        }

        return 0;
    }

    /**
     * Returns null without a config, unlike getWebsite and the ad getters, which return "".
     */
    public String getLicensedLink() {
        if (config != null) {
            return config.optString("lisensedJlink");
        } else {
            return null;
        }
    }

    public String getKeywordsLink() {
        if (config != null) {
            return config.optString("keywordsJlink");
        } else {
            return null;
        }
    }

    public String getWebsite() {
        if (config != null) {
            return config.optString("website");
        } else {
            return "";
        }
    }


    // User-Agent Request Header

    public String getUserAgent() {


        String agent = null;
        if (config != null) {
            agent = config.optString("userAgent");
        }
        // Falls back to a fixed desktop Chrome user agent when the config is missing or gives no
        // value.
        if ((agent == null) || (agent.length() == 0)) {
            agent = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.154 Safari/537.36";
        }
        return agent;
    }

    /**
     * Writes the whole config, including stored dates and favorite tags, under the current
     * entrance URL; does nothing without a config.
     */
    public void save(Context context) {
        if (config != null) {
            FileStorage.writeIndexText(context, SharedApplication.currentEntranceUrl, config.toString());
        }
    }

    /**
     * For each site in source, copies its nonzero update date and non-empty favorite tags onto the
     * same-named site here. Sites missing here are skipped inside the setters. Returns early when
     * this config has no groups.
     */
    public void mergeFrom(SourceConfig source) {

        if (sources == null) {
            return;
        }
        for (int i = 0; i < source.sources.length(); i++) {

            JSONArray ww = source.getWebsites(i);
            for (int j = 0; j < ww.length(); j++) {
                JSONObject ww0 = ww.optJSONObject(j);
                String name = ww0.optString("name");
                long websiteUpdateDate = ww0.optLong("websiteUpdateDate");
                JSONArray tags = ww0.optJSONArray("websiteFavoritTags");

                if (websiteUpdateDate != 0) {
                    setWebsiteUpdateDate(name, websiteUpdateDate);
                }
                if ((tags != null) && (tags.length() > 0)) {
                    setFavoriteTags(name, tags);
                }
            }
        }
    }


    public String getFullAd1() {
        if (config != null) {
            return config.optString("fullAd1");
        } else {
            return "";
        }
    }

    public String getFullAd2() {
        if (config != null) {
            return config.optString("fullAd2");
        } else {
            return "";
        }
    }

    public String getBannerType() {
        if (config != null) {
            return config.optString("bannerType");
        } else {
            return "";
        }
    }

    public String getFanId() {
        if (config != null) {
            return config.optString("fanId");
        } else {
            return "";
        }
    }

    public String getApplovin() {
        if (config != null) {
            return config.optString("applovin");
        } else {
            return "";
        }
    }

    /**
     * True only for "YES" in any case; a missing config yields "" and so false.
     */
    public boolean isApplovinOn() {
        String ap = getApplovin();
        if (ap.equalsIgnoreCase("YES")) {
            return true;
        } else {
            return false;
        }
    }


}
