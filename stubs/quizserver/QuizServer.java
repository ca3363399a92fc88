/*
 * Stand-in for the quiz app's server (the real one cannot be had here). A small working HTTP
 * server for the six app.model.ApiEndpoint calls, answering JSON in the shapes the app's models
 * read:
 *   GET  /GetQuestions?language=sk            the language's questions, a list of Question
 *   POST /UploadQuestion     ModelSendQuestion {"success": true}, kept for its device
 *   GET  /GetMyQuestions?uuid=..&language=sk  the questions this device uploaded, a list
 *   POST /ReportQuestion     ModelReport       {"success": true}, kept
 *   GET  /GetPromo                            ModelPromo with its "texts"
 *   POST /SendEmail          ModelEmail        {"success": true}, kept
 * Questions and the promo come from quiz-data.json beside this file; what it is sent is kept in
 * memory while it runs and printed. Java 17, JDK classes only. Start from the project root:
 *   java stubs/quizserver/QuizServer.java [port] [data file]
 * It listens on 127.0.0.1, port 8080 unless given (the app's base URL is the string resource
 * api_base_url, http://127.0.0.1:8080/).
 */
package quizserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class QuizServer {

    private final List<Object> questions;
    private final Object promo;
    /** Uploaded questions by device UUID. */
    private final Map<String, List<Map<String, Object>>> uploaded = new HashMap<>();
    private final List<Object> reports = new ArrayList<>();
    private final List<Object> emails = new ArrayList<>();
    private int nextId = 100000;

    @SuppressWarnings("unchecked")
    private QuizServer(Path dataFile) throws IOException {
        Map<String, Object> data = (Map<String, Object>) new Json(Files.readString(dataFile)).read();
        questions = (List<Object>) data.get("questions");
        promo = data.get("promo");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile;
        if (args.length > 1) {
            dataFile = Paths.get(args[1]);
        } else if (System.getProperty("jdk.launcher.sourcefile") != null) {
            dataFile = Paths.get(System.getProperty("jdk.launcher.sourcefile")).resolveSibling("quiz-data.json");
        } else {
            dataFile = Paths.get("stubs", "quizserver", "quiz-data.json");
        }
        start(port, dataFile);
        System.out.println("Quiz server on http://127.0.0.1:" + port + "/ with " + dataFile);
    }

    /**
     * Starts the server on 127.0.0.1:port with the questions and promo of dataFile.
     */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        QuizServer quiz = new QuizServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", quiz::handle);
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean post = "POST".equals(exchange.getRequestMethod());
        System.out.println(exchange.getRequestMethod() + " /" + endpoint + " " + query + (post ? " " + body : ""));
        try {
            switch (endpoint) {
                case "GetQuestions":
                    send(exchange, 200, ofLanguage(questions, query.get("language")));
                    return;
                case "GetMyQuestions":
                    send(exchange, 200, ofLanguage(new ArrayList<>(uploaded.getOrDefault(query.get("uuid"), List.of())),
                            query.get("language")));
                    return;
                case "GetPromo":
                    send(exchange, 200, promo);
                    return;
                case "UploadQuestion":
                    Map<String, Object> sent = object(post, body);
                    Map<String, Object> question = new LinkedHashMap<>();
                    question.put("id", nextId++);
                    for (String key : new String[]{"question", "answer", "option2", "option3", "option4",
                            "author", "language", "date", "time"}) {
                        question.put(key, sent.get(key));
                    }
                    uploaded.computeIfAbsent(String.valueOf(sent.get("deviceUUID")), k -> new ArrayList<>()).add(question);
                    send(exchange, 200, Map.of("success", true));
                    return;
                case "ReportQuestion":
                    reports.add(object(post, body));
                    send(exchange, 200, Map.of("success", true));
                    return;
                case "SendEmail":
                    emails.add(object(post, body));
                    send(exchange, 200, Map.of("success", true));
                    return;
                default:
                    send(exchange, 404, Map.of("success", false, "error", "unknown endpoint"));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, Map.of("success", false, "error", String.valueOf(e.getMessage())));
        }
    }

    /** The body of a POST as a JSON object; anything else is a bad request. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(boolean post, String body) {
        if (!post) throw new IllegalArgumentException("POST expected");
        Object value = new Json(body).read();
        if (!(value instanceof Map)) throw new IllegalArgumentException("JSON object expected");
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> ofLanguage(List<?> items, String language) {
        List<Object> result = new ArrayList<>();
        for (Object item : items) {
            if (Objects.equals(((Map<String, Object>) item).get("language"), language)) result.add(item);
        }
        return result;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, Object value) throws IOException {
        byte[] bytes = Json.write(value).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Just enough JSON: objects, arrays, strings, numbers, true, false, null. */
    static final class Json {
        private final String text;
        private int pos;

        Json(String text) {
            this.text = text;
        }

        Object read() {
            Object value = value();
            skipSpace();
            if (pos != text.length()) throw error();
            return value;
        }

        private Object value() {
            skipSpace();
            if (pos >= text.length()) throw error();
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                skipSpace();
                if (peek('}')) return map;
                do {
                    skipSpace();
                    String key = string();
                    skipSpace();
                    expect(':');
                    map.put(key, value());
                    skipSpace();
                } while (peek(','));
                expect('}');
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++;
                skipSpace();
                if (peek(']')) return list;
                do {
                    list.add(value());
                    skipSpace();
                } while (peek(','));
                expect(']');
                return list;
            } else if (c == '"') {
                return string();
            } else if (text.startsWith("true", pos)) {
                pos += 4;
                return true;
            } else if (text.startsWith("false", pos)) {
                pos += 5;
                return false;
            } else if (text.startsWith("null", pos)) {
                pos += 4;
                return null;
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
            if (start == pos) throw error();
            double number = Double.parseDouble(text.substring(start, pos));
            return number == Math.rint(number) ? (Object) (long) number : number;
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (true) {
                if (pos >= text.length()) throw error();
                char c = text.charAt(pos++);
                if (c == '"') return out.toString();
                if (c == '\\') {
                    char e = text.charAt(pos++);
                    switch (e) {
                        case 'n': out.append('\n'); break;
                        case 't': out.append('\t'); break;
                        case 'r': out.append('\r'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u': out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
        }

        private boolean peek(char c) {
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) throw error();
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + pos);
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                String separator = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(separator);
                    write(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    separator = ",";
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                String separator = "";
                for (Object item : (List<?>) value) {
                    out.append(separator);
                    write(item, out);
                    separator = ",";
                }
                out.append(']');
            } else if (value instanceof String) {
                out.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') out.append('\\').append(c);
                    else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
                }
                out.append('"');
            } else {
                out.append(value);
            }
        }
    }
}
