/*
 * Runs a loopback HTTP server that serves source files from a disk cache. An acceptor thread hands
 * each connection to a pooled worker, which reads the request line and Range header, makes sure
 * the file is cached, then streams it back. A download is written to a ".download" file and
 * renamed only after the whole body is copied. Per-file locks make concurrent requests for one URL
 * wait for a single download.
 */
package sdk.internal.core.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ad.sdk.core.AdLogger;
import app.ads.sdk.ad.ResponseData;

/**
 * The local video cache: an HTTP server on 127.0.0.1 that takes "/" + the URL-encoded source URL,
 * fetches the source once into the cache folder, and serves the cached file (with byte ranges).
 */
public class ProxyCacheServer {
    /**
     * Only the start of a range is read: for "bytes=100-199" the end is ignored and the reply runs
     * from 100 to the end of the file.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    public final HttpProxyConfig config;
    public final int port;
    private final ServerSocket serverSocket;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    /**
     * One lock object per cache file name, shared by all requests for that file.
     */
    private final Map<String, Object> locks = new ConcurrentHashMap<>();

    public ProxyCacheServer(HttpProxyConfig config) {
        this.config = config;
        ServerSocket socket = null;
        try {
            // Port 0 lets the system pick a free port, the backlog holds up to 8 pending
            // connections, and binding to the loopback address keeps it reachable only from this
            // device.
            socket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            AdLogger.logError("video cache proxy not started: " + e);
        }
        serverSocket = socket;
        port = socket != null ? socket.getLocalPort() : 0;
        if (socket != null) {
            Thread acceptor = new Thread(this::acceptLoop, "video-cache-proxy");
            acceptor.setDaemon(true);
            acceptor.start();
        }
    }

    public boolean isRunning() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    private void acceptLoop() {
        while (isRunning()) {
            try {
                Socket socket = serverSocket.accept();
                workers.execute(() -> serve(socket));
            } catch (IOException e) {
                // accept throws once the socket is closed, which ends the loop; any other IO error
                // ends it too.
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            InputStream in = client.getInputStream();
            // The request line is the method, the path and the protocol, so request[1] is the
            // path; the method is not checked.
            String[] request = readLine(in).split(" ");
            long offset = -1;
            // Headers run until the blank line (readLine also gives "" at end of stream); a Range
            // header sets offset, which stays -1 for a whole-file request.
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                Matcher range = RANGE.matcher(header);
                if (header.toLowerCase(Locale.US).startsWith("range:") && range.find()) {
                    offset = Long.parseLong(range.group(1));
                }
            }
            // Drops the leading slash and decodes, so a path of "/" followed by the
            // percent-encoded source URL yields that URL.
            String url = URLDecoder.decode(request[1].substring(1), "utf-8");
            File file = cache(url);
            respond(client.getOutputStream(), url, file, offset);
        } catch (Exception e) {
            AdLogger.logError("video cache proxy: " + e);
        }
    }

    /** The cached file of the URL, fetched from the source first when it is not there yet. */
    private File cache(String url) throws IOException {
        File file = new File(config.cacheDir, config.nameGenerator.fileNameFor(url));
        // Requests for the same file name wait here while one of them downloads; the rest find the
        // file already there and skip the fetch.
        synchronized (locks.computeIfAbsent(file.getName(), name -> new Object())) {
            if (!file.exists()) {
                config.cacheDir.mkdirs();
                File partial = new File(file.getPath() + ".download");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    for (Map.Entry<String, String> header : config.headers.getParams(url).entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    // A status outside 200–299 aborts before the partial file is opened, so
                    // nothing is cached.
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new IOException("source answered " + connection.getResponseCode());
                    }
                    try (InputStream source = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = source.read(buffer)) != -1; ) out.write(buffer, 0, n);
                    }
                    // The length and content type are saved under the URL for respond to use in
                    // its headers.
                    config.store.put(url, new ResponseData(url, partial.length(), connection.getContentType()));
                } finally {
                    connection.disconnect();
                }
                if (!partial.renameTo(file)) throw new IOException("cannot keep " + file);
            }
        }
        // marks the file as just used and trims the folder to its size limit
        config.cleaner.trim(file);
        return file;
    }

    private void respond(OutputStream out, String url, File file, long offset) throws IOException {
        ResponseData data = config.store.get(url);
        String mime = data != null && data.mime != null ? data.mime : URLConnection.guessContentTypeFromName(file.getName());
        long length = file.length();
        // Start is clamped to the length: for a 1000-byte file, "bytes=1500-" gives start 1000 and
        // Content-Length 0.
        long start = offset < 0 ? 0 : Math.min(offset, length);
        // Any Range header gives 206, even "bytes=0-"; without one the answer is 200 with the
        // whole file.
        StringBuilder head = new StringBuilder(offset < 0 ? "HTTP/1.1 200 OK\r\n" : "HTTP/1.1 206 Partial Content\r\n")
                .append("Content-Type: ").append(mime != null ? mime : "application/octet-stream").append("\r\n")
                .append("Content-Length: ").append(length - start).append("\r\n")
                .append("Accept-Ranges: bytes\r\n");
        if (offset >= 0) {
            // For a 1000-byte file from offset 400 this gives "bytes 400-999/1000", with
            // Content-Length 600.
            head.append("Content-Range: bytes ").append(start).append('-').append(length - 1).append('/').append(length).append("\r\n");
        }
        out.write(head.append("Connection: close\r\n\r\n").toString().getBytes("UTF-8"));
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        // Reads one byte at a time so no bytes past the line are consumed; '\r' is dropped, and
        // end of stream ends the line.
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') line.write(c);
        }
        return line.toString("UTF-8");
    }
}
