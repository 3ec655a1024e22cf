/*
 * Parses one HTTP/1.1 request from a stream into a method, a decoded path, the raw query,
 * lower-cased headers and a body (fixed-length or chunked), then lets a handler fill in the
 * status, headers and bytes that write sends back. Call read first, then respond and out, then
 * write once.
 */
package com.pridero.host;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One HTTP/1.1 request and its answer (one request per connection, "Connection: close").
 * Response header names go out exactly as set: the OSS SDK looks up "Last-Modified",
 * "Content-Length", "ETag" case-sensitively, which com.sun.net.httpserver would rewrite.
 */
final class Exchange {

    final String method;
    final String path;      // percent-decoded
    final String rawQuery;  // may be null
    final byte[] body;
    private final Map<String, String> headers; // lower-case names

    final Map<String, String> out = new LinkedHashMap<String, String>();
    int status = 500;
    byte[] answer = new byte[0];

    private Exchange(String method, String target, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.headers = headers;
        this.body = body;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        this.rawQuery = q < 0 ? null : target.substring(q + 1);
        this.path = decodePath(q < 0 ? target : target.substring(0, q));
    }

    String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** Host header without port, lower case ("" when absent). */
    String host() {
        String h = header("Host");
        if (h == null) {
            return "";
        }
        int colon = h.lastIndexOf(':');
        if (colon > 0 && h.indexOf(']') < colon) {
            h = h.substring(0, colon);
        }
        return h.toLowerCase(Locale.ROOT);
    }

    /** Query-string and form-body parameters (first value wins). */
    Map<String, String> params() throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        form(rawQuery, map);
        String type = header("Content-Type");
        if (body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))) {
            form(new String(body, StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void form(String s, Map<String, String> map) throws UnsupportedEncodingException {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!map.containsKey(k)) {
                map.put(k, v);
            }
        }
    }

    /** Sets the answer; for HEAD only the headers go out (Content-Length still the body's). */
    void respond(int status, String contentType, byte[] body) {
        this.status = status;
        if (contentType != null) {
            out.put("Content-Type", contentType);
        }
        this.answer = body;
    }

    // ---- wire ----

    /** Reads one request; null when the connection closed first. Answers "Expect: 100-continue". */
    static Exchange read(InputStream in, OutputStream os) throws IOException {
        String line = line(in);
        while (line != null && line.length() == 0) {
            line = line(in);
        }
        if (line == null) {
            return null;
        }
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad request line: " + line);
        }
        Map<String, String> headers = new LinkedHashMap<String, String>();
        String h;
        while ((h = line(in)) != null && h.length() > 0) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                String name = h.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                // A repeated header keeps only its first value, whereas HTTP lets repeated fields
                // combine into one comma-separated list.
                if (!headers.containsKey(name)) {
                    headers.put(name, h.substring(colon + 1).trim());
                }
            }
        }
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            os.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            os.flush();
        }
        byte[] body;
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String size = line(in);
                if (size == null) {
                    throw new EOFException();
                }
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    // Trailer fields after the last chunk are read and dropped, never merged into
                    // the headers.
                    while ((h = line(in)) != null && h.length() > 0) {
                        // trailers
                    }
                    break;
                }
                b.write(fully(in, n));
                line(in);
            }
            body = b.toByteArray();
        } else if (headers.containsKey("content-length")) {
            body = fully(in, Integer.parseInt(headers.get("content-length")));
        } else {
            body = new byte[0];
        }
        return new Exchange(parts[0].toUpperCase(Locale.ROOT), parts[1], headers, body);
    }

    void write(OutputStream os, String date) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        sb.append("Date: ").append(date).append("\r\n");
        sb.append("Server: stand-in\r\n");
        for (Map.Entry<String, String> e : out.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        sb.append("Content-Length: ").append(answer.length).append("\r\n");
        sb.append("Connection: close\r\n\r\n");
        os.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!method.equals("HEAD")) {
            os.write(answer);
        }
        os.flush();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] fully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new EOFException();
            }
            off += r;
        }
        return b;
    }

    /** %XX decoding as UTF-8 ('+' stays '+', as in a URL path). */
    private static String decodePath(String raw) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length()
                    && Character.digit(raw.charAt(i + 1), 16) >= 0 && Character.digit(raw.charAt(i + 2), 16) >= 0) {
                b.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                b.write(bytes, 0, bytes.length);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 416: return "Requested Range Not Satisfiable";
            // Codes not listed get the phrase "OK" below 400 and "Error" otherwise, unlike the
            // standard phrases (201 gets "OK" here, not "Created").
            default: return code < 400 ? "OK" : "Error";
        }
    }
}
