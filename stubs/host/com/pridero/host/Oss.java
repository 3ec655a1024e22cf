/*
 * Maps each request to a bucket and key, answers GET and HEAD from the upload folder and then the
 * data folder, and writes PUT bodies to the upload folder, with OSS-style headers and XML errors.
 */
package com.pridero.host;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * OSS-like object server for bucket "appbbs": GET (with Range), HEAD, PUT. Objects are the files
 * under dataDir (key = relative path); PUT writes into putDir, which GET/HEAD look at first.
 * Accepts virtual-host style (Host appbbs.oss.example), path style (/appbbs/key) and the endpoint
 * host itself as the bucket (Host oss.example, path /key: what the SDK sends for a non-Aliyun
 * endpoint it takes as a CNAME).
 */
class Oss {

    static final String BUCKET = "appbbs";
    static final String DOMAIN = "oss.example";

    private final File dataDir;
    private final File putDir;
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    Oss(File dataDir, File putDir) {
        this.dataDir = dataDir;
        this.putDir = putDir;
    }

    static boolean serves(String host, String path) {
        if (host.equals(DOMAIN) || host.endsWith("." + DOMAIN)) {
            return true;
        }
        // path style on a bare address (tests on another port without the hosts file)
        boolean bare = host.length() == 0 || host.equals("localhost") || host.equals("127.0.0.1");
        return bare && path != null && path.startsWith("/" + BUCKET + "/");
    }

    /** The stored file for key: the uploaded copy first, then the data folder; null if none. */
    File find(String key) throws IOException {
        File f = Servers.inside(putDir, key);
        if (f != null && f.isFile()) {
            return f;
        }
        f = Servers.inside(dataDir, key);
        return f != null && f.isFile() ? f : null;
    }

    /**
     * No signature in the Authorization header is checked, whereas OSS refuses a request whose
     * signature does not match.
     */
    void handle(Exchange ex) throws IOException {
        String host = ex.host();
        String path = ex.path;
        String bucket = BUCKET;
        String key;
        if (host.endsWith("." + DOMAIN)) {
            bucket = host.substring(0, host.length() - DOMAIN.length() - 1);
            key = path.substring(1);
        } else if (path.startsWith("/" + BUCKET + "/")) {
            key = path.substring(BUCKET.length() + 2);
        } else {
            key = path.substring(1);
        }
        String hostId = bucket + "." + DOMAIN;
        if (!BUCKET.equals(bucket)) {
            error(ex, 404, "NoSuchBucket", "The specified bucket does not exist.", hostId, null);
            return;
        }
        String method = ex.method;
        if (method.equals("GET") || method.equals("HEAD")) {
            get(ex, key, hostId);
        } else if (method.equals("PUT")) {
            put(ex, key, hostId);
        } else {
            // DELETE and every method other than GET, HEAD and PUT get 405 here, though OSS
            // supports DeleteObject and more.
            error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", hostId, key);
        }
    }

    /** A folder stored under a ".zip" key is served as that zip, its contents at the zip's root. */
    File folder(String key) throws IOException {
        File d = Servers.inside(dataDir, key);
        // OSS itself would answer NoSuchKey for such a key; here the folder is zipped again on
        // each request with every entry time 0, so its bytes and ETag stay the same until a file
        // in it changes.
        return key.endsWith(".zip") && d != null && d.isDirectory() ? d : null;
    }

