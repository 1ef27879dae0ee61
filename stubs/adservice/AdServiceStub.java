/*
 * STAND-IN, not the real thing: the ad service that unnamed.AdManager talks to. An ad service is
 * not rebuilt here. This small HTTP server on 127.0.0.1 answers what AdManager asks, built from
 * what it posts. AdManager's URLs stay as written; run the emulator with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT so that its requests reach this server.
 */
package adservice;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class AdServiceStub {

    private static final String BASE = "/Advertisement/1.1/";

    /** Starts the server on 127.0.0.1 at the port given (8089 when none is). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Ad service stand-in on 127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE + "GetAds", AdServiceStub::getAds);
        server.createContext(BASE + "GetUserAgent", exchange -> send(exchange, 200, "text/plain",
                ("Mozilla/5.0 (" + query(exchange).get("model") + ") Profile/MIDP-2.0 Configuration/CLDC-1.1").getBytes("UTF-8")));
        // The image URL answers with one redirect to the picture itself.
        server.createContext(BASE + "Image", exchange -> {
            exchange.getResponseHeaders().set("Location", "http://" + host(exchange) + BASE + "Picture?" + exchange.getRequestURI().getRawQuery());
            send(exchange, 302, "text/plain", new byte[0]);
        });
        server.createContext(BASE + "Picture", AdServiceStub::picture);
        server.createContext(BASE + "Beacon", exchange -> send(exchange, 200, "text/plain", "ok".getBytes("UTF-8")));
        server.start();
        return server;
    }

    /** An ad for the posted aid and size; no ad ({}) for an empty aid. */
    private static void getAds(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        String aid = form.getOrDefault("aid", "");
        String json = "{}";
        if (!aid.isEmpty()) {
            String base = "http://" + host(exchange) + BASE;
            String size = "width=" + form.get("width") + "&height=" + form.get("height");
            json = "{\"url\": \"" + base + "Click?aid=" + aid + "\", \"image\": \"" + base + "Image?" + size
                    + "\", \"type\": \"banner\", \"text\": \"Ad for " + aid + " in " + form.get("AppStore")
                    + "\", \"ShowAt\": \"top\", \"isAdFound\": true, \"BeaconURL\": \"" + base + "Beacon?aid=" + aid + "\"}";
        }
        send(exchange, 200, "application/json", json.getBytes("UTF-8"));
    }

    private static void picture(HttpExchange exchange) throws IOException {
        Map<String, String> size = query(exchange);
        BufferedImage image = new BufferedImage(Integer.parseInt(size.get("width")), Integer.parseInt(size.get("height")),
                BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(40, 120, 200));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static String host(HttpExchange exchange) {
        return exchange.getRequestHeaders().getFirst("Host");
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        return parse(query == null ? "" : query);
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
