// Stand-in for the Trakom Admin app's backend server, for tests and the start command only.
// The real backend is not available; this serves the same /api/ paths over HTTPS (with
// stubs/server/server.p12, trusted by the app's test CA) for all seven placeholder hosts, from
// in-memory data loaded from stubs/server/seed.json. Routing is by path only.
//
// Tests:   Backend.start(); Backend.reset(); Backend.expireSessions(); Backend.data(); Backend.stop();
// Command: java standin.backend.Backend [--port N] [--seed file] [--keystore file] [--mqtt [tcp://host:port]]
package standin.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    /** Guards the data: every request and every publisher tick runs holding it. */
    static final Object LOCK = new Object();

    public static final int DEFAULT_PORT = 443;
    private static final String KEYSTORE_PASSWORD = "trakom";

    private static Store store;
    private static HttpsServer server;
    private static ExecutorService executor;
    private static int port;
    private static volatile boolean verbose;

    private Backend() {}

    /** Starts on port 443 (or -Dstandin.port); does nothing when already running. */
    public static synchronized void start() {
        start(Integer.getInteger("standin.port", DEFAULT_PORT));
    }

    public static synchronized void start(int onPort) {
        if (server != null) return;
        synchronized (LOCK) {
            store = Store.load(seedPath());
        }
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress("0.0.0.0", onPort), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.createContext("/", Backend::serve);
            executor = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "standin-backend");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.start();
            server = s;
            port = s.getAddress().getPort();
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("stand-in backend cannot start on port " + onPort, e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public static synchronized boolean isRunning() { return server != null; }

    /** The port the server listens on (useful after start(0)). */
    public static synchronized int port() { return port; }

    /** Reloads the seed: all changes and all sessions are gone. */
    public static void reset() {
        synchronized (LOCK) {
            store = Store.load(seedPath());
        }
    }

    /** Ends every open session: the next school-scoped request answers 401 until a new login. */
    public static void expireSessions() {
        synchronized (LOCK) {
            store().sessions.clear();
        }
    }

    /** Opens a session for a school without a login (for tests that start already logged in). */
    public static void openSession(String schoolId) {
        synchronized (LOCK) {
            store().sessions.add(schoolId);
        }
    }

    public static boolean hasSession(String schoolId) {
        synchronized (LOCK) {
            return store().sessions.contains(schoolId);
        }
    }

    /**
     * A snapshot of all current data as JSON: schools, admins, routes (with stops and path), trips,
     * vehicles, classes, students (with face), devices, notices, alertSettings, smsTemplates,
     * notifications, confirmations, attendance, loginDetails, sessions. Times are epoch millis.
     */
    public static JsonObject data() {
        synchronized (LOCK) {
            return Http.GSON.toJsonTree(store()).getAsJsonObject();
        }
    }

    /** The stored photo of a student's face record, or null. */
    public static byte[] faceImage(String studentId) {
        synchronized (LOCK) {
            Store.Student st = store().student(studentId);
            return st == null || st.face == null ? null : st.face.image;
        }
    }

    static Store store() {
        synchronized (LOCK) {
            if (store == null) store = Store.load(seedPath());
            return store;
        }
    }

    private static void serve(com.sun.net.httpserver.HttpExchange ex) throws IOException {
        Http.Reply reply;
        try {
            Http.Req q = new Http.Req(ex);
            synchronized (LOCK) {
                reply = new Api(store()).handle(q);
            }
        } catch (Http.Unauthorized e) {
            reply = Http.Reply.unauthorized();
        } catch (Http.Bad e) {
            reply = Http.Reply.fail(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Http.Reply.fail("Request could not be processed: " + e);
        }
        if (verbose) System.out.println("standin-backend: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        Http.send(ex, reply);
    }

    private static Path seedPath() {
        return Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json"));
    }

    private static SSLContext sslContext() throws IOException, java.security.GeneralSecurityException {
        Path file = Paths.get(System.getProperty("standin.keystore", "stubs/server/server.p12"));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public static void main(String[] args) throws Exception {
        int onPort = Integer.getInteger("standin.port", DEFAULT_PORT);
        String broker = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": onPort = Integer.parseInt(args[++i]); break;
                case "--seed": System.setProperty("standin.seed", args[++i]); break;
                case "--keystore": System.setProperty("standin.keystore", args[++i]); break;
                case "--mqtt":
                    broker = i + 1 < args.length && !args[i + 1].startsWith("--") ? args[++i] : BusDevices.DEFAULT_BROKER;
                    break;
                default: throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        verbose = true;
        start(onPort);
        System.out.println("standin-backend: listening on https://0.0.0.0:" + port() + "/api/ with " + seedPath());
        if (broker != null) BusDevices.start(broker);
        Thread.currentThread().join();
    }
}
