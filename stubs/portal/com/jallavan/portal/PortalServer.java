/*
 * Stand-in for the coaching institute's portal (coaching-portal.example/api) and content host
 * (coaching-site.example/content); not the real server.
 *
 * HTTPS on port 443 of the address the portal's name resolves to (127.0.0.1 by stubs/hosts) with the PKCS12 keystore named by javax.net.ssl.trustStore(Password), the
 * file the JVM also trusts; -Djdk.net.hosts.file sends both host names here, told apart by the Host
 * header. Data and answers: PortalApi, in memory, from /portal-seed.json.
 */
package com.jallavan.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PortalServer {
    private static final PortalApi API = new PortalApi();
    private static HttpsServer server;

    private PortalServer() {
    }

    /** Starts listening on the portal's address, port 443; does nothing if already running. Keeps the data. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("coaching-portal.example"), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.createContext("/", PortalServer::handle);
            s.start();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("portal stand-in could not start", e);
        }
    }

    /** Stops listening and frees the port; the data stays until reset(). */
    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    /** Reloads the seed and drops all state: accounts, tokens, OTPs, grants, test attempts. */
    public static void reset() {
        API.reset();
    }

    /** The last OTP issued for a mobile number (registration) or an email (forgot password). */
    public static String lastOtp(String contactNumberOrEmail) {
        return API.lastOtp(contactNumberOrEmail);
    }

    /** Gives the account (user name or email) paid access: HasPermission true, UserType "Premium". */
    public static void grantPremium(String userName) {
        API.grantPremium(userName);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, password);
        // The JDK's own TLS: under Robolectric the default provider is Conscrypt, which the JDK server cannot drive.
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            if (host.equals("coaching-portal.example") && path.matches("/api/\\w+\\.php")) {
                Map<String, String> params = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
                String json = API.call(path.substring(5, path.length() - 4), params);
                if (json != null) {
                    send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if (host.equals("coaching-site.example") && path.startsWith("/content/")) {
                String title = API.fileTitle(path.substring("/content/".length()));
                if (title != null) {
                    send(ex, 200, "application/pdf", pdf(title));
                    return;
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "Server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** application/x-www-form-urlencoded (also a query string); empty pairs, as from a trailing '&', are skipped. */
    private static void parseForm(String form, Map<String, String> into) {
        if (form == null) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** A minimal valid one-page PDF showing the title (Helvetica, printable ASCII). */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 24 Tf 72 700 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
