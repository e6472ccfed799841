// Stand-in for the app maker's servers (the shop, asset and gallery content hosts and the cloud
// "neural" filter), on 127.0.0.1 only. GET serves files by path from a folder (by default
// stubs/standin/content): placeholder images (placeholder.jpg for any image it lacks), small
// pages, the preview animation. Any POST is the
// cloud filter: it takes the form field whose value is a Base64 JPEG as the upload, keeps it, and
// answers with a processed image of it (colours inverted, PNG); a POST without an image is answered
// from the last upload, or, when there is none, with a 10x10 image ("upload again").
// Run: java -cp <classes> standin.StandInServer [port] [folder]  (prints its base URL).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

public class StandInServer {
    private final HttpServer server;
    private final File root;
    private byte[] lastUpload;
    private int filterRequests;
    private int uploads;

    private StandInServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static StandInServer start(int port, File root) throws IOException {
        return new StandInServer(port, root);
    }

    /** "http://127.0.0.1:PORT" (no trailing slash) */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int getFilterRequests() {
        return filterRequests;
    }

    public synchronized int getUploads() {
        return uploads;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                reply(exchange, 200, "image/png", cloudFilter(new String(body, StandardCharsets.ISO_8859_1)));
                return;
            }
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            File file = new File(root, path);
            if (path.endsWith("/")) file = new File(file, "index.html");
            // An image the folder does not hold is answered with the plain placeholder image.
            if (!file.isFile() && path.matches("(?i).*\\.(jpe?g|png)")) file = new File(root, "placeholder.jpg");
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        } finally {
            exchange.close();
        }
    }

    private synchronized byte[] cloudFilter(String form) throws IOException {
        filterRequests++;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            byte[] image = jpegOrNull(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            if (image != null) {
                lastUpload = image;
                uploads++;
            }
        }
        if (lastUpload == null) return png(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB));
        BufferedImage in = ImageIO.read(new ByteArrayInputStream(lastUpload));
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                out.setRGB(x, y, ~in.getRGB(x, y) & 0xFFFFFF);
            }
        }
        return png(out);
    }

    private static byte[] jpegOrNull(String value) {
        if (value.length() < 8) return null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(value);
            return bytes.length > 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8 ? bytes : null;
        } catch (IllegalArgumentException notBase64) {
            return null;
        }
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File root = new File(args.length > 1 ? args[1] : "stubs/standin/content");
        System.out.println(start(port, root).getBaseUrl());
    }
}
