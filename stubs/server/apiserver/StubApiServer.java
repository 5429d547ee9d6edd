// Stand-in for the app's API server (not available here): it answers each EBody request by its
// path from stub-data.json, an unknown path with 404 and a message, and finds the "face" of an
// uploaded picture as its centre square. Tests start it.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class StubApiServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new Gson();

    private StubApiServer(int port) throws IOException {
        try (InputStream in = StubApiServer.class.getResourceAsStream("/stub-data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api", this::answerRequest);
        server.createContext("/v1/face", this::findFace);
        server.start();
    }

    /** Starts on the port of the app's "api.url" setting. */
    public static StubApiServer start() throws IOException {
        return new StubApiServer(URI.create(System.getProperty("api.url", "http://localhost:8321/")).getPort());
    }

    public void stop() {
        server.stop(0);
    }

    private void answerRequest(HttpExchange exchange) throws IOException {
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String path = body == null || !body.has("path") ? "" : body.get("path").getAsString();
        JsonElement answer = data.get(path);
        if (answer == null) {
            sendError(exchange, 404, "No such path: " + path);
        } else {
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void findFace(HttpExchange exchange) throws IOException {
        BufferedImage picture;
        try (InputStream in = exchange.getRequestBody()) {
            picture = ImageIO.read(new ByteArrayInputStream(in.readAllBytes()));
        }
        if (picture == null) {
            sendError(exchange, 400, "The upload is no picture");
            return;
        }
        int side = Math.min(picture.getWidth(), picture.getHeight());
        BufferedImage face = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        face.getGraphics().drawImage(picture.getSubimage((picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side), 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(face, "jpg", out);
        send(exchange, 200, "image/jpeg", out.toByteArray());
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        send(exchange, status, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
