package http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

// Reads one request from a client socket, hands it to the server and writes the response back.
public class ClientConnection implements Runnable {
    public final HttpServerBase server;
    public final InputStream stream;
    public final Socket socket;

    public ClientConnection(HttpServerBase server, InputStream stream, Socket socket) {
        this.server = server;
        this.stream = stream;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            OutputStream out = socket.getOutputStream();
            HttpResponse response;
            try {
                HttpSession session = readRequest(new BufferedInputStream(stream));
                if (session == null) return;
                response = server.serve(session);
                if (response == null) {
                    response = HttpServerBase.newFixedLengthResponse(HttpStatus.INTERNAL_ERROR, "text/plain", "No response");
                }
            } catch (IllegalArgumentException e) {
                response = HttpServerBase.newFixedLengthResponse(HttpStatus.BAD_REQUEST, "text/plain", String.valueOf(e.getMessage()));
            }
            writeResponse(response, out);
        } catch (Exception e) {
            HttpServerBase.logger.log(Level.FINE, "Could not handle the request", e);
        } finally {
            HttpServerBase.safeClose(stream);
            HttpServerBase.safeClose(socket);
            server.source.closed(this);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        if (c == -1 && line.size() == 0) return null;
        return line.toString("UTF-8");
    }

    private static HttpSession readRequest(InputStream in) throws IOException {
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) return null;
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) throw new IllegalArgumentException("Malformed request line");
        Map<String, String> headers = new HashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        Map<String, List<String>> parms = new HashMap<>();
        String target = parts[1];
        int q = target.indexOf('?');
        if (q >= 0) {
            decodeParms(target.substring(q + 1), parms);
            target = target.substring(0, q);
        }
        String contentLength = headers.get("content-length");
        if (contentLength != null) {
            int size = Integer.parseInt(contentLength.trim());
            byte[] body = new byte[size];
            int read = 0;
            while (read < size) {
                int n = in.read(body, read, size - read);
                if (n == -1) break;
                read += n;
            }
            String type = headers.get("content-type");
            if (type != null && type.toLowerCase(Locale.US).startsWith("application/x-www-form-urlencoded")) {
                decodeParms(new String(body, 0, read, StandardCharsets.UTF_8), parms);
            }
        }
        return new HttpSession(parts[0].toUpperCase(Locale.US), decode(target), headers, parms);
    }

    private static void decodeParms(String query, Map<String, List<String>> parms) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq >= 0 ? pair.substring(0, eq) : pair);
            String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
            List<String> values = parms.get(key);
            if (values == null) {
                values = new ArrayList<>();
                parms.put(key, values);
            }
            values.add(value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new IllegalArgumentException("Malformed encoding: " + s);
        }
    }

    private static void writeResponse(HttpResponse response, OutputStream out) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(response.status.code).append(' ').append(response.status.description).append("\r\n");
        if (response.mimeType != null) head.append("Content-Type: ").append(response.mimeType).append("\r\n");
        head.append("Connection: close\r\n");
        boolean chunked = response.length < 0;
        head.append(chunked ? "Transfer-Encoding: chunked\r\n" : "Content-Length: " + response.length + "\r\n");
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        byte[] buffer = new byte[16 * 1024];
        if (response.data != null) {
            try {
                int n;
                while ((n = response.data.read(buffer)) != -1) {
                    if (chunked) {
                        out.write((Integer.toHexString(n) + "\r\n").getBytes(StandardCharsets.US_ASCII));
                        out.write(buffer, 0, n);
                        out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                    } else {
                        out.write(buffer, 0, n);
                    }
                }
            } finally {
                HttpServerBase.safeClose(response.data);
            }
        }
        if (chunked) out.write("0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }
}
