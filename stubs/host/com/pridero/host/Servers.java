/*
 * The listening sockets share one daemon thread pool, whose presence also marks the servers as
 * running; stop closes the sockets and shuts the pool down, so start may then be called again.
 */
package com.pridero.host;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to: one small HTTP/1.1 server on 127.0.0.1, routed by
 * the Host header. oss.example / appbbs.oss.example (or a path /appbbs/...) go to {@link Oss} (objects from
 * stubs/oss, uploads kept in target/oss-put); every other host goes to {@link AppApi} (the app's
 * own endpoints and WeChat's sign-in server api.weixin.qq.com, and files under stubs/srv). Runs resolve the names with
 * -Djdk.net.hosts.file=stubs/hosts.
 *
 * Tests: Servers.start() (80 + 443) or Servers.start(port), Servers.stop(); purchases exist only
 * after Servers.recordPurchase / recordOrder / payWxOrders.
 */
public class Servers {

    private static final List<ServerSocket> sockets = new ArrayList<ServerSocket>();
    private static ExecutorService pool;

    /**
     * HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (certificate stubs/srv/tls.p12, for the one
     * https URL the code writes), with stubs/ and target/oss-put relative to the working directory.
     */
    public static synchronized void start() throws IOException {
        start(80, 443, new File("stubs"), new File("target/oss-put"));
    }

    /** HTTP only, on port. */
    public static synchronized void start(int port) throws IOException {
        start(port, 0, new File("stubs"), new File("target/oss-put"));
    }

    /** httpsPort 0: no HTTPS. Does nothing when already running in this class loader. */
    public static synchronized void start(int httpPort, int httpsPort, File stubsDir, File putDir) throws IOException {
        if (pool != null) {
            return;
        }
        Oss oss = new Oss(new File(stubsDir, "oss"), putDir);
        AppApi api = new AppApi(new File(stubsDir, "srv"), oss);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "servers");
                t.setDaemon(true);
                return t;
            }
        });
        try {
            listen(new ServerSocket(), httpPort, oss, api);
            if (httpsPort > 0) {
                listen(tls(new File(stubsDir, "srv/tls.p12")).getServerSocketFactory().createServerSocket(), httpsPort, oss, api);
            }
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    public static synchronized void stop() {
        for (ServerSocket ss : sockets) {
            try {
                ss.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        sockets.clear();
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    /** The (first, HTTP) port in use, or -1 when stopped. */
    public static synchronized int port() {
        return sockets.isEmpty() ? -1 : sockets.get(0).getLocalPort();
    }

    private static void listen(final ServerSocket ss, int port, final Oss oss, final AppApi api) throws IOException {
        sockets.add(ss);
        ss.setReuseAddress(true);
        // the address that the hosts setting gives the app servers' names (this machine)
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("api.example"), port);
        for (int tries = 1; ; tries++) {
            try {
                ss.bind(address, 50);
                break;
            } catch (java.net.BindException e) {
                // a server of an earlier test may still be closing its port
                if (tries == 50) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
        final ExecutorService threads = pool;
        threads.execute(new Runnable() {
            @Override
            public void run() {
                while (!ss.isClosed()) {
                    try {
                        final Socket s = ss.accept();
                        threads.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(s, oss, api);
                            }
                        });
                    } catch (IOException e) {
                        // closed by stop()
                    } catch (RuntimeException e) {
                        // pool shut down
                    }
                }
            }
        });
    }

    /** Server side TLS from a PKCS12 file (password "changeit"); clients trust it through
     * -Djavax.net.ssl.trustStore=stubs/srv/tls.p12 -Djavax.net.ssl.trustStorePassword=changeit. */
    private static SSLContext tls(File p12) throws IOException {
        try {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(p12);
            try {
                ks.load(in, pass);
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** One request on one connection: Host oss.example / *.oss.example (or /appbbs/...) to Oss, else AppApi. */
    private static void serve(Socket s, Oss oss, AppApi api) {
        try {
            s.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream os = new BufferedOutputStream(s.getOutputStream());
            // Each connection carries one request and is then closed, whereas HTTP/1.1 keeps
            // connections open by default.
            Exchange ex = Exchange.read(in, os);
            if (ex == null) {
                return;
            }
            try {
                if (Oss.serves(ex.host(), ex.path)) {
                    oss.handle(ex);
                } else {
                    api.handle(ex);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ex.out.clear();
                ex.respond(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            ex.write(os, httpDate(System.currentTimeMillis()));
        } catch (IOException e) {
            // client went away
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    // ---- test set-up (the only way a purchase comes to exist) ----

    /**
     * Records that user bought key (a course/package key as written to /tmp.f, e.g. "12" or "s1").
     * user is a user id (the "id" getusermsg answers; see userId) or a pay account (Alipay
     * account / WeChat openid) that getuserbuy + banguserbuy look up.
     */
    public static void recordPurchase(String user, String key) {
        AppApi.recordPurchase(user, key, key);
    }

    public static void recordPurchase(String user, String key, String className) {
        AppApi.recordPurchase(user, key, className);
    }

    /** Records an order number for getuserbuy(ordern) / banguserbuy_ordern; not bound to a user. */
    public static void recordOrder(String orderNo, String key, String className, String price) {
        AppApi.recordOrder(orderNo, key, className, price);
    }

    /** WeChat's payment notice to the app server: the WeChat orders made so far (wxpay_order) become
     * paid, so wxpay_query answers paid. Returns how many. Use with WXAPIFactory.setNextPayPaid. */
    public static int payWxOrders() {
        return AppApi.payWxOrders();
    }

    /** The openid of the one WeChat user that WeChat's stand-in sign-in server (api.weixin.qq.com) knows. */
    public static final String WECHAT_OPENID = AppApi.WX_OPENID;

    /** The last code sendcode/getcheckcode/sendemail gave for a phone or e-mail, or null. */
    public static String codeFor(String phoneOrEmail) {
        return AppApi.codeFor(phoneOrEmail);
    }

    /** The user id given to an account (phone, openid, e-mail), or null when it never signed in. */
    public static String userId(String account) {
        return AppApi.userId(account);
    }

    /** The review state getappapi answers (1 = normal, else under review); for tests. */
    public static void setReviewStatus(int status) {
        AppApi.reviewStatus = status;
    }

    /** Forgets accounts, codes, purchases and orders (not the uploaded objects). */
    public static void reset() {
        AppApi.reset();
        AppApi.reviewStatus = 1;
    }

    /** From the shell (in the project folder): java -cp DIR com.pridero.host.Servers [port] ;
     * no port: 80 + 443. Stops on Enter / end of input. */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            start(Integer.parseInt(args[0]));
        } else {
            start();
        }
        System.out.println("servers on 127.0.0.1:" + port());
        System.in.read();
        stop();
    }

    // ---- helpers shared by Oss and AppApi ----

    /** f when it lies inside dir (no "..", no absolute escape), else null. */
    static File inside(File dir, String relative) throws IOException {
        if (relative == null || relative.length() == 0) {
            return null;
        }
        File f = new File(dir, relative);
        String base = dir.getCanonicalPath() + File.separator;
        return f.getCanonicalPath().startsWith(base) ? f : null;
    }

    static byte[] readFile(File f) throws IOException {
        return Files.readAllBytes(f.toPath());
    }

    /** RFC 1123 date as OSS and HTTP write it, e.g. "Mon, 05 Jan 2026 10:00:00 GMT". */
    static String httpDate(long millis) {
        SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        return fmt.format(new Date(millis));
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".htm") || n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".zip")) return "application/zip";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
