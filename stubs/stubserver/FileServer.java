package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's download servers: a small HTTP server on 127.0.0.1 that serves the files
 * of one folder by name (GET /name), 404 for anything else. Runs and tests point the app's
 * addresses at it.
 */
public class FileServer {

    protected final HttpServer server;
    private final File folder;

    /** Serves the folder on the given port of 127.0.0.1; 0 takes a free one. */
    public FileServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serveFile);
    }

    public FileServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's address, such as http://127.0.0.1:PORT. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            respond(exchange, 404, new byte[0]);
            return;
        }
        respond(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    protected static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
