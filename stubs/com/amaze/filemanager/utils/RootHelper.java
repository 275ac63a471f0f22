// Stand-in for Amaze File Manager's utils.RootHelper: runAndWait runs a shell command (through su
// when root is asked for), waits for it and returns its output, or null when it could not run.
package com.amaze.filemanager.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RootHelper {

    public static String runAndWait(String command, boolean root) {
        ProcessBuilder builder = root
                ? new ProcessBuilder("su", "-c", command)
                : new ProcessBuilder("sh", "-c", command);
        builder.redirectErrorStream(true);
        try {
            Process process = builder.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            process.waitFor();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
