/*
 * Resolves where the app keeps its files and does the file I/O for them: comic download folders,
 * an index cache keyed by URL, and the serialized favorites, downloads, history and local-comics
 * lists. The directory getters create what they return when it is missing, falling back from
 * shared external storage to app-specific external storage to internal files. getComicDir and
 * getComicFilePath build on getStoragePath through getSubDir. Index entries go to internal storage
 * while free space allows, otherwise to external, and reads check internal first. The four lists
 * are saved with serializeToFile and loaded with loadObject, which retries and then falls back to
 * JSON copies in the cache directory; backupToExternal and restoreFromExternal mirror them to
 * shared storage.
 */
package com.brabevik.download;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brabevik.imanga.SharedApplication;
import com.brabevik.c.AdRemoval;
import com.brabevik.c.StorageSpace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public class FileStorage {
	
	/**
	 * Returns <app-specific external files dir>/mangabird and creates it when absent; if mkdirs
	 * fails it uses <internal files dir>/mangabird instead. A directory that already exists is
	 * returned without any writability check.
	 */
	public static String getAppDir(Context ctx) {
		File dir = new File(ctx.getExternalFilesDir(null).getPath() + "/mangabird/");
		if (!dir.exists()) {
			boolean b = dir.mkdirs();
			if (!b) {
				dir = new File(ctx.getFilesDir().getPath() + "/mangabird/");
				dir.mkdirs();
			}
		}
		return dir.toString();
	}
	/**
	 * Returns the path to the data store (download directory)
	 */
	public static String getStorageDir(Context ctx) {
		String path = "";
		// In test mode downloads go to the app-specific directory from getAppDir.
		if (SharedApplication.testMode) {
			path = getAppDir(ctx);
		} else if (isExternalMounted()) {
			// A mangabird folder at the shared storage root is used only if it already exists;
			// this method never creates it, so when it is absent it moves on to the app-specific
			// external dir and then to internal storage.
			File extEx = Environment.getExternalStorageDirectory();
			File dir = new File(extEx.toString() + "/mangabird/");
			if (!dir.exists()) {
				dir = new File(ctx.getExternalFilesDir(null).getPath() + "/mangabird/");
				if (!dir.exists()) {
					boolean b = dir.mkdirs();
					if (!b) {
						dir = new File(ctx.getFilesDir().getPath() + "/mangabird/");
						dir.mkdirs();
					}
				}
			}
			path = dir.toString();
		} else {
			// Without external storage there is no external files dir, so the internal one is used.
			File ext = ctx.getExternalFilesDir(null);
			File dir = new File((ext != null ? ext : ctx.getFilesDir()).getPath() + "/mangabird/");
			if (!dir.exists()) {
					boolean b = dir.mkdirs();
					if (!b) {
						dir = new File(ctx.getFilesDir().getPath() + "/mangabird/");
						dir.mkdirs();
					}
			}
			path = dir.toString();
		}
		return path;
	}
	
	/**
	 * Returns either external or internal directory path depending on the preference setting.
	 * If directory is not accessible, it will call getStorageDir
	 */
	public static String getStoragePath(Context ctx) {
		String storageDir = null;
		String path = PreferenceManager.getDefaultSharedPreferences(ctx).getString("storagePath", null);
		// A saved preference is honored only if it contains "mangabird" and is writable after an
		// attempt to create it; otherwise the default from getStorageDir is used, for example when
		// a stored "/sdcard/mangabird" cannot be written.
		if (path != null && path.contains("mangabird")) {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (dir.canWrite()) {
				storageDir = dir.toString();
			}
		}
		
		if (storageDir == null) {
			path = getStorageDir(ctx);
			storageDir = path;
		}
		return storageDir;
	}
	
	/**
	 * Returns <storage path>/<directory> and creates it. A null or empty directory yields ""
	 * without touching storage; a failed mkdirs is only logged and the path is still returned.
	 */
	public static String getSubDir(String directory, Context ctx) {
		String dir = "";
		if (directory == null || directory.length() == 0) {
			return dir;
		}
		String storageDir = getStoragePath(ctx);
		if (storageDir != null && storageDir.length() > 0) {
			File fDir = new File(storageDir + "/" + directory + "/");
			if (!fDir.exists()) {
				boolean b = fDir.mkdirs();
				if (!b) {
					Log.e("", "can't create " + fDir.toString());
				}
			}
			dir = fDir.toString();
		}
		return dir;
	}
	
	/**
	 * Create the comic data (download) directory if it doesn't exist.
	 */
	public static String getComicDir(String language, String comicName, Context ctx) {
		// The comic name is sanitized before it becomes a folder name, so language "en" and comic
		// "One: Piece?" give <storage>/en/One Piece.
		String validComicName = sanitizeFileName(comicName);
		if (validComicName == null || validComicName.length() == 0) {
			return "";
		}
		
		// An empty language makes getSubDir return "", so this method returns "" as well.
		String storageDir = getSubDir(language, ctx);
		if (storageDir != null && storageDir.length() > 0) {
			File fDir = new File(storageDir + "/" + validComicName + "/");
			if (!fDir.exists()) {
				boolean b = fDir.mkdirs();
				if (!b) {
					Log.e("", "can't create " + fDir.toString());
				} else {
					// .nomedia is added only when this call created the folder; folders that
					// already existed are left as they are.
					createNoMedia(fDir);
				}
			}
			return fDir.toString();
		}

		return "";
	}
	
	/**
	 * Returns a path inside the comic directory (download folder)
	 */
    public static String getComicFilePath(String language, String comicName, String fileName, Context ctx) {

        // Returns "" when the file name is empty or the comic folder could not be resolved, so
        // callers have to check for "" before opening the path.
        if (fileName == null || fileName.length() == 0) {
        	return "";
        }
        String dir = getComicDir(language, comicName, ctx);
        if (dir != null && dir.length() > 0) {
        	return dir + "/" + fileName;
        } else {
        	return "";
        }
    	
    }
    
	/**
	 * Builds "<sanitized name>_<chapter>.jpg", so "Bleach" and "12" give "Bleach_12.jpg".
	 * sanitizeFileName never returns null, so a null name gives "_12.jpg" and only a null chapter
	 * yields "".
	 */
	public static String getImageFileName(String comicName, String chapterNumber) {
		String validComicName = sanitizeFileName(comicName);
		if (validComicName != null && chapterNumber != null) {
			return validComicName + "_" + chapterNumber +".jpg";
		}
		return "";
	}

    /**
     * Returns <storage path>/save and creates it when absent; a failed mkdirs is only logged.
     */
    public static String getSaveDir(Context ctx) {
    	String saveDir = "";
    	String storageDir = getStoragePath(ctx);
		if (storageDir != null && storageDir.length() > 0) {
			File fDir = new File(storageDir + "/save/");
			if (!fDir.exists()) {
				boolean b = fDir.mkdirs();
				if (!b) {
					Log.e("", "can't create " + fDir.toString());
				}
			}
			saveDir = fDir.toString();
		}
    	return saveDir;
    }

	/**
	 * Secondary index location under Android/data/<package>/index on shared storage; returns ""
	 * when external storage is not mounted.
	 */
	public static String getExternalIndexDir(Context ctx) {
		String path = "";
			if (isExternalMounted()) {
				File extEx = Environment.getExternalStorageDirectory();
				String pkgName = ctx.getPackageName();
				File dir = new File(extEx.toString() + "/Android/data/" + pkgName + "/index/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				path = dir.toString();
			}
		return path;
	}
	
	/**
	 * Primary index location, <internal files dir>/index, created on demand.
	 */
	public static String getIndexDir(Context ctx) {
		File dir = new File(getInternalFilesDir(ctx) + "/index/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.toString();
	}

	/**
	 * Stores the data under a file name derived from the URL by AdRemoval.md5. Internal storage is
	 * chosen while more than 5 megabytes are free, otherwise the external index dir if it is
	 * mounted; returns false when neither is available, the URL is empty or the write fails.
	 */
	public static boolean writeIndexBytes(Context ctx, String url, byte[] data) {
		String storageDir = "";
		if (hasEnoughInternalSpace()) {
			storageDir = getIndexDir(ctx);
		} else if (isExternalMounted()) {
			storageDir = getExternalIndexDir(ctx);
		} else {
			return false;
		}
		if (storageDir != null && storageDir.length() > 0 && url != null && url.length() > 0) {
			return writeBytesToFile(data, storageDir + "/" + AdRemoval.md5(url));
		}
		return false;
	}
	
	/**
	 * Uses the same destination rules as writeIndexBytes but streams is into the file, and
	 * copyStreamToFile closes is. When no location is available it returns false and leaves is
	 * open.
	 */
	public static boolean writeIndexStream(Context ctx, String url, InputStream is) {
		if (is == null) {
			return false;
		}
		String storageDir = "";
		if (hasEnoughInternalSpace()) {
			storageDir = getIndexDir(ctx);
		} else if (isExternalMounted()) {
			storageDir = getExternalIndexDir(ctx);
		} else {
			return false;
		}
		if (storageDir != null && storageDir.length() > 0 && url != null && url.length() > 0) {
			return copyStreamToFile(is, storageDir + "/" + AdRemoval.md5(url));
		}
		return false;
	}
	/**
	 * Looks in the internal index dir first and then in the external one, decoding the entry with
	 * readFileIfExists as gzip-compressed text; null means it was found in neither. A null or
	 * empty URL is returned unchanged.
	 */
	public static String readIndexText(Context ctx, String url) {
		String text = null;
		if (url == null || url.length() == 0) {
			return url;
		}
		String path = getIndexDir(ctx) + "/" + AdRemoval.md5(url);
		try {
			text = readFileIfExists(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Also reached when the internal read threw, so the external copy is tried in that case
		// too.
		if (text == null) {
			path = getExternalIndexDir(ctx) + "/" + AdRemoval.md5(url);
			try {
				text = readFileIfExists(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text;
	}
	/**
	 * Writes the string as it is, without compression, using the same internal-then-external
	 * choice as writeIndexBytes.
	 */
	public static boolean writeIndexText(Context ctx, String url, String data) {
		String storageDir = "";
		if (hasEnoughInternalSpace()) {
			storageDir = getIndexDir(ctx);
		} else if (isExternalMounted()) {
			storageDir = getExternalIndexDir(ctx);
		} else {
			return false;
		}
		if (storageDir != null && storageDir.length() > 0 && url != null && url.length() > 0) {
			return writeStringToFile(data, storageDir + "/" + AdRemoval.md5(url));
		}
		return false;
	}

	/**
	 * True only when more than 5 megabytes are free; exactly 5 counts as not enough.
	 */
	public static boolean hasEnoughInternalSpace() {
		long freeSpace = StorageSpace.getRootFreeMegabytes();
		if (freeSpace > 5) {
			return true;
		}
		return false;
	}
	/**
	 * Like readIndexText, but the entry is read as plain text with readFileText, and there is no
	 * empty-URL check.
	 */
	public static String readIndexFile(Context ctx, String url) {
		String text = null;
		String path = getIndexDir(ctx) + "/" + AdRemoval.md5(url);
		try {
			text = readFileText(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (text == null) {
			path = getExternalIndexDir(ctx) + "/" + AdRemoval.md5(url);
			try {
				text = readFileText(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text;
	}
	/**
	 * Creates the internal files dir if it is absent and returns its path; the four list files
	 * below live there.
	 */
	public static String getInternalFilesDir(Context ctx) {
		File dir = ctx.getFilesDir();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return ctx.getFilesDir().toString();
	}
	/**
	 * Constructs and returns favorites file path.
	 */
	public static String getFavoritesPath(Context ctx) {
		return getInternalFilesDir(ctx) + "/favComics.dat";
	}
	
	/**
	 * Constructs and returns downloads file path.
	 */
	public static String getDownloadsPath(Context ctx) {
		return getInternalFilesDir(ctx) + "/dlComics.dat";
	}
	
	/**
	 * Constructs and returns history file path.
	 */
	public static String getHistoryPath(Context ctx) {
		return getInternalFilesDir(ctx) + "/hisComics.dat";
	}

	/**
	 * Constructs and returns local comics file path.
	 */
	public static String getLocalComicsPath(Context ctx) {
		return getInternalFilesDir(ctx) + "/localComics.dat";
	}
	
	/**
	 * Backup folder at <shared root>/Android/data/mangabird/data, created on demand; returns ""
	 * when external storage is not mounted.
	 */
	public static String getBackupDir(Context ctx) {
		String path = "";
		if (isExternalMounted()) {
			File extEx = Environment.getExternalStorageDirectory();
			File dir = new File(extEx.toString() + "/Android/data/mangabird/data/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			path = dir.toString();
		}
		return path;
	}
	
	/**
	 * Copies each internal list file that exists to the backup folder, overwriting older copies.
	 * An IOException stops the remaining copies and is only logged.
	 */
	public static void backupToExternal(Context ctx) {
		String extPath = getBackupDir(ctx);
		if (new File(extPath).exists()) {
			try {
				// A list never saved has no file; it is skipped so that the others are still copied.
				if (new File(getDownloadsPath(ctx)).exists()) {
					copyRecursive(new File(getDownloadsPath(ctx)), new File(extPath + "/dlComics.dat"));
				}
				if (new File(getFavoritesPath(ctx)).exists()) {
					copyRecursive(new File(getFavoritesPath(ctx)), new File(extPath + "/favComics.dat"));
				}
				if (new File(getHistoryPath(ctx)).exists()) {
					copyRecursive(new File(getHistoryPath(ctx)), new File(extPath + "/hisComics.dat"));
				}
				if (new File(getLocalComicsPath(ctx)).exists()) {
					copyRecursive(new File(getLocalComicsPath(ctx)), new File(extPath + "/localComics.dat"));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A list is restored only when its internal file is missing and a backup copy exists, so
	 * current data is never overwritten. As in backupToExternal, one failed copy skips the rest.
	 */
	public static void restoreFromExternal(Context ctx) {
		String extPath = getBackupDir(ctx);
		if (new File(extPath).exists()) {
			try {
				if (!new File(getDownloadsPath(ctx)).exists()) {
					if (new File(extPath + "/dlComics.dat").exists()) {
						copyRecursive(new File(extPath + "/dlComics.dat"), new File(getDownloadsPath(ctx)));
					}
				}
				if (!new File(getFavoritesPath(ctx)).exists()) {
					if (new File(extPath + "/favComics.dat").exists()) {
						copyRecursive(new File(extPath + "/favComics.dat"), new File(getFavoritesPath(ctx)));
					}
				}
				if (!new File(getHistoryPath(ctx)).exists()) {
					if (new File(extPath + "/hisComics.dat").exists()) {
						copyRecursive(new File(extPath + "/hisComics.dat"), new File(getHistoryPath(ctx)));
					}
				}
				if (!new File(getLocalComicsPath(ctx)).exists()) {
					if (new File(extPath + "/localComics.dat").exists()) {
						copyRecursive(new File(extPath + "/localComics.dat"), new File(getLocalComicsPath(ctx)));
					}
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * JSON copies of the four lists live in the cache dir under the same file names; loadTypedList
	 * reads them when the serialized files cannot be loaded.
	 */
	public static String getCacheFavoritesPath(Context ctx) {
		return ctx.getCacheDir().toString() + "/favComics.dat";
	}
	
	public static String getCacheDownloadsPath(Context ctx) {
		return ctx.getCacheDir().toString() + "/dlComics.dat";
	}
	
	public static String getCacheHistoryPath(Context ctx) {
		return ctx.getCacheDir().toString() + "/hisComics.dat";
	}

	public static String getCacheLocalComicsPath(Context ctx) {
		return ctx.getCacheDir().toString() + "/localComics.dat";
	}
	
	/**
	 * True only for MEDIA_MOUNTED; read-only or removed storage counts as not mounted.
	 */
	public static boolean isExternalMounted() {
		String state = Environment.getExternalStorageState();
		
		if (state != null && state.equals(Environment.MEDIA_MOUNTED)) { 
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Copies in 1 KB chunks and returns true once the input is exhausted; any IOException during
	 * the copy yields false. The finally block closes is as well as the file, so callers must not
	 * reuse the stream.
	 */
	public static boolean copyStreamToFile(InputStream is, String filePath) {
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(filePath));
			byte[] buffer = new byte[1024];
	        int read;
	        while ((read = is.read(buffer)) != -1) {
	        	 os.write(buffer, 0, read);
	        }
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
            try {
            	if (is != null) {
					is.close();
            	}
				if (os != null) {
					os.flush();
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * Wraps the array in a stream so it shares the copy and close logic of copyStreamToFile.
	 */
	public static boolean writeBytesToFile(byte[] data, String filePath) {
		return copyStreamToFile(new ByteArrayInputStream(data), filePath);
	}
	/**
	 * Encodes with the platform default charset and overwrites any existing file; returns false on
	 * an IOException.
	 */
	public static boolean writeStringToFile(String data, String filePath) {
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(filePath);
			output.write(data.getBytes());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.flush();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * Returns the whole file as text via AdRemoval.readStreamAsString, or null when the file does
	 * not exist; IOExceptions propagate to the caller.
	 */
	public static String readFileText(String path) throws IOException {
		File file = new File(path);
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			String text = AdRemoval.readStreamAsString(fis);
			fis.close();
			return text;
		}
		return null;
	}
	/**
	 * Returns the file content decoded by AdRemoval.gunzipStreamToString, or null when the file is
	 * missing.
	 */
	private static String readFileIfExists(String path) throws IOException {
		File file = new File(path);
		if (file.exists()) {
			InputStream is = new FileInputStream(file);
			return AdRemoval.gunzipStreamToString(is);
		}
		return null;
		
	}
	/**
	 * Writes the object with Java serialization to path.tmp and then renames it over path, so a
	 * write that fails leaves the previous file untouched. If the rename fails the .tmp file stays
	 * and path keeps its old content.
	 */
	public static void serializeToFile(Object objToSerialize, String path) {
		String tempPath = path + ".tmp";
		File tempFile = new File(tempPath);
		ObjectOutputStream oos = null;
		FileOutputStream outputFile = null;
		BufferedOutputStream bufferedFos = null;
		try {
			outputFile = new FileOutputStream(tempFile);
			bufferedFos = new BufferedOutputStream(outputFile);
			oos = new ObjectOutputStream(bufferedFos);
			oos.writeObject(objToSerialize);
			// Closed before the rename, so the target is replaced only by a complete file.
			oos.close();
			if (tempFile.exists()) {
				boolean b = tempFile.renameTo(new File(path));
				if (b) {
					System.out.print(b);
				}
				if (new File(tempPath).exists()) {
					System.out.print("still here");
				}
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// write errors are ignored; the streams are closed below
		} catch (ConcurrentModificationException e) {
			// the object changed while being written; the save is dropped
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
				if (outputFile != null) {
					outputFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Tries to read, if succeeded, return the object (first attempt)
	 * If failed, attempt to read again, then fall back to the cached list
	 */
	public static Object loadObject(String path) {
		Object obj = null;

		// A failed read returns null, so two attempts are made before the fallback; the result is
		// null only when all three attempts give null.
		obj = readObjectFile(path);
		if (obj != null) {
			return obj;
		}
		
		obj = readObjectFile(path); // try again
		if (obj != null) {
			return obj;
		}
		
		obj = loadTypedList(path); // if still failed, try again, but this time use typed list token
		if (obj != null) {
			return obj;
		}
		
		return obj;
	}
	
	/**
	 * Only the four list paths are recognized, and each maps to its cache JSON file and its own
	 * TypeToken for Gson; any other path returns null. On an exception, the path variable, which
	 * by then names the cache file, is read as a serialized object instead.
	 */
	public static Object loadTypedList(String path) {
		Context ctx = SharedApplication.appContext;
		try {
		if (path.equals(getFavoritesPath(ctx))) {
			path = getCacheFavoritesPath(ctx);
			String jsonData = readFileText(path);
			Type listType = new ItemListTypeToken().getType();
			return new com.google.gson.Gson().fromJson(jsonData, listType);
		}
		if (path.equals(getDownloadsPath(ctx))) {
			path = getCacheDownloadsPath(ctx);
			String jsonData = readFileText(path);
			Type listType = new DownloadListTypeToken().getType();
			return new com.google.gson.Gson().fromJson(jsonData, listType);
		}
		if (path.equals(getHistoryPath(ctx))) {
			path = getCacheHistoryPath(ctx);
			String jsonData = readFileText(path);
			Type listType = new HistoryListTypeToken().getType();
			return new com.google.gson.Gson().fromJson(jsonData, listType);
		}
		if (path.equals(getLocalComicsPath(ctx))) {
			path = getCacheLocalComicsPath(ctx);
			String jsonData = readFileText(path);
			Type listType = new FolderListTypeToken().getType();
			return new com.google.gson.Gson().fromJson(jsonData, listType);
		}
		} catch (Exception e) {
			return readObjectFile(path);
		}
		return null;
	}
	/**
	 * Returns the deserialized object, or null when the file is missing or any exception occurs,
	 * including a class rejected by resolveClass.
	 */
	public static Object readObjectFile(String path) {
		FileInputStream input = null;
		ObjectInputStream ois = null;
		BufferedInputStream bis = null;
		try {
			File file = new File(path);
			if (!file.exists()) {
				return null;
			}
			input = new FileInputStream(file);
			bis = new BufferedInputStream(input);
			// The backup on shared storage can be written by other apps, so only the classes of the
			// stored lists are read back.
			ois = new ObjectInputStream(bis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					// Allowed are the classes of this package plus ArrayList, HashSet and Boolean;
					// any other class in the stream aborts the read.
					if (!name.startsWith("com.brabevik.download.") && !name.equals("java.util.ArrayList") && !name.equals("java.util.HashSet") && !name.equals("java.lang.Boolean")) {
						throw new InvalidClassException(name, "not a stored list class");
					}
					return super.resolveClass(desc);
				}
			};
			Object envelope = ois.readObject();
			System.out.print(envelope.toString());	
	    return envelope;
		} catch (Exception e) {
	    return null;
	  } finally {
	    try {
	      if (ois != null) ois.close();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	    try {
	      if (input != null) input.close();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	  }
	}
	
	/**
	 * Deletes a file, or a folder with everything in it, if it exists.
	 */
	public static void deleteFile(File file) {
		if (file != null ) {
			deleteRecursive(file);
		}
	}
	
	/**
	 * Removes ? \ / : | < > ! , and * and then trims, so " Who? Me! " becomes "Who Me". A null
	 * name gives "" rather than null.
	 */
	public static String sanitizeFileName(String fileName) {
		if (fileName != null) {
			return fileName.replaceAll("[\\?\\\\/:|<>!,\\*]", "").trim();
		}
		return "";
	}
	
	/**
	 * Mirrors a file or a directory tree into target, creating missing directories and overwriting
	 * existing files. Throws IOException if a directory cannot be created or a source file is
	 * missing.
	 */
	public static void copyRecursive(File source, File target) throws IOException {

		// copy a folder
		if ( source.isDirectory() ) {
			if ( !target.exists() ) {
				boolean b = target.mkdirs();
				if ( !b ) {
					throw new IOException("Cannot create dir " + target.getAbsolutePath());
				}
			}
	 
			String[] children = source.list();
			if (children != null) {
				for ( int i=0; i<children.length; i++ ) {
					copyRecursive(new File(source, children[i]), new File(target, children[i]));
				}
			}
	 
		} else {
			// copy a file
			// make sure the target's parent directory exists
			File directory = target.getParentFile();
			if ( directory != null && !directory.exists() && !directory.mkdirs() ) {
				throw new IOException("Cannot create dir " + directory.getAbsolutePath());
			}
	 
			if ( !source.exists() ) {
				throw new IOException("None exist: " + source.getAbsolutePath());
			}
	 
			InputStream in = new FileInputStream(source);
			OutputStream out = new FileOutputStream(target);
	 
			// Copy the bits from input stream to output stream
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
	 
			in.close();
			out.close();
		}
	}
	
	/**
	 * Copies srFile to dtFile in 1444-byte chunks. Also returns true when srFile does not exist
	 * and nothing was copied; returns false only when an exception occurs.
	 */
	public static boolean copyFile(String srFile, String dtFile) {
		try {
			if (new File(srFile).exists()) {
				InputStream in = new FileInputStream(srFile);
				FileOutputStream out = new FileOutputStream(dtFile);
				int read = 0;
				byte[] bytes = new byte[1444];
				while ((read = in.read(bytes)) != -1) {
					out.write(bytes, 0, read);
				}
				in.close();
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Children are deleted before their directory, because a non-empty directory cannot be
	 * deleted; a failed delete is not reported.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
            	for (File child : files) {
            		deleteRecursive(child);
            	}
            }
        }

		fileOrDirectory.delete();
	}

	/**
	 * Creates an empty .nomedia file if it does not exist.
	 */
	public static void createNoMedia(File dir) {
		// The empty .nomedia file tells Android's media scanner to skip the folder, which keeps
		// downloaded pages out of gallery apps.
		File nomedia = new File(dir, ".nomedia");
		if ( !nomedia.exists() ) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
