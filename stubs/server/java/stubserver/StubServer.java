/*
 * Serves canned HTTP and HTTPS answers on the local ports 443 and 80, chosen by request path and
 * query rather than by host. Each request is logged to requests and its query is decoded, and then
 * answer picks a route. The file, hymn zip, stream and children's routes send files that exist
 * under the data folder, while the .php endpoints build JSON from the data files, which are reread
 * on every request. A missing file, an unknown route or a failed date check gives 404, and an
 * exception gives 500 with its text. start must run before any request, and stop allows a fresh
 * start.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's web services (test code, not part of the app). The app calls hosts ending
 * in ".example" that can't be reached; this server answers every endpoint the code calls on
 * 127.0.0.1, port 443 (TLS) and port 80, whatever the host, by path and query. The test JVM sends
 * those hosts here through stubs/hosts (-Djdk.net.hosts.file) and trusts the keytool certificate
 * made by the build (-Djavax.net.ssl.trustStore, also used here as the server's key store).
 * Every answer is computed from the files in stubs/server/data: lists filtered and sorted as asked,
 * objects looked up by key, files sent with their Content-Length, hymn zips built from PDFs. A
 * request the data doesn't cover gets an empty list or 404. Started and stopped by the tests that
 * need it and by RunApp; {@link #requests} records what it received.
 */
public final class StubServer {
    static final File DATA = new File("stubs/server/data");
    static final String CR = "/webservices/cr/";

