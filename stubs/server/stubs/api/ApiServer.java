// Stand-in for the YouTube Data API v3, the search-suggestion service and the
// app-list server, used by the tests and the start command. It serves answers
// built from the records of a JSON data file (see api-data.json) on 127.0.0.1.
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

    private static final String TOKEN_PREFIX = "CA";
    private static final Comparator<JSONObject> BY_VIEWS =
            (a, b) -> Long.compare(b.optLong("viewCount"), a.optLong("viewCount"));
    private static final Comparator<JSONObject> BY_DATE =
            (a, b) -> b.optString("publishedAt").compareTo(a.optString("publishedAt"));

    private HttpServer server;
    private ExecutorService executor;
    private volatile JSONObject data = new JSONObject();

    /** Loads the data file and starts serving on a free port of 127.0.0.1. */
    public static ApiServer start(String dataFile) throws IOException {
        ApiServer api = new ApiServer();
        api.load(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        api.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.server.setExecutor(api.executor);
        api.server.createContext("/", api::handle);
        // The dispatcher thread takes its daemon flag from the thread that starts
        // the server, so start it from a daemon thread to let the JVM exit.
        Thread starter = new Thread(api.server::start, "api-stub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return api;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Replaces the served data with the given JSON document. */
    public void load(String json) {
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad data: " + e.getMessage(), e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            String path = ex.getRequestURI().getPath();
            // Any query parameters are accepted without an API key, and unknown ones such as part
            // are ignored, whereas the real YouTube Data API rejects requests that carry neither
            // an API key nor OAuth credentials.
            Object result = route(path, query(ex.getRequestURI().getRawQuery()), data);
            code = result == null ? 404 : 200;
            body = result == null ? error(code, "Not found: " + path) : result.toString();
        } catch (Exception e) {
            code = 500;
            body = error(code, String.valueOf(e));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // The answer for a path, or null when the path is unknown.
    private Object route(String path, Map<String, String> q, JSONObject d) throws JSONException {
        switch (path) {
            case "/youtube/v3/videoCategories": return categories(d);
            case "/youtube/v3/videos": return videos(d, q);
            case "/youtube/v3/search": return search(d, q);
            case "/youtube/v3/commentThreads": return comments(d, q);
            case "/complete/search": return suggestions(d, q);
            case "/ourapps": return apps(d);
            default: return null;
        }
    }

    private JSONObject categories(JSONObject d) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject c : records(d, "categories")) {
            JSONObject snippet = new JSONObject().put("channelId", c.optString("channelId"))
                    .put("title", c.optString("title"))
                    .put("assignable", c.optBoolean("assignable"));
            items.put(new JSONObject().put("kind", "youtube#videoCategory")
                    .put("id", c.optString("id")).put("snippet", snippet));
        }
        return new JSONObject().put("items", items);
    }

    // Most popular chart: by views, optionally of one category.
    private JSONObject videos(JSONObject d, Map<String, String> q) throws JSONException {
        // This stub ignores the chart, id and part parameters and always answers with the most
        // popular chart. The real videos.list returns only the videos named by id when id is
        // given, and it includes only the parts that were asked for.
        String category = q.get("videoCategoryId");
        boolean any = category == null || category.isEmpty();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : records(d, "videos")) {
            if (any || category.equals(v.optString("categoryId"))) {
                list.add(v);
            }
        }
        Collections.sort(list, BY_VIEWS);
        return page(list, q, false);
    }

    private JSONObject search(JSONObject d, Map<String, String> q) throws JSONException {
        List<JSONObject> videos = records(d, "videos");
        // Only videos are ever returned here, whereas the real search.list also returns channels
        // and playlists unless type=video is requested.
        List<JSONObject> list = new ArrayList<>();
        String related = q.get("relatedToVideoId");
        if (related != null && !related.isEmpty()) {
            // Other videos of the same category as the given one.
            String category = null;
            for (JSONObject v : videos) {
                if (related.equals(v.optString("id"))) {
                    category = v.optString("categoryId");
                }
            }
            for (JSONObject v : videos) {
                String id = v.optString("id");
                if (v.optString("categoryId").equals(category) && !id.equals(related)) {
                    list.add(v);
                }
            }
            Collections.sort(list, BY_VIEWS);
            return page(list, q, true);
        }
        String text = q.containsKey("q") ? q.get("q").trim().toLowerCase(Locale.ROOT) : "";
        String[] words = text.isEmpty() ? new String[0] : text.split("\\s+");
        final Map<JSONObject, Integer> score = new IdentityHashMap<>();
        for (JSONObject v : videos) {
            String title = v.optString("title").toLowerCase(Locale.ROOT);
            String desc = v.optString("description").toLowerCase(Locale.ROOT);
            int s = 0;
            boolean all = true;
            for (String w : words) {
                int inTitle = count(title, w);
                int inDesc = count(desc, w);
                all &= inTitle + inDesc > 0;
                s += 2 * inTitle + inDesc;
            }
            if (all) {
                list.add(v);
                score.put(v, s);
            }
        }
        String order = q.get("order");
        Comparator<JSONObject> cmp;
        if ("viewCount".equals(order)) {
            cmp = BY_VIEWS;
        } else if ("date".equals(order)) {
            cmp = BY_DATE;
        } else if ("rating".equals(order)) {
            cmp = (a, b) -> Double.compare(ratio(b), ratio(a));
            cmp = cmp.thenComparing((a, b) -> Long.compare(b.optLong("likeCount"),
                    a.optLong("likeCount")));
        } else {
            cmp = (a, b) -> Integer.compare(score.get(b), score.get(a));
            cmp = cmp.thenComparing(BY_VIEWS);
        }
        Collections.sort(list, cmp);
        return page(list, q, true);
    }

    private JSONObject comments(JSONObject d, Map<String, String> q) throws JSONException {
        String videoId = q.get("videoId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : records(d, "comments")) {
            if (c.optString("videoId").equals(videoId)) {
                list.add(c);
            }
        }
        Collections.sort(list, BY_DATE);
        // This stub reads no pageToken and sends no nextPageToken, so only the first page of
        // threads can be fetched. The real commentThreads.list pages through longer results.
        int max = Math.min(100, Math.max(1, toInt(q.get("maxResults"), 20)));
        JSONArray items = new JSONArray();
        for (int i = 0; i < Math.min(max, list.size()); i++) {
            JSONObject c = list.get(i);
            JSONObject snippet = new JSONObject().put("authorDisplayName", c.optString("author"))
                    .put("authorProfileImageUrl", c.optString("authorImage"))
                    .put("textDisplay", c.optString("text"))
                    .put("publishedAt", c.optString("publishedAt"));
            JSONObject top = new JSONObject().put("id", c.optString("id")).put("snippet", snippet);
            items.put(new JSONObject().put("kind", "youtube#commentThread")
                    .put("id", c.optString("id")).put("snippet", new JSONObject()
                            .put("videoId", videoId).put("topLevelComment", top)));
        }
        return new JSONObject().put("items", items);
    }

    // Lowercased titles that start with the prefix or have a word starting with it.
    private JSONArray suggestions(JSONObject d, Map<String, String> q) {
        String prefix = q.containsKey("q") ? q.get("q") : "";
        String p = prefix.toLowerCase(Locale.ROOT);
        Set<String> found = new LinkedHashSet<>();
        if (!p.trim().isEmpty()) {
            List<JSONObject> videos = records(d, "videos");
            Collections.sort(videos, BY_VIEWS);
            for (JSONObject v : videos) {
                String title = v.optString("title").toLowerCase(Locale.ROOT);
                if (found.size() < 10 && startsWord(title, p)) {
                    found.add(title);
                }
            }
        }
        return new JSONArray().put(prefix).put(new JSONArray(found));
    }

    private JSONObject apps(JSONObject d) throws JSONException {
        List<JSONObject> list = records(d, "apps");
        Collections.sort(list, (a, b) -> Long.compare(a.optLong("order"), b.optLong("order")));
        return new JSONObject().put("data", new JSONArray(list));
    }

    // One page of video items with pageInfo and, when more follow, nextPageToken.
    private JSONObject page(List<JSONObject> list, Map<String, String> q, boolean search)
            throws JSONException {
        int per = Math.min(50, Math.max(1, toInt(q.get("maxResults"), 5)));
        // A token is TOKEN_PREFIX + offset; a bad or out-of-range one means the first page.
        String token = q.get("pageToken");
        int from = token != null && token.startsWith(TOKEN_PREFIX)
                ? toInt(token.substring(TOKEN_PREFIX.length()), 0) : 0;
        from = from >= 0 && from < list.size() ? from : 0;
        int to = Math.min(list.size(), from + per);
        JSONArray items = new JSONArray();
        for (int i = from; i < to; i++) {
            // Search items here also carry contentDetails and statistics. The real search.list
            // results hold only id and snippet, so clients of the real service need a separate
            // videos.list call to get them.
            items.put(videoItem(list.get(i), search));
        }
        JSONObject out = new JSONObject().put("items", items).put("pageInfo",
                new JSONObject().put("totalResults", list.size()).put("resultsPerPage", per));
        return to < list.size() ? out.put("nextPageToken", TOKEN_PREFIX + to) : out;
    }

    private JSONObject videoItem(JSONObject v, boolean search) throws JSONException {
        String id = v.optString("id");
        JSONObject item = search
                ? new JSONObject().put("kind", "youtube#searchResult")
                        .put("id", new JSONObject().put("kind", "youtube#video").put("videoId", id))
                : new JSONObject().put("kind", "youtube#video").put("id", id);
        JSONObject high = new JSONObject().put("url", v.optString("thumbnail"))
                .put("width", 480).put("height", 360);
        JSONObject snippet = new JSONObject().put("publishedAt", v.optString("publishedAt"))
                .put("channelId", v.optString("channelId")).put("title", v.optString("title"))
                .put("description", v.optString("description"))
                .put("channelTitle", v.optString("channelTitle"))
                .put("categoryId", v.optString("categoryId"))
                .put("thumbnails", new JSONObject().put("high", high));
        JSONObject stats = new JSONObject();
        for (String key : new String[] {"viewCount", "likeCount", "dislikeCount", "commentCount"}) {
            stats.put(key, String.valueOf(v.optLong(key)));
        }
        return item.put("snippet", snippet)
                .put("contentDetails", new JSONObject().put("duration", v.optString("duration")))
                .put("statistics", stats);
    }

    private static List<JSONObject> records(JSONObject d, String name) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = d.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                list.add(o);
            }
        }
        return list;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static int toInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int count(String text, String word) {
        int n = 0;
        for (int i = text.indexOf(word); i >= 0; i = text.indexOf(word, i + word.length())) {
            n++;
        }
        return n;
    }

    private static boolean startsWord(String text, String prefix) {
        for (int i = text.indexOf(prefix); i >= 0; i = text.indexOf(prefix, i + 1)) {
            if (i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1))) {
                return true;
            }
        }
        return false;
    }

    private static double ratio(JSONObject v) {
        long likes = v.optLong("likeCount");
        long total = likes + v.optLong("dislikeCount");
        return total == 0 ? 0 : (double) likes / total;
    }

    private static String error(int code, String message) {
        return "{\"error\":{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}}";
    }
}
