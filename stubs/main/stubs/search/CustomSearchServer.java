// Stand-in for Google's Custom Search JSON API (and the pages it finds): a local HTTP server on 127.0.0.1 (port picked at start) searching the pages it is given.
package stubs.search;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GET /customsearch/v1?q=..&key=..&cx=.. answers the pages whose title or text hold every word of
 * q (at most 10, in the order given) as {kind, queries, searchInformation, items: [{kind, title,
 * htmlTitle, link, displayLink, snippet}]}; items is left out when nothing matches, as the API
 * does. Another key or engine id than the server's gives 400 with the API's error object. GET of a
 * page's path serves it as HTML with its title.
 */
public class CustomSearchServer extends stubs.LocalHttpServer {

    private final String key, cx;
    private final List<String[]> pages = new CopyOnWriteArrayList<>();

    public CustomSearchServer(String key, String cx) throws IOException {
        this.key = key;
        this.cx = cx;
        server.createContext("/", this::answer);
        server.start();
    }

    /** The root URL the client is given (the API's service path follows it). */
    public String url() {
        return origin() + "/";
    }

    /** Adds a page served under path (e.g. "news/rain.html"); returns its URL. */
    public String addPage(String path, String title, String text) {
        pages.add(new String[]{path, title, text});
        return url() + path;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.equals("customsearch/v1")) {
            search(exchange);
            return;
        }
        for (String[] page : pages) {
            if (page[0].equals(path)) {
                send(exchange, 200, "text/html", "<html><head><title>" + page[1] + "</title></head><body><p>" + page[2] + "</p></body></html>");
                return;
            }
        }
        send(exchange, 404, "text/html", "<html><head><title>Not Found</title></head></html>");
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        if (!key.equals(query.get("key")) || !cx.equals(query.get("cx"))) {
            String message = key.equals(query.get("key")) ? "Request contains an invalid argument." : "API key not valid. Please pass a valid API key.";
            JsonObject error = new JsonObject(), detail = new JsonObject(), body = new JsonObject();
            JsonArray errors = new JsonArray();
            detail.addProperty("message", message);
            detail.addProperty("domain", "global");
            detail.addProperty("reason", "badRequest");
            errors.add(detail);
            error.addProperty("code", 400);
            error.addProperty("message", message);
            error.add("errors", errors);
            error.addProperty("status", "INVALID_ARGUMENT");
            body.add("error", error);
            send(exchange, 400, "application/json; charset=UTF-8", body.toString());
            return;
        }
        String q = query.getOrDefault("q", "").trim();
        String[] words = q.toLowerCase(Locale.ROOT).split("\\s+");
        JsonArray items = new JsonArray();
        for (String[] page : pages) {
            String haystack = (page[1] + " " + page[2]).toLowerCase(Locale.ROOT);
            boolean all = !q.isEmpty();
            for (String word : words) all &= haystack.contains(word);
            if (!all || items.size() == 10) continue;
            JsonObject item = new JsonObject();
            item.addProperty("kind", "customsearch#result");
            item.addProperty("title", page[1]);
            item.addProperty("htmlTitle", page[1]);
            item.addProperty("link", url() + page[0]);
            item.addProperty("displayLink", "127.0.0.1:" + server.getAddress().getPort());
            item.addProperty("snippet", snippet(page[2], words[0]));
            items.add(item);
        }
        JsonObject request = new JsonObject(), info = new JsonObject(), queries = new JsonObject(), body = new JsonObject();
        request.addProperty("searchTerms", q);
        request.addProperty("totalResults", String.valueOf(items.size()));
        request.addProperty("cx", cx);
        JsonArray requests = new JsonArray();
        requests.add(request);
        queries.add("request", requests);
        info.addProperty("totalResults", String.valueOf(items.size()));
        info.addProperty("formattedTotalResults", String.valueOf(items.size()));
        body.addProperty("kind", "customsearch#search");
        body.add("queries", queries);
        body.add("searchInformation", info);
        if (items.size() > 0) body.add("items", items);
        send(exchange, 200, "application/json; charset=UTF-8", body.toString());
    }

    /** Up to 150 characters of the text from the sentence start before the word's first place. */
    private static String snippet(String text, String word) {
        int at = text.toLowerCase(Locale.ROOT).indexOf(word);
        int dot = text.lastIndexOf(". ", at);
        int start = dot < 0 ? 0 : dot + 2;
        return text.length() - start > 150 ? text.substring(start, start + 150) + " ..." : text.substring(start);
    }
}
