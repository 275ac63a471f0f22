/*
 * Application singleton that starts the app's libraries and keeps app-wide static state:
 * preferences, the parsed source configuration and a greenDAO catalogue database named "<site>-db"
 * for the site in use. performOnCreate sets instance, appContext and prefs first, and the static
 * helpers rely on those fields. The entrance URL picked by applyEntranceUrl locates the
 * configuration, which is read from a cached index file and then refreshed over the network.
 * checkDbUpdate fills the catalogue either by a full reload through an async request or by
 * fetching a dated gzip batch on a single-thread executor. Load progress goes out as local
 * "createDBBr" broadcasts.
 */
package com.brabevik.imanga;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteFullException;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.brabevik.ads.AdUtil;
import com.brabevik.data.CountryMangas;
import com.brabevik.data.MangaNameList;
import com.brabevik.data.RecommendTags;
import com.brabevik.data.SourceConfig;
import com.brabevik.download.FavoriteManager;
import com.brabevik.download.FileStorage;
import com.brabevik.greendao.Comic;
import com.brabevik.greendao.ComicDao;
import com.brabevik.greendao.DaoMaster;
import com.brabevik.greendao.DaoSession;
import com.brabevik.greendao.UpgradeHelper;
import com.brabevik.imanganew.R;
import com.brabevik.ireader.MangaReader;
import com.brabevik.d.PassThroughInterceptor;
import com.brabevik.c.AdRemoval;
import com.brabevik.c.HttpClient;
import com.brabevik.c.ThemeUtils;
import com.facebook.ads.AudienceNetworkAds;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.parse.Parse;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class SharedApplication extends Application {

    public static String entranceUrlGlobal = "https://storage.example/entry/AppEntrance_play7_1.gz";
    public static String entranceUrlChina = "https://cn-storage.example/AppEntrance_an_cn.gz";
    /**
     * Read by loadSiteConfig and getSiteConfig; it keeps the global value unless applyEntranceUrl
     * or test mode replaces it.
     */
    public static String currentEntranceUrl = "https://storage.example/entry/AppEntrance_play7_1.gz";
    
    public static String defaultSiteUrl = "http://www.site.example";

    /**
     * Upper bound for the day-based batch number built in buildDbDownloadUrl.
     */
    public static int maxUpdateDays = 40;
    /**
     * Handles for the current site's database; initDatabase replaces them together, and
     * getComicDao, checkDbUpdate and searchComics call it when they find them unset.
     */
    public static SQLiteDatabase writableDatabase;
    public static DaoMaster daoMaster;
    public static DaoSession daoSession;
    static ComicDao comicDao;
    /**
     * Assigned in performOnCreate; the static getters below read it directly, so they need the
     * application to have been created.
     */
    public static SharedPreferences prefs;
    public static RecommendTags tagData;
    public static Context appContext;
    static SourceConfig siteConfig;
    int pendingCount;
    private AdUtil adUtil;

    /**
     * One worker thread, so the batch loads and cache refreshes queued through getExecutor run one
     * at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static String overseasEntranceUrl = "https://storage.example/entry/AppEntrance_play7_1.gz";

    public static String testEntranceUrl = "https://storage.example/entry/AppEntrance_play7_1.gz";
    /**
     * When set, performOnCreate and applyEntranceUrl switch to testEntranceUrl,
     * checkCountryRedirect does its work, and broadcastDbStatus stays silent while inHere holds.
     */
    public static boolean testMode;

    public static boolean initialized;
    /**
     * Set in performOnCreate; getInstance returns null before that.
     */
    private static SharedApplication instance;

    public static SharedApplication getInstance() {
        return instance;
    }

    /**
     * MultiDex is installed here, before any other class loading in onCreate.
     */
    @Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
        MultiDex.install(this);
	}

    /**
     * Matches on the package part of the flattened component name, so only activities whose class
     * name starts with com.brabevik count.
     */
    boolean isAppActivity(Activity activity) {
        return activity.getComponentName().toString().contains("/com.brabevik");
    }

    /**
     * Each ad helper creates the AdUtil lazily and reuses it; the ad unit id comes from
     * siteConfig, with an empty id while no configuration is loaded.
     */
    void loadInterstitialAd(Activity activity) {
        if (adUtil == null) adUtil = new AdUtil();
        adUtil.loadInterstitialAd(activity, siteConfig != null ? siteConfig.getFullAd1() : "");
    }

    public void destroyInterstitial() {
        if (adUtil == null) adUtil = new AdUtil();
        adUtil.destoryInterstitial();
    }

    public void showInterstitialAd(Activity activity) {
        if (adUtil == null) adUtil = new AdUtil();
        adUtil.showInterstitialAd(activity, siteConfig != null ? siteConfig.getFullAd1() : "");
    }

    /**
     * Opens or creates the "<site>-db" file and rebuilds the DaoMaster, session and ComicDao on
     * it. A null or empty site name leaves the previous handles in place. Calling it for another
     * site swaps every static handle to that site's database.
     */
    public static void initDatabase(String siteName) {
        if (siteName != null && siteName.length() > 0) {
            UpgradeHelper helper = new UpgradeHelper(appContext, siteName + "-db", null); //create database db file if not exist
            try {
                writableDatabase = helper.getWritableDatabase();
            } catch (SQLiteDatabaseLockedException e) {
                // Ignored: the database is locked
            }
            daoMaster = new DaoMaster(writableDatabase);
            daoSession = daoMaster.newSession();
            comicDao = daoSession.getComicDao();
        }
    }

    /**
     * Opens the current site's database on first use.
     */
    public static ComicDao getComicDao() {
        if (comicDao == null) {
            initDatabase(getCurrentWebsite());
        }
        return comicDao;
    }

    /**
     * Acts only in test mode while inHere is still set, and stops if the config enables re1. It
     * clears inHere when the config opens US or lists no websites, and otherwise only when a
     * stored country code exists and is not US. For example a stored "DE" clears it, while "US" or
     * no code leaves it set.
     */
    public static void checkCountryRedirect() {
        if (!testMode || !isInHere()) return;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        String countryCode = settings.getString("countryCode", "");
        boolean isRe1Enabled = siteConfig.isRe1Enabled();
        boolean isOpenUs = siteConfig.isOpenUs();
        if (isRe1Enabled) return;

        if (isOpenUs || siteConfig.hasNoWebsites()) {
            // The flag is committed before broadcasting because broadcastDbStatus drops broadcasts
            // while test mode and inHere both hold; with inHere now false, status 2 is sent.
            prefs.edit().putBoolean("inHere", false).commit();
            broadcastDbStatus(2);
        } else {
            if (!TextUtils.isEmpty(countryCode) && !countryCode.equalsIgnoreCase("US")) {
                prefs.edit().putBoolean("inHere", false).commit();
                broadcastDbStatus(2);
            }
        }
    }

    public static boolean isInHere() {
        // True when the preference has never been written.
        return prefs.getBoolean("inHere", true);
    }

    @Override
    public void onCreate() {
        // Logs and notifies the DexBridge hook first, then hands all start-up work to
        // performOnCreate.
        Logger.d("SafeDK|SafeDK: App> Lcom/brabevik/imanga/SharedApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        performOnCreate(this);
    }

    /**
     * Lets the static performOnCreate reach Application.onCreate, which only an instance method
     * can call through super.
     */
    private void callSuperOnCreate() {
        super.onCreate();
    }

    /**
     * Drops a single leading 第 character when present; null is returned unchanged.
     */
    public static String stripChapterPrefix(String title) {
        if (title != null && title.startsWith("第")) {
            title = title.substring(1);
        }
        return title;
    }

    /**
     * True only when both titles are non-empty and, after stripping the prefix, neither contains
     * the other. For example "第5" and "5" both become "5", so the result is false; "Vol 3" against
     * "Vol 4" gives true; a null or empty title gives false.
     */
    public static boolean isDifferentTitle(String name, String verifyName) {
        return verifyName != null
                && name != null
                && name.length() > 0
                && verifyName.length() > 0
                && !stripChapterPrefix(verifyName).contains(stripChapterPrefix(name))
                && !stripChapterPrefix(name).contains(stripChapterPrefix(verifyName));
    }

    void showUpdateNotification(String message) {
        Intent intent = new Intent(getApplicationContext(), EntranceAC.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        String id = "manga_update_channel";
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        NotificationCompat.Builder builder;

        // From Android O on, a notification needs a channel, so the channel is registered before
        // the builder is made for its id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(getApplicationContext(), id);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
        }

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                .setTicker(message)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getResources().getString(R.string.noti_update_title))
                .setContentText(message)
                .setSound(uri);
        notification = builder.build();
        // The fixed id 101 makes each new update notification replace the previous one instead of
        // stacking.
        mNotificationManager.notify(101, notification);
    }

    /**
     * Sends "createDBBr" with the status under "createDBStatus". Callers here send 0 when a load
     * starts, 1 on success, -1 on failure and 2 when checkCountryRedirect clears inHere.
     */
    static void broadcastDbStatus(int status) {
        if (testMode && isInHere()) return; //Do not broadcast
        Intent dbBroadcast = new Intent("createDBBr");
        dbBroadcast.putExtra("createDBStatus", status);
        LocalBroadcastManager.getInstance(appContext)
                .sendBroadcast(dbBroadcast);
    }

    /**
     * Tells listeners that tagData has been replaced; loadWebsiteTags sends it right after parsing
     * the cached tags.
     */
    void broadcastTagChanged() {
        Intent sChangedBroadcast = new Intent("tagDataChanged");
        LocalBroadcastManager bcastManager = LocalBroadcastManager.getInstance(this);
        bcastManager.sendBroadcast(sChangedBroadcast);
    }

    /**
     * Starts a full catalogue reload: it announces status 0, empties the current table, version
     * row included, then requests the URL asynchronously for RemoteDataResponseHandler.
     */
    public void reloadComicsFromUrl(String url) {
        broadcastDbStatus(0);
        if (comicDao != null) comicDao.deleteAll();
        HttpClient.requestAsync(url, new RemoteDataResponseHandler(this));
    }

    /**
     * Streams a JSON array of comic objects so the whole file never sits in memory. Entries
     * missing a name or mJLink are skipped. Field values carry over from the previous object when
     * an object omits them, because the variables are declared outside the loop. An IOException
     * discards the whole batch, since the insert happens only after the array closes, and gives
     * false.
     */
    boolean importComicsFromStream(InputStream zIn) {
        com.google.gson.stream.JsonReader jReader = new com.google.gson.stream.JsonReader(new InputStreamReader(zIn));
        ArrayList<Comic> comicList = new ArrayList<Comic>();
        try {
            String name = "", mJLink = "", genres = "", cover = "", latest = "", author = "";
            int rn = 0;
            boolean isOn = false;
            jReader.beginArray();
            while (jReader.hasNext()) {
                jReader.beginObject();
                while (jReader.hasNext()) {
                    String field = jReader.nextName();
                    if (field.equals("name")) name = jReader.nextString();
                    else if (field.equals("mJLink")) mJLink = jReader.nextString();
                    else if (field.equals("rn")) {
                        String rnText = jReader.nextString();
                        // A value that fails to parse, such as "abc", stores 10000; nextString
                        // also accepts a JSON number, so 12 and "12" both give 12.
                        rn = 10000;
                        try {rn = Integer.parseInt(rnText);}catch (NumberFormatException e){}
                    }
                    else if (field.equals("genres")) genres = jReader.nextString();
                    else if (field.equals("cover")) cover = jReader.nextString();
                    else if (field.equals("latest")) latest = jReader.nextString();
                    else if (field.equals("author")) author = jReader.nextString();
                    else if (field.equals("isOn")) isOn = jReader.nextBoolean();
                    else jReader.skipValue();
                }
                jReader.endObject();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mJLink)) {
                    Comic mangaObj = new Comic(null, name, author, cover, latest,
                            mJLink, genres, rn, isOn);
                    comicList.add(mangaObj);
                }
            }
            jReader.endArray();
            comicDao.insertInTx(comicList);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Unlike the stream import, every JSON object is stored, even one without a name, because
     * optString gives an empty string, optInt 0 and optBoolean false for missing fields. An entry
     * that is not an object is skipped.
     */
    public void saveComicsFromJson(MangaNameList jsonData, final ComicDao dao) {
        int dataCount = jsonData.getCount();
        ArrayList<Comic> daoList = new ArrayList<Comic>();
        for (int i=0; i<dataCount; i++) {
            JSONObject jsonObj = jsonData.entries.optJSONObject(i);
            if (jsonObj != null) {
                String name = jsonObj.optString("name");
                String mJLink = jsonObj.optString("mJLink");
                int rn = jsonObj.optInt("rn");
                String cover = jsonObj.optString("cover");
                String author = jsonObj.optString("author");
                String latest = jsonObj.optString("latest");
                String genres = jsonObj.optString("genres");
                boolean isOn = jsonObj.optBoolean("isOn");
                Comic item = new Comic(null, name, author, cover, latest,
                                              mJLink, genres, rn, isOn);
                daoList.add(item);
            }
        }
        try {
            dao.insertInTx(daoList);
        } catch (SQLiteFullException e) {
            new Handler(Looper.getMainLooper()).post(new LowStorageToastRunnable(this));
        }
    }

    /**
     * Chooses by row count between a full reload and an incremental batch. An empty table, or one
     * with 50000 rows or more, is refilled from the site's entrance index. Any count in between,
     * such as 1200, queues the dated batch from buildDbDownloadUrl on the executor. The check time
     * is saved under updateDBTime in every case, even when no URL was found.
     */
    public void checkDbUpdate() {

        if (comicDao == null) {
            initDatabase(getCurrentWebsite());
        }

        if (comicDao.count() == 0 || comicDao.count() >= 50000) {
            String entranceUrl = getCurrentEntranceUrl();
            if (entranceUrl != null) {
                reloadComicsFromUrl(entranceUrl);
            }
        } else {
            String zipUrl = buildDbDownloadUrl(getCurrentWebsite());
            if (zipUrl != null) {
                getExecutor().execute(new DataLoadRunnable(this, zipUrl));
            }
        }

        PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext()).edit()
                .putLong("updateDBTime", System.currentTimeMillis())
                .commit();
    }

    /**
     * Download-and-import for one site key: it resolves the key's index link, unzips the stream as
     * gzip and imports it on the calling thread. The version from the config is saved only after a
     * successful import. A missing stream, a bad gzip header or a parse error all end in status
     * -1.
     */
    void downloadAndImportDb(String dbUrl) {
        broadcastDbStatus(0);
        InputStream in = HttpClient.openStream(getSiteConfig().getIndexLink(dbUrl));
        GZIPInputStream zIn = null;
        if (in != null) {
            try {
                zIn = new GZIPInputStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (zIn != null && importComicsFromStream(zIn)) {
            saveDbVersion(getSiteConfig().getVersion(dbUrl));
            broadcastDbStatus(1);
        } else {
            broadcastDbStatus(-1);
        }
    }

    void updateDbAsync(String updateUrl) {
        // The task waits behind any pending work on the single executor thread.
        getExecutor().execute(new CacheRefreshRunnable(this, updateUrl));
    }

    /**
     * Fetches the dated batch file of every other site in the favourites; a site with no batch URL
     * is skipped.
     */
    public void refreshOtherWebsites(boolean isAsync) {
        String currentWebsite = getCurrentWebsite();
        for (String siteName : FavoriteManager.getTags()) {
            if (siteName != null && !siteName.equals(currentWebsite)) {
                String updateUrl = buildDbDownloadUrl(siteName);
                if (updateUrl == null) continue;
                // Each site gets its own callback carrying the site name, so responses for
                // different sites stay apart.
                HttpClient.requestAsync(updateUrl, new OtherSiteRefreshCallback(this, siteName));
            }
        }
    }

    void notifyFavoriteUpdates(MangaNameList jsonData, String siteName) {
        // Posts the parsed list to the main thread, where FavoriteUpdateNotifyRunnable handles it
        // for that site.
        new Handler(getMainLooper()).post(new FavoriteUpdateNotifyRunnable(this, siteName, jsonData));
    }

    /**
     * Opens the named site's database on its own helper and session, so its rows can be deleted
     * without replacing the static handles of the current site. A null or empty name does nothing.
     */
    public static void clearDatabaseFor(String siteName) {
        if (siteName != null && siteName.length() > 0) {
            UpgradeHelper helper = new UpgradeHelper(appContext, siteName + "-db", null); //create database db file if not exist
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster dMaster = new DaoMaster(db);
            DaoSession dSession = dMaster.newSession();
            ComicDao dao = dSession.getComicDao();
            dao.deleteAll();
        }
    }

    public void loadSiteConfig() {
        // The cached index file is parsed at once, so configuration reads work before the network
        // answers; ConfigResponseHandler then receives the fresh copy.
        siteConfig = new SourceConfig(FileStorage.readIndexFile(getApplicationContext(), currentEntranceUrl));
        HttpClient.requestAsync(currentEntranceUrl, new ConfigResponseHandler(this));
    }

    /**
     * Uses the same cached-then-refresh pattern for tags: cached text is parsed and announced at
     * once, and TagDataResponseHandler gets the fresh copy. Nothing happens when no tag link has
     * been saved.
     */
    public void loadWebsiteTags() {
        String tagJlink = getTagJlink();
        if (tagJlink != null) {
            tagData = new RecommendTags(FileStorage.readIndexText(getApplicationContext(), tagJlink));
            broadcastTagChanged();
            HttpClient.requestAsync(tagJlink, new TagDataResponseHandler(this, tagJlink));
        }
    }

    public static String getTagJlink() {
        return prefs.getString("websiteTagJlink", null);
    }

    /**
     * Writes the tag link and site name in one commit, and neither when either is null, so this
     * method never updates one without the other.
     */
    public static void saveTagJlink(String jLink, String siteName) {
        if (jLink != null && siteName != null) {
            prefs.edit().putString("websiteTagJlink", jLink).putString("websiteInUse", siteName).commit();
        }
    }

    public static String getCurrentWebsite() {
        // When no site has been saved, the default depends on whether the device locale is
        // Chinese.
        String defaultSite = AdRemoval.isChineseLocale() ? "dmzj" : "mangahere";
        return prefs.getString("websiteInUse", defaultSite);
    }

    public static String getCurrentEntranceUrl() {
        return getSiteConfig().getIndexLink(getCurrentWebsite());
    }

    /**
     * Picks the first language entry that equals or contains the device's display language name,
     * or that contains HK when the name contains TW. On a zh-Hant device, the name is first
     * replaced by a fixed string. The first website of that language becomes current. For example,
     * the languages [English, Français] with the name Français give index 1 and that language's
     * website 0.
     */
    public void selectLanguageSite(SourceConfig config) {

        String name = AdRemoval.getDisplayLanguageName();
        if (AdRemoval.getLanguageTag().equalsIgnoreCase("zh-Hant")) name = "中文（简体中文）";
        int idx = 0;
        for (idx = 0; idx < config.getLanguageCount(); idx++) {
            String langStr = config.getLanguage(idx);
            if (name != null && langStr != null &&
                    (langStr.equalsIgnoreCase(name)
                            || langStr.contains(name)
                            || (name.contains("TW") && langStr.contains("HK")))) {
                break;
            }
        }
        // With no match the loop ends at the count, so the first language is used; an empty
        // language list saves nothing.
        if (idx >= config.getLanguageCount() ) idx = 0;
        if (config.getLanguageCount() > 0) {
            String tagJlink = config.getTagsLink(idx, 0);
            String siteName = config.getWebsiteName(idx, 0);
            saveTagJlink(tagJlink, siteName);
        }
    }

    /**
     * Built lazily from the cached index file, and rebuilt whenever the current config lists no
     * websites; it is never null on return.
     */
    public static SourceConfig getSiteConfig() {
        if (siteConfig == null || siteConfig.hasNoWebsites()) {
            siteConfig = new SourceConfig(FileStorage.readIndexFile(appContext, currentEntranceUrl));
        }
        return siteConfig;
    }

    /**
     * Builds the batch file URL for a site from its update link base, or returns null when the
     * site has none. Worked example: a last update 3.5 days ago gives 3 whole days, so batchNo is
     * 4 and the URL ends in "4.gz". A zero or negative date gives batch 1, and 100 days gives 101,
     * which is capped to 40.
     */
    public String buildDbDownloadUrl(String siteName) {
        SourceConfig config = getSiteConfig();
        siteConfig = config;

        if (config == null) {
            return null;
        }

        long updateDate = config.getWebsiteUpdateDate(siteName);
        String indexLink = config.getUpdateLinkBase(siteName);
        // one batch per day since the site's last update, capped at maxUpdateDays
        long batchNo = 1 + (updateDate <= 0 ? 0 : (System.currentTimeMillis() - updateDate) / (1000 * 60 * 60 * 24));
        if (batchNo > maxUpdateDays) batchNo = maxUpdateDays;
        if (batchNo > maxUpdateDays || batchNo < 0 || indexLink == null) return null;
        return String.format(Locale.US, "%s%d.gz", indexLink, batchNo);
    }

    public static void loadImage(String url, Context context) {
        // A null or empty URL is ignored; otherwise ImageLoadCallback handles the async response.
        if (TextUtils.isEmpty(url)) return;
        HttpClient.getAsyncClient().get(url, new ImageLoadCallback(context, url));
    }

    /**
     * Uses the config's manga referer, or defaultSiteUrl when that is null or empty.
     */
    public static String getServerUrl() {
        SourceConfig config = getSiteConfig();
        siteConfig = config;

        if (config != null) {
            String siteString = config.getMangaRefer();
            if (siteString != null && siteString.length() > 0) {
                return siteString;
            }
        }
        return defaultSiteUrl;
    }

    public static String getCoverReferer(String name) {
        SourceConfig config = getSiteConfig();
        siteConfig = config;
        // Gives an empty referer while the configuration lists no websites.
        if (config == null || config.hasNoWebsites()) {
            return "";
        } else {
            return config.getCoverRef(name);
        }
    }

    /**
     * An empty result is not kept, so the next call reads the licensed list again.
     */
    private static ArrayList<String> cachedCategories;
    public static ArrayList<String> loadCategories(Context context) {
        if (cachedCategories == null || cachedCategories.size() == 0) {
            cachedCategories = new CountryMangas(FileStorage.readIndexText(context, getSiteConfig().getLicensedLink()))
                    .getMangasForCountry(SharedApplication.appContext);
        }
        return cachedCategories;
    }

    /**
     * Reads the saved theme mode, which defaults to the third entry of theme_mode_value. The first
     * two entries select light and dark. The third entry, or any unknown value, applies nothing
     * and leaves the current mode.
     */
    void applyThemeMode(SharedPreferences sharedPreferences) {
        String[] values = getResources().getStringArray(R.array.theme_mode_value);
        String themMode = sharedPreferences.getString("themMode", values[2]);
        if (themMode.equalsIgnoreCase(values[0])) {
            ThemeUtils.applyThemeMode("light");
        }
        else if (themMode.equalsIgnoreCase(values[1])) {
            ThemeUtils.applyThemeMode("dark");
        }
        else if (themMode.equalsIgnoreCase(values[2])) {
        }
    }

    /**
     * Matches the filter anywhere in the name or author with SQLite LIKE, which ignores ASCII
     * case. The filter is bound as an argument, yet % or _ inside it still act as wildcards. The
     * caller owns the returned cursor and must close it.
     */
    public static Cursor searchComics(String filterStr) {
        String nameClause = ComicDao.Properties.Name.columnName + " like ?";
        String authorClause = ComicDao.Properties.Author.columnName + " like ?";
        String where = nameClause + " OR " + authorClause;
        String[] selectionArgs = new String[]{"%" + filterStr + "%", "%" + filterStr + "%"};
        if (writableDatabase == null || comicDao == null) {
            initDatabase(getCurrentWebsite());
        }
        return writableDatabase.query(comicDao.getTablename(), comicDao.getAllColumns(), where, selectionArgs, null, null, null);
    }

    /**
     * Replaces rows by name: rows whose name is in the incoming list are deleted, then every entry
     * of the list is inserted, and other rows stay. The delete and the insert run as separate
     * transactions.
     */
    public void replaceComics(MangaNameList mangaList, final ComicDao dao) {

        List<String> mangaNames = mangaList.getNames();
        List<Comic> currentComics = dao.queryBuilder()
                .where(ComicDao.Properties.Name.in(mangaNames))
                .list();
        dao.deleteInTx(currentComics);

        saveComicsFromJson(mangaList, dao);
    }

    public static String getUserAgent() {
        SourceConfig config = getSiteConfig();
        siteConfig = config;
        // The hard-coded browser string is returned only when there is no config.
        if (config != null) return config.getUserAgent();
        return "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.154 Safari/537.36";
    }

    /**
     * Builds a new map on each call; Referer is added only for a non-empty value, while User-Agent
     * is always set.
     */
    public static Map<String, String> getRequestHeaders(String refer) {
        Map<String, String> requestHeaders = new HashMap<String, String>();
        if (refer != null && refer.length() > 0) {
            requestHeaders.put("Referer", refer);
        }
        String userAgent = getUserAgent();
        requestHeaders.put("User-Agent", userAgent);
        return requestHeaders;
    }

    /**
     * Later checks override earlier ones. A Chinese-locale device without showAllSource that
     * reports no country or CN gets the China URL. Any other non-empty country code gets the
     * overseas URL, and test mode wins over both. For example, a Chinese-locale device reporting
     * US ends with the overseas URL, and a non-Chinese device with no country code keeps the
     * current value.
     */
    public static void applyEntranceUrl() {
        String cCode = AdRemoval.getCountryCode();
        if (AdRemoval.isChineseLocale() && !prefs.getBoolean("showAllSource", false) &&
                (TextUtils.isEmpty(cCode) || cCode.equalsIgnoreCase("CN"))
                ) {
            currentEntranceUrl = entranceUrlChina;
        }
        if (!TextUtils.isEmpty(cCode) && !cCode.equalsIgnoreCase("CN")) {
            currentEntranceUrl = overseasEntranceUrl;
        }

        if (testMode) currentEntranceUrl = testEntranceUrl;
    }

    /**
     * Makes the named site the current one: its tags, its "<site>-db" catalogue (kept up to date) and a fresh
     * image loader. An unknown name changes nothing.
     */
    public void switchWebsite(String name) {
        JSONObject site = getSiteConfig().findWebsite(name);
        if (site == null) return;
        // Saved before loadWebsiteTags, which reads the link back from preferences, and before
        // initDatabase opens the database for the new name.
        saveTagJlink(site.optString("tagsJlink"), name);
        initDatabase(name);
        loadWebsiteTags();
        scheduleDbUpdate(name);
        DisplayHelper.initImageLoader(this, true);
    }

    /** Makes the given folder the download storage and points the image loader at it. */
    public static void switchStorage(String path) {
        prefs.edit().putString("storagePath", path).commit();
        MangaReader.reinitImageLoader(1, appContext);
    }

    public void scheduleDbUpdate(String currentWebsite) {
        // The site name goes to CacheRefreshRunnable as its update key.
        updateDbAsync(currentWebsite);
    }

    /**
     * Compares the config's version for the current site with the version row in the table. An
     * update is needed when the local version is positive and lower, as with local 1.2 against
     * remote 1.5, or when it is -1 because the row is missing or unreadable. A local 0 never
     * updates, and an unparsable remote version counts as 0. An empty table skips the check and
     * returns false.
     */
    public boolean checkDbNeedsUpdate(String currentWebsite, boolean async) {
        boolean needsUpdate = false;
        long comicCount = comicDao.count();
        if (comicCount > 0 && siteConfig != null) {
            float remoteVer = 0;
            try {
                String remVerStr = siteConfig.getVersion(getCurrentWebsite());
                remoteVer = remVerStr != null ? Float.valueOf(remVerStr).floatValue() : 0;
            } catch (NumberFormatException e) {}
            float localVer = getDbVersion();
            needsUpdate = (localVer > 0 && (remoteVer > localVer)) || localVer == -1;
            if (needsUpdate)
                applyDbUpdate(currentWebsite, remoteVer, async);
        }
        return needsUpdate;
    }

    /**
     * Empties the table first, version row included, so getDbVersion reads -1 until an import
     * saves a new one. With async set, it downloads and imports on the calling thread; otherwise
     * it starts a reload through reloadComicsFromUrl's async request.
     */
    public void applyDbUpdate(String currentWebsite, float remoteVer, boolean async) {
        comicDao.deleteAll();
        if (async) {
            downloadAndImportDb(currentWebsite);
        } else {
            String indexFile = getCurrentEntranceUrl();
            if (indexFile != null) {
                reloadComicsFromUrl(indexFile);
            }
        }
    }

    /**
     * Stores the version as a marker row with an empty name, cover "DBVersion" and the version in
     * latest; an empty version is saved as "0", and null saves nothing.
     */
    public void saveDbVersion(String version) {
        if (version != null) {
            if (version.length() == 0) version = "0";
            Comic metaObj = new Comic(null, "", "", "DBVersion", version, "", "", 0, false);
            comicDao.insert(metaObj);
        }
    }

    /**
     * Reads the first marker row; -1 means either no row exists or its latest value is not a
     * number.
     */
    public float getDbVersion() {
        de.greenrobot.dao.query.WhereCondition where = ComicDao.Properties.Cover.eq("DBVersion");
        List<Comic> data = comicDao.queryBuilder()
                .where(where)
                .limit(1)
                .list();
        if (data != null && data.size() > 0) {
            Comic metaData = data.get(0);
            float version = -1;
            try {
                version = Float.valueOf(metaData.getLatest());
            } catch (NumberFormatException e) {}
            return version;
        }
        return -1;
    }

    ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Configures the shared OkGo client: 10 s connect and write timeouts, a 20 s read timeout,
     * cookies kept in a database-backed store, no response cache and 3 retries.
     */
    void initNetwork() {
        com.lzy.okgo.OkGo afClient = com.lzy.okgo.OkGo.getInstance();

        com.lzy.okgo.cookie.CookieJarImpl myCookieManager = new com.lzy.okgo.cookie.CookieJarImpl(new com.lzy.okgo.cookie.store.DBCookieStore(this));
        int readTimeout = 20;
        int connectTimeout = 10;
        int writeTimeout = 10;
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.readTimeout(readTimeout, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(writeTimeout, TimeUnit.SECONDS);
        okHttpClient.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        okHttpClient.addInterceptor(new PassThroughInterceptor());
        okHttpClient.cookieJar(myCookieManager);
        com.lzy.okgo.https.HttpsUtils.SSLParams sslConfig = com.lzy.okgo.https.HttpsUtils.getSslSocketFactory();
        okHttpClient.sslSocketFactory(sslConfig.sSLSocketFactory, sslConfig.trustManager);

        afClient.init(this)
                .setOkHttpClient(okHttpClient.build())
                .setCacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(3);
    }

    /**
     * Order matters here: super.onCreate runs first, then instance and appContext are set, and
     * prefs is assigned before applyThemeMode, applyEntranceUrl and anything else that reads
     * preferences.
     */
    public static void performOnCreate(SharedApplication app) {
        app.callSuperOnCreate();
        instance = app;

        appContext = app.getApplicationContext();

        if (testMode) {
            currentEntranceUrl = testEntranceUrl;
        }

        Iconify.with(new MaterialModule())
                .with(new IoniconsModule());
        com.beardedhen.androidbootstrap.BootstrapFonts.preload(app.getApplicationContext());

        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        app.applyThemeMode(prefs);
        String countryCode = PreferenceManager.getDefaultSharedPreferences(app).getString("countryCode", "");
        // With no saved country code, EntranceAC is asked to fetch one.
        if (TextUtils.isEmpty(countryCode)) {
            EntranceAC.requestCountryCode(app);
        }

        MangaReader.initImageLoader(1, app, false);
        DisplayHelper.initImageLoader(app, false);

        applyEntranceUrl();

        Parse.initialize(new Parse.Configuration.Builder(appContext)
                .applicationId("YOUR_PARSE_APP_ID")
                .clientKey("YOUR_PARSE_CLIENT_KEY")
                .server("http://parse.example:1337/parse/")
                .build()
        );

        // From here on, ActivityLifecycleTracker gets callbacks for every activity in the app.
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(app));
        app.initNetwork();
        UMConfigure.init(app.getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
        AudienceNetworkAds.initialize(app);
    }

}
