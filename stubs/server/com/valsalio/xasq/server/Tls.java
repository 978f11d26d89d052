package com.valsalio.xasq.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The HTTPS side of the backend replacement, for the app's production API host, which the app
 * reaches over TLS: a key for that host made once per run by the JDK's keytool (the JVM trusts it
 * through its trust-store settings), an HTTPS server with it, and the proxy's CONNECT tunnel to
 * that server (the JVM's https.proxyHost and https.proxyPort point at the tunnel).
 */
class Tls {

    /** The production API host, which answers over TLS only. */
    static final String HOST = "mobile.sample-app.example";
    private static final String PASSWORD = "backend";

    private final HttpsServer https;
    private final ServerSocket tunnel;

    Tls(HttpHandler handler) throws IOException {
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context()));
        https.createContext("/", handler);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    void start() {
        https.start();
        daemon(this::accept);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + tunnel.getLocalPort());
    }

    void stop() {
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** The server's key, made on the first start of the run, which the JVM's trust store then holds. */
    private static SSLContext context() throws IOException {
        try {
            String path = System.getProperty("javax.net.ssl.trustStore");
            if (path == null || !new File(path).isFile()) {
                File file = File.createTempFile("backend", ".p12");
                file.delete();
                file.deleteOnExit();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=" + HOST,
                        "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", PASSWORD)
                        .inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                path = file.getPath();
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
                System.setProperty("javax.net.ssl.trustStore", path);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(path)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket client = tunnel.accept();
                daemon(() -> connect(client));
            }
        } catch (IOException closed) {
            // the backend stopped
        }
    }

    /** Answers the proxy's CONNECT, then joins the client to the HTTPS server both ways. */
    private void connect(Socket client) {
        try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            // The request's head ends with an empty line: CR LF CR LF.
            for (int ends = 0, b; ends < 4 && (b = in.read()) >= 0; ) {
                ends = b == '\r' || b == '\n' ? ends + 1 : 0;
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> pipe(in, to));
            pipe(to.getInputStream(), from);
        } catch (IOException closed) {
            // one side went away
        }
    }

    private static void pipe(InputStream in, Socket out) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.getOutputStream().write(buffer, 0, n);
            }
            out.shutdownOutput();
        } catch (IOException closed) {
            // one side went away
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "backend-tls");
        thread.setDaemon(true);
        thread.start();
    }
}
