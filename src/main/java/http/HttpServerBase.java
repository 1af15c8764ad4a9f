package http;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

// A small HTTP/1.1 server: binds to hostname:port (an empty hostname is the loopback address, null every
// address), accepts connections on its own thread and answers each with the response serve() gives.
public abstract class HttpServerBase {
    public static final Logger logger = Logger.getLogger(HttpServerBase.class.getName());

    public final String hostname;
    public final int port;
    public volatile ServerSocket serverSocket;
    public final ConnectionRunner source = new ConnectionRunner();
    public Thread thread;

    public HttpServerBase(String hostname, int port) {
        this.hostname = hostname;
        this.port = port;
    }

    public abstract HttpResponse serve(HttpSession session);

    public static HttpResponse newFixedLengthResponse(HttpStatus status, String mimeType, String text) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        return new HttpResponse(status, mimeType, new ByteArrayInputStream(bytes), bytes.length);
    }

    public static void safeClose(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not close", e);
        }
    }

    public void start() throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(hostname != null ? new InetSocketAddress(hostname, port) : new InetSocketAddress(port));
        serverSocket = socket;
        thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    source.exec(new ClientConnection(this, client.getInputStream(), client));
                } catch (IOException e) {
                    if (!socket.isClosed()) logger.log(Level.FINE, "Communication with the client broken", e);
                }
            }
        }, "HttpServerBase Listener");
        thread.setDaemon(true);
        thread.start();
    }

    // Runs each connection on its own daemon thread and keeps the open ones so that they can be closed.
    public static class ConnectionRunner {
        public final List<ClientConnection> connections = Collections.synchronizedList(new ArrayList<>());

        public void exec(ClientConnection connection) {
            connections.add(connection);
            Thread t = new Thread(connection, "HttpServerBase Request Processor");
            t.setDaemon(true);
            t.start();
        }

        public void closed(ClientConnection connection) {
            connections.remove(connection);
        }
    }
}
