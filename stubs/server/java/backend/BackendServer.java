// Stand-in for the app's servers, which can't be had here: the REST backend (under /assistant), the
// PHP service (/home/...) and the file service. It keeps its state in a JSON file, checks its
// input and answers in the backend's envelope:
//   {"success": true|false, "result": {"errorCode": int, "msg": "...", "data": ...}}
// One port speaks both plain HTTP and HTTPS (the app calls a few paths over https on the same
// host and port): a connection that opens with a TLS handshake is served over TLS with a
// self-signed certificate for 127.0.0.1, made with the JDK's keytool on first start.
// Start it: java -cp <classes:gson> backend.BackendServer [port] [state file]
// The app is pointed at it with -Dbestface.server=http://127.0.0.1:<port>; a JVM that calls its
// https paths trusts it with -Djavax.net.ssl.trustStore=<keystore> (see keyStoreFile()).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class BackendServer {

    /** A request as a handler sees it. */
    public static class Call {
        public final String path;
        public final JsonObject body;
        public final String session;
        public final boolean secure;

        Call(String path, JsonObject body, String session, boolean secure) {
            this.path = path;
            this.body = body;
            this.session = session;
            this.secure = secure;
        }

        public String text(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
        }
    }

    /** Thrown by a handler to answer with a business error. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        JsonObject handle(Call call) throws Failure;
    }

    static final String KEY_PASSWORD = "backend";

    private final Map<String, Handler> handlers = new LinkedHashMap<String, Handler>();
    private final Map<String, Boolean> sessionRequired = new LinkedHashMap<String, Boolean>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final State state;
    private ServerSocket socket;
    private SSLContext tls;

    public BackendServer(File stateFile) throws IOException {
        state = State.load(stateFile);
        new AccountApi(this).register();
        new StartApi(this).register();
    }

    /** Adds a path under the API root; paths under /ass/ need a logged-in session. */
    public void api(String path, Handler handler) {
        handlers.put("/assistant" + path, handler);
        sessionRequired.put("/assistant" + path, path.startsWith("/ass/"));
    }

    /** Adds a path of the PHP service. */
    public void php(String path, Handler handler) {
        handlers.put(path, handler);
        sessionRequired.put(path, false);
    }

    public int start(int port) throws Exception {
        tls = tlsContext();
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                    } catch (IOException closed) {
                        return;
                    }
                }
            }
        }, "backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
        pool.shutdownNow();
    }

    /** The keystore with the self-signed certificate; a client trusts the server through it. */
    public static File keyStoreFile() {
        return new File(System.getProperty("backend.keystore", "target/backend-keystore.p12"));
    }

    private static SSLContext tlsContext() throws Exception {
        File file = keyStoreFile();
        if (!file.exists()) {
            File parent = file.getAbsoluteFile().getParentFile();
            parent.mkdirs();
            Process keytool = new ProcessBuilder(
                    new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-storetype", "PKCS12", "-keystore", file.getAbsolutePath(),
                    "-storepass", KEY_PASSWORD, "-keypass", KEY_PASSWORD)
                    .redirectErrorStream(true).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, KEY_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, KEY_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void serve(Socket client) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            in.mark(1);
            int first = in.read();
            in.reset();
            Socket connection = client;
            boolean secure = first == 0x16;
            if (secure) {
                // Hands the TLS layer the bytes that were already read from the socket.
                byte[] peeked = new byte[in.available()];
                int n = in.read(peeked);
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client,
                        new java.io.ByteArrayInputStream(peeked, 0, Math.max(n, 0)), true);
                ssl.setUseClientMode(false);
                connection = ssl;
                in = new BufferedInputStream(ssl.getInputStream());
            }
            OutputStream out = connection.getOutputStream();
            while (handleOne(in, out, secure)) {
                // Keeps the connection for the next request until the client closes it.
            }
            connection.close();
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // Already closed.
            }
        }
    }

    private boolean handleOne(InputStream in, OutputStream out, boolean secure) throws IOException {
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return false;
        }
        Map<String, String> headers = new LinkedHashMap<String, String>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
        byte[] body = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                return false;
            }
            read += n;
        }
        String[] parts = requestLine.split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        int status = 200;
        String answer;
        try {
            answer = dispatch(target, new String(body, StandardCharsets.UTF_8), headers.get("cookie"), secure).toString();
        } catch (NotFound e) {
            status = 404;
            answer = "{}";
        } catch (Unauthorized e) {
            status = 401;
            answer = "{}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 401 ? " Unauthorized" : " Not Found")
                + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + bytes.length
                + "\r\nConnection: keep-alive\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
        return true;
    }

    private static class NotFound extends Exception {
    }

    private static class Unauthorized extends Exception {
    }

    private JsonObject dispatch(String target, String body, String cookie, boolean secure)
            throws NotFound, Unauthorized {
        String path = target;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // The app sends the session as a path parameter and as the SESSION cookie.
        String session = null;
        int matrix = path.indexOf(";jsessionid=");
        if (matrix >= 0) {
            session = path.substring(matrix + ";jsessionid=".length());
            path = path.substring(0, matrix);
        }
        if (session == null && cookie != null) {
            for (String part : cookie.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("SESSION")) {
                    session = pair[1];
                }
            }
        }
        Handler handler = handlers.get(path);
        if (handler == null) {
            throw new NotFound();
        }
        String account = session == null ? null : state.accountOfSession(session);
        if (sessionRequired.get(path) && account == null) {
            throw new Unauthorized();
        }
        JsonObject json;
        try {
            JsonElement parsed = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            json = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException badJson) {
            return failure(1006, "请求格式错误");
        }
        try {
            JsonObject result;
            synchronized (state) {
                result = handler.handle(new Call(path, json, session, secure));
                state.save();
            }
            return success(result);
        } catch (Failure f) {
            return failure(f.code, f.getMessage());
        }
    }

    /** The envelope of a success; the handler's object is the result, with its "data". */
    static JsonObject success(JsonObject result) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", true);
        if (!result.has("errorCode")) {
            result.addProperty("errorCode", 0);
        }
        if (!result.has("msg")) {
            result.addProperty("msg", "");
        }
        envelope.add("result", result);
        return envelope;
    }

    static JsonObject failure(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", code);
        result.addProperty("msg", message == null ? "" : message);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", false);
        envelope.add("result", result);
        return envelope;
    }

    /** A result whose "data" is the given value. */
    public static JsonObject data(JsonElement data) {
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c < 0 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        File stateFile = new File(args.length > 1 ? args[1] : "target/backend-state.json");
        BackendServer server = new BackendServer(stateFile);
        int bound = server.start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + bound + " (state " + stateFile + ")");
        Thread.currentThread().join();
    }
}
