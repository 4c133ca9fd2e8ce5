// Stand-in for the Trakom Admin app's backend server (test/dev only): the HTTP plumbing around
// com.sun.net.httpserver -- reading a request (query, url-encoded form, JSON, multipart/form-data)
// and building the replies (the app's {"Success","Message","res_Obj"} envelope, 401, 404, bytes).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Http {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A problem with the client's input: answered as {"Success":false,"Message":...}. */
    static class Bad extends RuntimeException {
        Bad(String message) { super(message); }
    }

    /** The school named by the request has no open session: answered with 401. */
    static class Unauthorized extends RuntimeException {
        Unauthorized() { super("no session"); }
    }

    /** One uploaded file of a multipart body. */
    static class FilePart {
        final String fileName, contentType;
        final byte[] data;
        FilePart(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** The parts of a request the handlers need. */
    static class Req {
        final String method, path, host, contentType;
        final String[] segments; // path split on "/", without the leading "api"
        final Map<String, String> query;
        final byte[] body;
        private Map<String, String> form;
        final Map<String, FilePart> files = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            path = ex.getRequestURI().getPath();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "api.transit.example" : h;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            query = decodeForm(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String p = path.replaceAll("^/+|/+$", "");
            String[] parts = p.isEmpty() ? new String[0] : p.split("/+");
            segments = parts.length > 0 && parts[0].equalsIgnoreCase("api") ? Arrays.copyOfRange(parts, 1, parts.length) : parts;
        }

        /** A field of the url-encoded or multipart body, else of the query string; null if absent. */
        String param(String name) {
            if (form == null) {
                form = contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") ? parseMultipart()
                        : decodeForm(new String(body, StandardCharsets.UTF_8));
            }
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        /** Like param, but the field must be present and not blank. */
        String required(String name) {
            String v = param(name);
            if (v == null || v.trim().isEmpty() || v.equalsIgnoreCase("null")) throw new Bad(name + " is required");
            return v.trim();
        }

        JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) throw new Bad("A JSON body is required");
            try {
                return JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new Bad("The body is not valid JSON");
            }
        }

        JsonObject jsonObject() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw new Bad("A JSON object is required");
            return e.getAsJsonObject();
        }

        /** multipart/form-data: text fields go to the returned map, files to {@link #files}. */
        private Map<String, String> parseMultipart() {
            Map<String, String> fields = new LinkedHashMap<>();
            String boundary = null;
            for (String piece : contentType.split(";")) {
                piece = piece.trim();
                if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = piece.substring(9).replace("\"", "");
            }
            if (boundary == null) throw new Bad("The multipart body has no boundary");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
                start = skipLineBreak(start);
                int next = indexOf(body, delimiter, start);
                if (next < 0) throw new Bad("The multipart body is not terminated");
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2; // CRLF before delimiter
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > end) throw new Bad("A multipart part has no headers");
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, end);
                String name = null, fileName = null, type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                if (name != null) {
                    if (fileName != null) files.put(name, new FilePart(fileName, type, content));
                    else fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
            return fields;
        }

        private int skipLineBreak(int i) {
            if (i < body.length && body[i] == '\r') i++;
            if (i < body.length && body[i] == '\n') i++;
            return i;
        }
    }

    /** What a handler answers. */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] body; // null: no body at all

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonElement e) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply envelope(boolean success, String message, Object resObj) {
            JsonObject o = new JsonObject();
            o.addProperty("Success", success);
            o.addProperty("Message", message);
            o.add("res_Obj", resObj == null ? JsonNull.INSTANCE : resObj instanceof JsonElement ? (JsonElement) resObj : GSON.toJsonTree(resObj));
            return json(o);
        }

        static Reply ok(String message, Object resObj) { return envelope(true, message, resObj); }

        static Reply fail(String message) { return envelope(false, message, null); }

        static Reply status(int code) { return new Reply(code, null, null); }

        /** 401 with the envelope, as a server names the reason. */
        static Reply unauthorized() {
            JsonObject o = obj("Success", false, "Message", "Session expired. Please log in again.", "res_Obj", null);
            return new Reply(401, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Builds a JSON object from key/value pairs: obj("RouteId", "101", "IsRunning", true). */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                throw new Bad("The form body is not valid url-encoding");
            }
        }
        return out;
    }

    static void send(HttpExchange ex, Reply r) throws IOException {
        if (r.body == null) {
            ex.sendResponseHeaders(r.status, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", r.contentType);
            ex.sendResponseHeaders(r.status, r.body.length);
            ex.getResponseBody().write(r.body);
        }
        ex.close();
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            int eq = piece.indexOf('=');
            if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(name)) {
                return piece.substring(eq + 1).trim().replaceAll("^\"|\"$", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
