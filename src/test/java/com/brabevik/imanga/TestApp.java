package com.brabevik.imanga;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowStatFs;

import static org.robolectric.Shadows.shadowOf;

import com.brabevik.download.FileStorage;

import localserver.ContentServer;

/**
 * The app as the tests start it (robolectric.properties): a local content server over a copy of stubs/data is
 * started once, and SharedApplication's entrance URL fields, the one setting for the server, point at it before
 * the app's own start.
 */
public class TestApp extends SharedApplication {
    static File dataDir;
    static ContentServer server;

    @Override
    public void onCreate() {
        String base = base();
        entranceUrlGlobal = overseasEntranceUrl = testEntranceUrl = currentEntranceUrl = base + "/entry/AppEntrance_play7_1.gz";
        entranceUrlChina = base + "/AppEntrance_an_cn.gz";
        // Robolectric reports no free space, and the app caches nothing without it (its pages go under the storage path)
        for (File dir : new File[]{Environment.getRootDirectory(), Environment.getDataDirectory(), Environment.getExternalStorageDirectory(),
                new File(FileStorage.getStoragePath(this))}) {
            ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        }
        // a fresh client for each test, so that an earlier test's requests and retries hold none of its connections
        com.brabevik.c.HttpClient.asyncClient = null;
        com.brabevik.c.HttpClient.syncClient = null;
        super.onCreate();
    }

    /** The server's base URL; a subclass may point the app elsewhere. */
    String base() {
        return startServer().getBaseUrl();
    }

    /** Runs the main looper until the condition holds; the app's HTTP clients answer from their own threads. */
    public static boolean settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    static synchronized ContentServer startServer() {
        if (server == null) {
            try {
                Path copy = Files.createTempDirectory("content");
                Path from = new File("stubs/data").toPath();
                try (Stream<Path> files = Files.walk(from)) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        Path to = copy.resolve(from.relativize(p).toString());
                        if (Files.isDirectory(p)) Files.createDirectories(to);
                        else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                dataDir = copy.toFile();
                server = new ContentServer(dataDir, 0);
                server.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }
}
