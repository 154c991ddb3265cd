// Stands in for Google Drive (the Drive v3 REST API at www.googleapis.com that the real Drive
// client calls, and the public file links drive.google.com/uc?id= and lh3.googleusercontent.com/d/)
// and for the face model's download host models.example: a loopback HTTP server that keeps files
// in memory. Any bearer token is accepted. Its static methods are for hosts (tests, the start
// runner), never for app code.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class DriveServer {

    private static final String FOLDER = "application/vnd.google-apps.folder";

    /** A stored file or folder; the JSON the API answers with is its non-transient fields. */
    public static final class StoredFile {
        public final String id, name, mimeType;
        public final List<String> parents;
        public final transient byte[] bytes;
        /** "type:role" of each permission created on it, e.g. "anyone:reader". */
        public final transient List<String> permissions = new CopyOnWriteArrayList<>();

        StoredFile(String name, String mimeType, List<String> parents, byte[] bytes) {
            this.id = UUID.randomUUID().toString().replace("-", "");
            this.name = name == null ? "Untitled" : name;
            this.mimeType = mimeType;
            this.parents = parents == null || parents.isEmpty() ? List.of("root") : List.copyOf(parents);
            this.bytes = bytes;
        }
    }

    /** A request body: file metadata or a permission. */
    private static final class Meta {
        String id, name, mimeType, type, role;
        List<String> parents;
    }

    private static final class Upload {
        final Meta meta;
        final String mimeType;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Upload(Meta meta, String mimeType) {
            this.meta = meta;
            this.mimeType = mimeType;
        }
    }

    private static final Gson GSON = new Gson();
    private static final String API = "https://www.googleapis.com";
    private static final Pattern API_PATH = Pattern.compile("/(upload/|download/)?drive/v3/files(?:/([^/]+))?(/permissions)?");
    // One term of a files.list query, then "and" or the end: name='x', mimeType='x', trashed=false
    // or 'id' in parents. Quoted values may escape a quote as \'.
    private static final Pattern TERM = Pattern.compile(
            "\\s*(?:(\\w+)\\s*=\\s*(?:'((?:[^'\\\\]|\\\\.)*)'|(\\w+))|'((?:[^'\\\\]|\\\\.)*)'\\s+in\\s+parents)\\s*(?:and\\b|$)");

    private static final Map<String, StoredFile> store = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<String, Upload> uploads = new HashMap<>();
    private static volatile byte[] model;
    private static HttpServer server;

    private DriveServer() {
    }

    /**
     * Starts the server (once per class loader) and routes the https hosts to it (the routing is
     * set once per JVM and follows the latest call). Safe to call before every test.
     */
    public static synchronized void install() {
        try {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", DriveServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "drive-standin");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread takes its daemon flag from the starting thread, so that the
                // server does not keep a host's JVM alive.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        HttpsRouting.install(server.getAddress().getPort());
    }

    /**
     * Stores a file as if put on Drive by hand and returns its id. parent is a folder id, or the
     * name of a folder (made in the root when there is none), or null for the root.
     */
    public static String putFile(String name, String parent, byte[] bytes) {
        synchronized (store) {
            String folder = parent == null || store.containsKey(parent) ? parent : store.values().stream()
                    .filter(f -> FOLDER.equals(f.mimeType) && f.name.equals(parent)).findFirst()
                    .orElseGet(() -> add(new StoredFile(parent, FOLDER, null, new byte[0]))).id;
            String type = URLConnection.guessContentTypeFromName(name);
            return add(new StoredFile(name, type == null ? "application/octet-stream" : type,
                    folder == null ? null : List.of(folder), bytes)).id;
        }
    }

    /** The stored files and folders with this name, oldest first. */
    public static List<StoredFile> files(String name) {
        synchronized (store) {
            List<StoredFile> found = new ArrayList<>();
            for (StoredFile f : store.values()) if (f.name.equals(name)) found.add(f);
            return found;
        }
    }

    /** The stored file or folder with this id, or null when there is none. */
    public static StoredFile file(String id) {
        return store.get(id);
    }

    /** The bytes of the file with this id, or null when there is none. */
    public static byte[] read(String id) {
        StoredFile f = store.get(id);
        return f == null ? null : f.bytes;
    }

    /** Serves these bytes at the face model's URL (404 until then). */
    public static void putModel(byte[] bytes) {
        model = bytes;
    }

    /** Forgets every file, pending upload and the model. */
    public static void clear() {
        store.clear();
        synchronized (uploads) {
            uploads.clear();
        }
        model = null;
    }

    private static StoredFile add(StoredFile f) {
        store.put(f.id, f);
        return f;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/drive.google.com/uc")) {
                sendFile(ex, q.get("id"));
            } else if (path.startsWith("/lh3.googleusercontent.com/d/")) {
                sendFile(ex, path.substring("/lh3.googleusercontent.com/d/".length()));
            } else if (path.equals("/models.example/webface_r50_fp16.tflite") && model != null) {
                send(ex, 200, "application/octet-stream", model);
            } else if (path.startsWith("/www.googleapis.com/")) {
                api(ex, path.substring("/www.googleapis.com".length()), q);
            } else {
                error(ex, 404, "Not Found");
            }
        } catch (RuntimeException e) {
            error(ex, 400, String.valueOf(e.getMessage()));
        }
    }

    private static void api(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        Matcher m = API_PATH.matcher(path);
        String method = ex.getRequestMethod();
        if (!m.matches()) {
            error(ex, 404, "Not Found");
        } else if (m.group(2) == null) {
            boolean upload = "upload/".equals(m.group(1));
            if (method.equals("GET") && m.group(1) == null) {
                list(ex, q.get("q"));
            } else if (method.equals("POST") && m.group(1) == null) {
                Meta meta = meta(ex);
                json(ex, 200, add(new StoredFile(meta.name,
                        meta.mimeType == null ? "application/octet-stream" : meta.mimeType, meta.parents, new byte[0])));
            } else if (method.equals("POST") && upload && "resumable".equals(q.get("uploadType"))) {
                String id = UUID.randomUUID().toString();
                synchronized (uploads) {
                    uploads.put(id, new Upload(meta(ex), ex.getRequestHeaders().getFirst("X-Upload-Content-Type")));
                }
                ex.getResponseHeaders().set("Location", API + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + id);
                send(ex, 200, null, new byte[0]);
            } else if (method.equals("PUT") && upload && q.containsKey("upload_id")) {
                chunk(ex, q.get("upload_id"));
            } else {
                error(ex, 400, "Unsupported request: " + method + " " + path);
            }
        } else {
            StoredFile f = store.get(m.group(2));
            if (f == null) {
                error(ex, 404, "File not found: " + m.group(2) + ".");
            } else if (m.group(3) != null && method.equals("POST")) {
                Meta p = meta(ex);
                f.permissions.add(p.type + ":" + p.role);
                p.id = p.type;
                json(ex, 200, p);
            } else if (m.group(3) == null && method.equals("GET")) {
                if ("media".equals(q.get("alt"))) send(ex, 200, f.mimeType, f.bytes);
                else json(ex, 200, f);
            } else if (m.group(3) == null && method.equals("DELETE")) {
                store.remove(f.id);
                send(ex, 204, null, new byte[0]);
            } else {
                error(ex, 400, "Unsupported request: " + method + " " + path);
            }
        }
    }

    private static void list(HttpExchange ex, String query) throws IOException {
        List<StoredFile> found = new ArrayList<>();
        synchronized (store) {
            for (StoredFile f : store.values()) if (matches(f, query)) found.add(f);
        }
        json(ex, 200, Map.of("kind", "drive#fileList", "files", found));
    }

    /** Appends one chunk of a resumable upload; the last one stores the file. */
    private static void chunk(HttpExchange ex, String uploadId) throws IOException {
        byte[] body = body(ex);
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        String total = range == null ? "*" : range.substring(range.indexOf('/') + 1);
        Upload u;
        synchronized (uploads) {
            u = uploads.get(uploadId);
            if (u == null) {
                error(ex, 404, "No such upload: " + uploadId);
                return;
            }
            u.bytes.writeBytes(body);
            if (total.equals("*") || u.bytes.size() < Long.parseLong(total)) {
                if (u.bytes.size() > 0) ex.getResponseHeaders().set("Range", "bytes=0-" + (u.bytes.size() - 1));
                send(ex, 308, null, new byte[0]);
                return;
            }
            uploads.remove(uploadId);
        }
        String type = u.meta.mimeType != null ? u.meta.mimeType
                : u.mimeType != null ? u.mimeType : ex.getRequestHeaders().getFirst("Content-Type");
        json(ex, 200, add(new StoredFile(u.meta.name, type, u.meta.parents, u.bytes.toByteArray())));
    }

    private static boolean matches(StoredFile f, String query) {
        if (query == null) return true;
        boolean all = true;
        Matcher m = TERM.matcher(query);
        for (int at = 0; at < query.length(); at = m.end()) {
            m.region(at, query.length());
            if (!m.lookingAt()) throw new IllegalArgumentException("Invalid Value: q=" + query);
            if (m.group(4) != null) {
                all &= f.parents.contains(unescape(m.group(4)));
                continue;
            }
            String value = m.group(2) != null ? unescape(m.group(2)) : m.group(3);
            switch (m.group(1)) {
                case "name": all &= f.name.equals(value); break;
                case "mimeType": all &= f.mimeType.equals(value); break;
                case "trashed": all &= value.equals("false"); break;
                default: throw new IllegalArgumentException("Invalid Value: q=" + query);
            }
        }
        return all;
    }

    private static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }

    private static void sendFile(HttpExchange ex, String id) throws IOException {
        StoredFile f = id == null ? null : store.get(id);
        if (f == null) error(ex, 404, "Not Found");
        else send(ex, 200, f.mimeType, f.bytes);
    }

    private static Meta meta(HttpExchange ex) throws IOException {
        Meta meta = GSON.fromJson(new String(body(ex), StandardCharsets.UTF_8), Meta.class);
        return meta == null ? new Meta() : meta;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        return in.readAllBytes();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        json(ex, code, Map.of("error", Map.of("code", code, "message", message)));
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }
}
