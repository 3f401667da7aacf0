// Stand-in for the app's web service, which can't be had here: a small working server that answers
// the POSTs of interfaces/IAppPackage from a catalog file and sends the paper images from a folder.
// Run: java papersapp.PapersServer <catalog.json> <images-dir> <port>   (port 0 takes a free one)
package papersapp;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class PapersServer {

    /**
     * Per endpoint: the reply's list, the part of each paper that it lists (none: the papers
     * themselves), then the request IDs that a paper must match.
     */
    private static final String[][] ENDPOINTS = {
            {"GetClasses", "ListClass", "class", "CourseID"},
            {"GetProvinces", "ListProvince", "province"},
            {"GetBoards", "ListBoard", "board", "ClassID", "ProvinceID"},
            {"GetSubjects", "ListSubject", "subject", "ClassID", "ProvinceID", "BoardID"},
            {"GetYears", "ListYear", "year", "CourseID", "ClassID", "BoardID", "SubjectID"},
            {"GetPastPapers", "ListPaper", null, "CourseID", "ClassID", "BoardID", "SubjectID", "YearID"},
    };

    private final JsonObject catalog;
    private final File images;
    private HttpServer server;

    public PapersServer(File catalogFile, File images) throws IOException {
        try (Reader reader = Files.newBufferedReader(catalogFile.toPath(), StandardCharsets.UTF_8)) {
            this.catalog = new Gson().fromJson(reader, JsonObject.class);
        }
        this.images = images;
    }

    /** Starts serving on 127.0.0.1 and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/PastPapersApp/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String endpoint = exchange.getRequestURI().getPath().substring("/PastPapersApp/".length());
                JsonObject reply = null;
                if ("POST".equals(exchange.getRequestMethod())) {
                    try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                        reply = answer(endpoint, new Gson().fromJson(body, JsonObject.class));
                    }
                }
                if (reply == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.createContext("/Images/PastPaper/PastPaperBind/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(images, new File(exchange.getRequestURI().getPath()).getName());
                if (file.isFile()) {
                    send(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The reply to one endpoint, or null for an endpoint that the app does not call. */
    JsonObject answer(String endpoint, JsonObject request) {
        JsonObject reply = new JsonObject();
        if (endpoint.equals("HomePage")) {
            JsonArray courses = new JsonArray();
            for (JsonElement c : catalog.getAsJsonArray("courses")) {
                JsonObject course = c.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.add("id", course.get("id"));
                entry.add("name", course.get("name"));
                entry.add("colorcode", course.get("color"));
                courses.add(entry);
            }
            reply.add("ListCourse", courses);
            return reply;
        }
        for (String[] e : ENDPOINTS) {
            if (!e[0].equals(endpoint)) {
                continue;
            }
            Map<Integer, JsonObject> listed = new LinkedHashMap<>();
            for (JsonElement p : catalog.getAsJsonArray("papers")) {
                JsonObject paper = p.getAsJsonObject();
                boolean matches = true;
                for (int i = 3; i < e.length; i++) {
                    matches &= idOf(paper, e[i]) == request.get(e[i]).getAsInt();
                }
                if (!matches) {
                    continue;
                }
                if (e[2] != null) {
                    JsonObject part = paper.getAsJsonObject(e[2]);
                    listed.put(part.get("id").getAsInt(), part);
                } else {
                    JsonObject entry = new JsonObject();
                    entry.add("id", paper.get("id"));
                    entry.add("papergroup", paper.get("group"));
                    entry.add("image", paper.get("image"));
                    listed.put(paper.get("id").getAsInt(), entry);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject entry : listed.values()) {
                list.add(entry);
            }
            reply.add(e[1], list);
            return reply;
        }
        return null;
    }

    /** CourseID is a paper's "course"; ClassID its "class" id, and so on. */
    private static int idOf(JsonObject paper, String requestId) {
        if (requestId.equals("CourseID")) {
            return paper.get("course").getAsInt();
        }
        String part = requestId.substring(0, requestId.length() - 2).toLowerCase();
        return paper.getAsJsonObject(part).get("id").getAsInt();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: PapersServer <catalog.json> <images-dir> <port>");
            System.exit(2);
        }
        int port = new PapersServer(new File(args[0]), new File(args[1])).start(Integer.parseInt(args[2]));
        System.out.println("http://127.0.0.1:" + port + "/");
    }
}
