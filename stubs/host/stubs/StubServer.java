/*
 * Stand-in for the search API's server, the preview feed's host, a media server and a DRM licence server,
 * for runs and tests on this machine. It serves the data files in stubs/server and stubs/media.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    private final HttpServer server;
    private final File root;
    /** Each licence request that the server got: its headers, a blank line, its body. */
    public final List<String> licenceRequests = Collections.synchronizedList(new ArrayList<String>());

    public StubServer(int port, File root) throws IOException {
        this.root = root;
        // Listens only on the loopback address, so unlike the hosts it stands in for, it answers
        // only clients on this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free port, with stubs/ of the working folder (or -Dstubs.dir) as its data. */
    public static StubServer start() throws IOException {
        return new StubServer(0, new File(System.getProperty("stubs.dir", "stubs")));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = new StubServer(port, new File(System.getProperty("stubs.dir", "stubs")));
        System.out.println("Stub server at " + stub.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/stv/api/search/v1/SearchVideos")) {
            send(exchange, 200, searchVideos(exchange.getRequestURI().getRawQuery(), query));
        } else if (path.equals("/stv/api/rtv/v1/GetVideo")) {
            JsonObject video = findVideo(query.get("video_id"), query.get("external_id"));
            if (video == null) {
                send(exchange, 404, "{\"error\":\"no such video\"}");
            } else {
                JsonObject body = new JsonObject();
                body.add("metadata", metadata(exchange.getRequestURI().getRawQuery(), 1));
                body.add("response", video);
                send(exchange, 200, new Gson().toJson(body));
            }
        } else if (path.equals("/dcs/resources/smarttvs/smarthubpreview/data.json")) {
            String feed = new String(Files.readAllBytes(new File(root, "server/preview.json").toPath()), StandardCharsets.UTF_8);
            send(exchange, 200, feed.replace("https://media.example/", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/"));
        } else if (path.startsWith("/stv/api/rtv/v1/images/")) {
            sendFile(exchange, new File(root, "server/cover.png"));
        } else if (path.startsWith("/media/redirect/")) {
            String target = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/"
                    + path.substring("/media/redirect/".length());
            exchange.getResponseHeaders().set("Location", target);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        } else if (path.startsWith("/media/")) {
            sendFile(exchange, new File(root, path.substring(1)));
        } else if (path.equals("/licence") && exchange.getRequestMethod().equals("POST")) {
            licence(exchange);
        } else {
            send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    /** The catalogue's videos of the content type whose name holds the text, ordered by name. */
    private String searchVideos(String rawQuery, Map<String, String> query) throws IOException {
        String text = query.getOrDefault("text", "").toLowerCase(Locale.ROOT);
        String type = query.get("content_type");
        int max = Integer.parseInt(query.getOrDefault("max_results", "15"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : catalogue()) {
            JsonObject video = element.getAsJsonObject();
            if ((type == null || type.equals(video.get("contentType").getAsString()))
                    && video.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text)) {
                found.add(video);
            }
        }
        found.sort((a, b) -> a.get("name").getAsString().compareTo(b.get("name").getAsString()));
        JsonArray response = new JsonArray();
        for (JsonObject video : found.subList(0, Math.min(max, found.size()))) {
            response.add(video);
        }
        JsonObject body = new JsonObject();
        body.add("metadata", metadata(rawQuery, found.size()));
        body.add("response", response);
        return new Gson().toJson(body);
    }

    private JsonObject findVideo(String id, String externalId) throws IOException {
        for (JsonElement element : catalogue()) {
            JsonObject video = element.getAsJsonObject();
            JsonArray availabilities = video.getAsJsonArray("availabilities");
            String videoExternalId = availabilities.size() == 0 ? null
                    : availabilities.get(0).getAsJsonObject().get("externalId").getAsString();
            if (video.get("id").getAsString().equals(id) && (externalId == null || externalId.equals(videoExternalId))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("id", Integer.parseInt(id));
                answer.addProperty("externalId", videoExternalId);
                answer.add("name", video.get("name"));
                answer.add("duration", video.get("duration"));
                return answer;
            }
        }
        return null;
    }

    private JsonObject metadata(String request, int fullLength) {
        JsonObject metadata = new JsonObject();
        metadata.addProperty("request", request);
        metadata.addProperty("fullLength", fullLength);
        return metadata;
    }

    private JsonArray catalogue() throws IOException {
        try (Reader reader = new FileReader(new File(root, "server/catalogue.json"))) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    /** Prints and keeps the request, and answers with a licence for the challenge that it carried. */
    private void licence(HttpExchange exchange) throws IOException {
        StringBuilder request = new StringBuilder();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.append(header.getKey()).append(": ").append(String.join(",", header.getValue())).append('\n');
        }
        byte[] body = readAll(exchange.getRequestBody());
        request.append('\n').append(new String(body, StandardCharsets.UTF_8));
        licenceRequests.add(request.toString());
        System.out.println("Licence request:\n" + request);
        // The reply is plain text naming the challenge's length, not a licence that a DRM player
        // could use, unlike a real licence server.
        send(exchange, 200, "licence for a challenge of " + body.length + " bytes");
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
