// Stand-in backend (stubs/backend) for the e-money provider's server: the HTTPS server, routing, error answers.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in backend: a small working replacement for the e-money provider's server, which
 * can't be had (JDK only, com.sun.net.httpserver.HttpsServer on 127.0.0.1:443). Tests start it
 * in-process with Backend.start(); stubs/backend/run.sh starts it on its own (main below).
 *
 * Every request is routed on "<module>/<action>" (Request.route) to the Endpoint registered
 * under it; GET with a query, url-encoded form POST and multipart POST are all read into
 * Request.params. The answer is always HTTP 200 with JSON; errors (Fault, unknown route, a failing
 * endpoint) as {"errorCode":"IB-xxxx","fullMessage":"...","arguments":"[]"}. Endpoints run one at a
 * time, so they may read and change the state (customers, ...) freely.
 *
 * Adding endpoints: a class per module with a static register(Backend) that calls
 * backend.register("<module>/<action>", endpoint), and one line for it in the constructor.
 *
 * TLS: the key store named by the system property emoney.backend.keystore (default
 * target/backend/backend.p12, password emoney.backend.keystore.password, default changeit),
 * made by tools/backend-certificate.sh.
 */
public final class Backend {

    public static final int PORT = 443;

    private static Backend running;

    public final Customers customers = new Customers();
    public final Ledger ledger = new Ledger();

    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final List<Request> received = new ArrayList<Request>();
    private HttpsServer server;

    public Backend() {
        Synch.register(this);
        BillPayment.register(this);
        Purchase.register(this);
        MerchantPayments.register(this);
        CustomerPoints.register(this);
        Vouchers.register(this);
        BankTransfers.register(this);
        ServerParameters.register(this);
        PushTokens.register(this);
        Account.register(this);
        Transfer.register(this);
        RequestMoney.register(this);
        GiftEmoney.register(this);
        Images.register(this);
        Authentication.register(this);
        Administration.register(this);
        AdminEmoney.register(this);
    }

    /** Adds the endpoint for a route "<module>/<action>" (a later one replaces an earlier one). */
    public synchronized void register(String route, Endpoint endpoint) {
        endpoints.put(route, endpoint);
    }

    /**
     * Starts the stand-in on 127.0.0.1:443 once per class loader and returns it. Robolectric runs the
     * test classes of one configuration in one sandbox, so they share this one.
     */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            Backend backend = new Backend();
            backend.listen(new InetSocketAddress(System.getProperty("emoney.backend.address", "127.0.0.1"), PORT));
            running = backend;
        }
        return running;
    }

    /** The requests received so far, oldest first. */
    public synchronized List<Request> received() {
        return new ArrayList<Request>(received);
    }

    /** The last request received on a route, or null. */
    public synchronized Request lastRequest(String route) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).route.equals(route)) {
                return received.get(i);
            }
        }
        return null;
    }

    private void listen(InetSocketAddress address) throws Exception {
        String keystore = System.getProperty("emoney.backend.keystore", "target/backend/backend.p12");
        char[] password = System.getProperty("emoney.backend.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keystore);
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(address, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "stand-in backend");
                thread.setDaemon(true);
                return thread;
            }
        }));
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String answer;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                received.add(request);
                System.out.println("stand-in backend: " + request);
                Endpoint endpoint = endpoints.get(request.route);
                if (endpoint == null) {
                    throw new Fault("IB-9999", "Layanan tidak tersedia (" + request.route + ")");
                }
                answer = endpoint.answer(request);
            }
        } catch (Fault fault) {
            answer = fault.toJson();
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Fault("IB-9998", "Terjadi kesalahan pada server, coba beberapa saat lagi").toJson();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        exchange.close();
    }

    /** Runs the stand-in on its own until the process is stopped (stubs/backend/run.sh). */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in backend: listening on https://127.0.0.1:" + PORT
                + " (hosts: stubs/backend/hosts; customers: " + running.customers.all() + ")");
        new CountDownLatch(1).await();
    }
}