    /** Every request received, as scheme://host/path?query, oldest first. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;

    private StubServer() {
    }

    /** Starts both listeners; does nothing if they already run. */
    public static synchronized void start() throws Exception {
        if (https != null) return;
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // Conscrypt, as Robolectric puts it first: a JDK TLS engine here fails by test class order.
        SSLContext tls = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        tls.init(kmf.getKeyManagers(), null, null);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", StubServer::handle);
            s.setExecutor(executor);
            s.start();
        }
    }

    public static synchronized void stop() {
        if (https == null) return;
        https.stop(0);
        http.stop(0);
        executor.shutdownNow();
        https = null;
        http = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        requests.add((ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host") + uri);
        Map<String, String> q = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        Object[] reply;
        try {
            reply = answer(uri.getPath(), q);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Object[]{500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8)};
        }
        if (reply == null) reply = new Object[]{404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8)};
        byte[] body = (byte[]) reply[2];
        ex.getResponseHeaders().set("Content-Type", (String) reply[1]);
        // A length, not 0: 0 would mean chunked, and the downloads need Content-Length.
        ex.sendResponseHeaders((Integer) reply[0], body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** {status, content type, body} for a request, or null for 404. */
    private static Object[] answer(String path, Map<String, String> q) throws IOException {
        String[] seg = path.split("/");
        if (path.startsWith(CR + "files/") && seg.length == 5) return file(new File(DATA, "downloads/" + seg[4]));
        if (path.startsWith(CR + "resources/hymns_pdf/") && seg.length == 7 && seg[6].endsWith(".zip")) {
            return zip(seg[5], seg[6].substring(0, seg[6].length() - 4));
        }
        if (path.startsWith("/images/") && seg.length == 3 && seg[2].endsWith(".png")) return file(new File(DATA, "files/" + seg[2]));
        if (path.matches(STREAM)) return stream(path);
        if (path.startsWith("/audio/") && seg.length == 7) return mp3(seg);
        if (path.startsWith("/manna_children/") && seg.length == 5) return childrenManna(seg);
        if (!path.startsWith(CR) || seg.length != 4) return null;
        String lang = code(q.getOrDefault("language", "ENG"));
        String sort = q.get("sort");
        switch (seg[3]) {
            case "home_posts.php":
                return json(home(lang, q.getOrDefault("version", "0")));
            case "bible_files.php":
            case "children_lessons.php":
            case "files_extensions.php":
                return json(data("links.json").get(seg[3].replace(".php", "")));
            case "sermons_total.php": {
                Map<String, Object> sermons = map(data("sermons.json").get(lang));
                if (sermons == null) return null;
                return json(obj("response", sermons.get("title") + " (" + items("sermons", lang, null, null).size() + ")"));
            }
            case "sermons1.php":
            case "sermons_level1.php":
                return json(folders("sermons.json", lang, sort));
            case "audio1.php":
                return json(folders("audio.json", lang, sort));
            case "sermons2.php":
                return json(subfolders("sermons.json", lang, q.get("folderName"), sort));
            case "audio2.php":
                return json(subfolders("audio.json", lang, q.get("folderName"), sort));
            case "sermons3.php":
                return json(items("sermons", null, q.get("folderName"), q.get("subfolderName")));
            case "audio3.php":
                return json(items("resources", null, q.get("folderName"), q.get("subfolderName")));
            case "sermons_new.php": {
                List<Map<String, Object>> all = items("sermons", lang, null, null);
                all.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("added")).reversed());
                return json(all.subList(0, Math.min(10, all.size())));
            }
            case "sermons_search.php": {
                String text = q.getOrDefault("searchString", "").trim().toLowerCase();
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> m : items("sermons", lang, null, null)) {
                    if (!text.isEmpty() && (((String) m.get("audio")).toLowerCase().contains(text)
                            || ((String) m.get("subfolder")).toLowerCase().contains(text))) found.add(m);
                }
                return json(found);
            }
            case "videos.php": {
                List<Object> videos = new ArrayList<>();
                for (Object v : list(data("videos.json").get("videos"))) {
                    if (code((String) map(v).get("language")).equals(lang)) videos.add(v);
                }
                return json(videos);
            }
            case "videos_children.php":
                return json(data("videos.json").get("children"));
            case "manna_youtube.php": {
                String pattern = (String) map(data("youtube.json").get("manna")).get(lang);
                if (pattern == null || !validDate(q.get("month"), q.get("date"))) return null;
                return json(obj("youtube_id", String.format(pattern, Integer.valueOf(q.get("month")), Integer.valueOf(q.get("date")))));
            }
            case "hymns_youtube.php": {
                Map<String, Object> hymns = map(map(data("youtube.json").get("hymns")).get(lang));
                if (hymns == null || hymns.get(q.get("hymn")) == null) return null;
                return json(obj("youtube_id", hymns.get(q.get("hymn"))));
            }
            case "bible_comm_books.php":
                return json(downloads(q.get("resource")));
            default:
                return null;
        }
    }

    /** The feed of one language, leaving out items whose max_version is below the app's version. */
    private static List<Object> home(String lang, String version) throws IOException {
        List<Object> feed = new ArrayList<>();
        for (Object o : list(data("home.json").get(lang))) {
            Map<String, Object> item = new LinkedHashMap<>(map(o));
            Object max = item.remove("max_version");
            if (max == null || compareVersions(version, (String) max) <= 0) feed.add(item);
        }
        return feed;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** The top folders of a language with their item count and newest date, sorted by folder, date or count. */
    private static List<Map<String, Object>> folders(String file, String lang, String sort) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> l = map(data(file).get(lang));
        for (Object o : list(l == null ? null : l.get("folders"))) {
            Map<String, Object> f = new LinkedHashMap<>(map(o));
            List<Object> subs = list(f.remove("subfolders"));
            f.putAll(countAndAdded(subs));
            out.add(f);
        }
        return sorted(out, "folder", sort);
    }

    /** The subfolders of one folder; "subfolder" is the name as a URL part (spaces as %20), as the app appends it to URLs. */
    private static List<Map<String, Object>> subfolders(String file, String lang, String folder, String sort) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> l = map(data(file).get(lang));
        for (Object o : list(l == null ? null : l.get("folders"))) {
            if (!map(o).get("folder").equals(folder)) continue;
            for (Object s : list(map(o).get("subfolders"))) {
                String name = (String) map(s).get("subfolder");
                Map<String, Object> m = obj("subfolder", name.replace(" ", "%20"));
                m.put("subfolder_display_name", name);
                m.putAll(countAndAdded(Collections.singletonList(s)));
                out.add(m);
            }
        }
        return sorted(out, "subfolder_display_name", sort);
    }

    private static Map<String, Object> countAndAdded(List<Object> subfolders) {
        int count = 0;
        String added = "";
        for (Object s : subfolders) {
            for (Object i : list(map(s).get("items"))) {
                count++;
                String a = (String) map(i).get("added");
                if (a.compareTo(added) > 0) added = a;
            }
        }
        Map<String, Object> m = obj("count", String.valueOf(count));
        m.put("added", added);
        return m;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> list, String nameKey, String sort) {
        list.sort(Comparator.comparing(m -> ((String) m.get(nameKey)).toLowerCase()));
        if ("date".equals(sort)) list.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("added")).reversed());
        if ("count".equals(sort)) list.sort(Comparator.comparing((Map<String, Object> m) -> Integer.valueOf((String) m.get("count"))).reversed());
        return list;
    }

    /**
     * Items {audio, link, subfolder, time, added} of "sermons" (sermons.json) or "resources"
     * (audio.json); lang, folder or subfolder null means any.
     */
    private static List<Map<String, Object>> items(String family, String lang, String folder, String subfolder) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> all = data(family.equals("sermons") ? "sermons.json" : "audio.json");
        String host = family.equals("sermons") ? "https://m.sermon-library.example" : "https://m.audio-library.example";
        for (Map.Entry<String, Object> l : all.entrySet()) {
            if (l.getKey().startsWith("_") || (lang != null && !lang.equals(l.getKey()))) continue;
            for (Object f : list(map(l.getValue()).get("folders"))) {
                String fName = (String) map(f).get("folder");
                if (folder != null && !folder.equals(fName)) continue;
                for (Object s : list(map(f).get("subfolders"))) {
                    String sName = (String) map(s).get("subfolder");
                    if (subfolder != null && !subfolder.equals(sName)) continue;
                    for (Object i : list(map(s).get("items"))) {
                        String audio = (String) map(i).get("audio");
                        Map<String, Object> m = obj("audio", audio);
                        m.put("link", (host + "/audio/" + family + "/" + l.getKey() + "/" + fName + "/" + sName + "/"
                                + slug(audio) + "." + map(i).getOrDefault("file", "mp3")).replace(" ", "%20"));
                        m.put("subfolder", sName);
                        m.put("time", map(i).get("time"));
                        m.put("added", map(i).get("added"));
                        out.add(m);
                    }
                }
            }
        }
        return out;
    }

    private static String slug(String audio) {
        return audio.replaceAll("[^A-Za-z0-9]+", "_");
    }

    /** /audio/{sermons|resources}/LANG/folder/subfolder/name.mp3 (or .pdf): the placeholder file if that item is in the data. */
    private static Object[] mp3(String[] seg) throws IOException {
        if (!seg[1].equals("audio") || !(seg[2].equals("sermons") || seg[2].equals("resources"))) return null;
        for (Map<String, Object> m : items(seg[2], seg[3], seg[4], seg[5])) {
            String link = (String) m.get("link");
            if (link.endsWith("/" + seg[6])) return file(new File(DATA, link.endsWith(".pdf") ? "files/lesson.pdf" : "files/placeholder.mp3"));
        }
        return null;
    }

    /** The streams the reading screens build: the data classes' audio URLs followed by MONTH/DAY.mp3 or N.mp3. */
    private static final String STREAM = "(/embed/(manna|songs_night)|/audio/embed/manna_children)/[A-Za-z]+/\\d+/\\d+\\.mp3"
            + "|/embed/(hymns_dawn|hymns_alt|precious_promises)/[A-Za-z]+/+\\d+\\.mp3";

    /** The placeholder mp3 for a real month and day, or a hymn or promise number from 1 on. */
    private static Object[] stream(String path) {
        String[] seg = path.replace(".mp3", "").split("/");
        String n = seg[seg.length - 1];
        boolean asked = path.contains("/hymns_") || path.contains("/precious_promises/")
                ? !n.matches("0+") : validDate(seg[seg.length - 2], n);
        return asked ? file(new File(DATA, "files/placeholder.mp3")) : null;
    }

    /** /manna_children/{thumbs|easy|pdf}/MONTH/DAY.{jpg|pdf}: the day's picture or lesson (placeholders), for real dates. */
    private static Object[] childrenManna(String[] seg) {
        String ext = seg[2].equals("pdf") ? ".pdf" : ".jpg";
        if (!seg[4].endsWith(ext) || !Arrays.asList("thumbs", "easy", "pdf").contains(seg[2])) return null;
        if (!validDate(seg[3], seg[4].substring(0, seg[4].length() - 4))) return null;
        return file(new File(DATA, ext.equals(".pdf") ? "files/lesson.pdf" : "files/kids.png"));
    }

    private static boolean validDate(String month, String day) {
        try {
            MonthDay.of(Integer.parseInt(month), Integer.parseInt(day));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** [{"language": {NAME: [items with their file link], ...}}] for resource=bible|commentary|books. */
    private static List<Object> downloads(String resource) throws IOException {
        if (resource == null || resource.startsWith("_") || data("downloads.json").get(resource) == null) return new ArrayList<>();
        Map<String, Object> byLanguage = new LinkedHashMap<>();
        for (Object o : list(data("downloads.json").get(resource))) {
            Map<String, Object> item = new LinkedHashMap<>(map(o));
            String language = (String) item.remove("language");
            item.put("link", "https://resources.example" + CR + "files/" + item.get("filename"));
            list(byLanguage.computeIfAbsent(language, k -> new ArrayList<Object>())).add(item);
        }
        return Collections.singletonList(obj("language", byLanguage));
    }

    /** A zip of hymns_pdf/LANG/NAME/*.pdf, each entry under the folder NAME/ as the app looks it up. */
    private static Object[] zip(String lang, String name) throws IOException {
        File dir = new File(DATA, "hymns_pdf/" + lang + "/" + name);
        String[] pdfs = dir.list((d, n) -> n.endsWith(".pdf"));
        if (pdfs == null) return null;
        Arrays.sort(pdfs);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String pdf : pdfs) {
                zip.putNextEntry(new ZipEntry(name + "/" + pdf));
                zip.write(Files.readAllBytes(new File(dir, pdf).toPath()));
                zip.closeEntry();
            }
        }
        return new Object[]{200, "application/zip", bytes.toByteArray()};
    }

    private static Object[] file(File f) {
        if (!f.isFile()) return null;
        String n = f.getName();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".mp3") ? "audio/mpeg"
                : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        try {
            return new Object[]{200, type, Files.readAllBytes(f.toPath())};
        } catch (IOException e) {
            return null;
        }
    }

    private static Object[] json(Object value) {
        if (value == null) return null;
        return new Object[]{200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8)};
    }

    /** A language code for a code or a name the app stores ("ENG", "English"); others as given. */
    private static String code(String language) throws IOException {
        for (Map.Entry<String, Object> e : data("languages.json").entrySet()) {
            if (e.getKey().equalsIgnoreCase(language) || e.getValue().equals(language)) return (String) e.getValue();
        }
        return language;
    }

    private static Map<String, Object> data(String name) throws IOException {
        return map(Json.parse(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8)));
    }

    private static Map<String, Object> obj(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }
}
