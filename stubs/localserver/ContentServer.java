/*
 * Stands in for the app's remote content servers (entrance config, site catalogues and batch
 * updates, tag pages, recommend catalogues, manga details, chapter page lists, page images and
 * covers, keywords, licence list, country lookup, app note and app update file): one small HTTP
 * server on 127.0.0.1 that serves the files of a data folder (stubs/data by default).
 *
 * A request for /a/b.gz answers with the file <folder>/a/b.gz. Gzip files are sent as they are,
 * without a Content-Encoding header, because the app gunzips them itself. The only change made
 * to a file is that "{base}" in its text (inside the gzip for .gz files) becomes this server's
 * own http://127.0.0.1:<port>, so the links in the data lead back here.
 *
 * Standalone:  java stubs/localserver/ContentServer.java <port> [data folder]
 * In a test:   ContentServer s = new ContentServer(new File("stubs/data"), 0); s.start();
 *              ... s.getBaseUrl() ... ; s.stop();
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ContentServer {

    public static final String BASE_PLACEHOLDER = "{base}";

    private final File root;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Binds 127.0.0.1:port at once; port 0 takes a free port, which getPort() then tells. */
    public ContentServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String name = file.getName();
            byte[] body = withBase(Files.readAllBytes(file.toPath()), name);
            exchange.getResponseHeaders().set("Content-Type", contentType(name));
            if (method.equals("HEAD")) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Puts the base URL in for the placeholder in text files and in the text inside gzip files. */
    private byte[] withBase(byte[] data, String name) throws IOException {
        boolean gzip = data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b;
        if (!gzip && !contentType(name).startsWith("text/") && !contentType(name).startsWith("application/json")) {
            return data;
        }
        byte[] text = gzip ? gunzip(data) : data;
        String s = new String(text, StandardCharsets.UTF_8);
        if (!s.contains(BASE_PLACEHOLDER)) {
            return data;
        }
        byte[] replaced = s.replace(BASE_PLACEHOLDER, getBaseUrl()).getBytes(StandardCharsets.UTF_8);
        if (!gzip) {
            return replaced;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(replaced);
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return in.readAllBytes();
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ContentServer <port> [data folder, default stubs/data]");
            System.exit(2);
        }
        ContentServer server = new ContentServer(new File(args.length > 1 ? args[1] : "stubs/data"),
                Integer.parseInt(args[0]));
        server.start();
        System.out.println("serving " + server.root + " at " + server.getBaseUrl());
    }
}