    private static long zip(File dir, String prefix, java.util.zip.ZipOutputStream out) throws IOException {
        long newest = dir.lastModified();
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            String name = prefix + f.getName();
            if (f.isDirectory()) {
                java.util.zip.ZipEntry e = new java.util.zip.ZipEntry(name + "/");
                e.setTime(0);
                out.putNextEntry(e);
                newest = Math.max(newest, zip(f, name + "/", out));
            } else {
                java.util.zip.ZipEntry e = new java.util.zip.ZipEntry(name);
                e.setTime(0);
                out.putNextEntry(e);
                out.write(Servers.readFile(f));
                newest = Math.max(newest, f.lastModified());
            }
        }
        return newest;
    }

    private void get(Exchange ex, String key, String hostId) throws IOException {
        File f = find(key);
        File dir = f == null ? folder(key) : null;
        if (f == null && dir == null) {
            error(ex, 404, "NoSuchKey", "The specified key does not exist.", hostId, key);
            return;
        }
        byte[] data;
        long modified;
        if (dir != null) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
                modified = zip(dir, "", out);
            }
            data = bytes.toByteArray();
        } else {
            data = Servers.readFile(f);
            modified = f.lastModified();
        }
        Map<String, String> h = ex.out;
        h.put("x-oss-request-id", nextId());
        h.put("x-oss-object-type", "Normal");
        h.put("Last-Modified", Servers.httpDate(modified));
        h.put("ETag", etag(data));
        h.put("Accept-Ranges", "bytes");

        int code = 200;
        byte[] body = data;
        String range = ex.header("Range");
        long[] r = range(range, data.length);
        if (r != null) {
            if (r[0] >= data.length) {
                h.clear();
                error(ex, 416, "InvalidRange", "The requested range cannot be satisfied.", hostId, key);
                return;
            }
            code = 206;
            body = Arrays.copyOfRange(data, (int) r[0], (int) r[1] + 1);
            h.put("Content-Range", "bytes " + r[0] + "-" + r[1] + "/" + data.length);
        }
        ex.respond(code, Servers.contentType(key), body);
    }

    /**
     * One "bytes=a-b", "bytes=a-" or "bytes=-n" range as {from, to} (to clamped to the end); null
     * when absent or not understood (OSS then sends the whole object). from >= length means
     * unsatisfiable.
     */
    private static long[] range(String range, long length) {
        if (range == null) {
            return null;
        }
        String s = range.trim().toLowerCase(Locale.ROOT);
        if (!s.startsWith("bytes=") || s.indexOf(',') >= 0) {
            return null;
        }
        s = s.substring(6).trim();
        int dash = s.indexOf('-');
        if (dash < 0) {
            return null;
        }
        try {
            String a = s.substring(0, dash).trim();
            String b = s.substring(dash + 1).trim();
            long from;
            long to;
            if (a.length() == 0) {
                long n = Long.parseLong(b);
                if (n <= 0) {
                    return null;
                }
                from = Math.max(0, length - n);
                to = length - 1;
            } else {
                from = Long.parseLong(a);
                to = b.length() == 0 ? length - 1 : Long.parseLong(b);
                if (from >= length) {
                    return new long[]{from, from};
                }
                if (to < from) {
                    return null;
                }
                to = Math.min(to, length - 1);
            }
            return new long[]{from, to};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void put(Exchange ex, String key, String hostId) throws IOException {
        byte[] body = ex.body;
        File f = Servers.inside(putDir, key);
        // OSS accepts keys ending in "/" as folder objects; here they are refused as
        // InvalidObjectName.
        if (f == null || key.endsWith("/")) {
            error(ex, 400, "InvalidObjectName", "The specified object is not valid.", hostId, key);
            return;
        }
        f.getParentFile().mkdirs();
        // A Content-MD5 header is never compared with the body, as OSS does when one is sent.
        Files.write(f.toPath(), body);
        ex.out.put("x-oss-request-id", nextId());
        ex.out.put("ETag", etag(body));
        ex.respond(200, null, new byte[0]);
    }

    /** An OSS error: XML body with Code, Message, RequestId, HostId (headers only for HEAD). */
    private void error(Exchange ex, int status, String code, String message, String hostId, String key) throws IOException {
        String id = nextId();
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n");
        xml.append("  <Code>").append(code).append("</Code>\n");
        xml.append("  <Message>").append(message).append("</Message>\n");
        xml.append("  <RequestId>").append(id).append("</RequestId>\n");
        xml.append("  <HostId>").append(hostId).append("</HostId>\n");
        if (key != null) {
            xml.append("  <Key>").append(escape(key)).append("</Key>\n");
        }
        xml.append("</Error>\n");
        ex.out.put("x-oss-request-id", id);
        ex.respond(status, "application/xml", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String nextId() {
        return String.format("%024X", ids.incrementAndGet());
    }

    private static String etag(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : d) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
