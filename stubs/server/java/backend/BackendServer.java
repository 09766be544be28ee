// Stand-in for the app's servers, which can't be had here: the REST backend (under /assistant), the
// PHP service (/home/...) and the file service. It keeps its state in a JSON file, checks its
// input and answers in the backend's envelope:
//   {"success": true|false, "result": {"errorCode": int, "msg": "...", "data": ...}}
// One port speaks both plain HTTP and HTTPS (the app calls a few paths over https on the same
// host and port): a connection that opens with a TLS handshake is served over TLS with a
// self-signed certificate for 127.0.0.1, made with the JDK's keytool on first start.
// Files uploaded to it are kept beside the state file and served under /files/, which is their
// path in the app's resource root.
// The IM server stand-in (ImServer) starts with it, on the port -Dbackend.im.port names (a free one without it).
// Start it: java -cp <classes:gson> backend.BackendServer [port] [state file]
// The app is pointed at it with -Dbestface.server=http://127.0.0.1:<port>; a JVM that calls its
// https paths trusts it with -Djavax.net.ssl.trustStore=<keystore> (see keyStoreFile()).
package backend;

import com.google.gson.JsonArray;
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
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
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
        /** The login account of the session, or null. */
        public final String account;

        Call(String path, JsonObject body, String session, boolean secure, String account) {
            this.path = path;
            this.body = body;
            this.session = session;
            this.secure = secure;
            this.account = account;
        }

        /** A text or number field as trimmed text; "" when absent or not a plain value. */
        public String text(String key) {
            return textOf(body, key);
        }

        /** A number field (also given as text); fallback when absent or not a number. */
        public long number(String key, long fallback) {
            return numberOf(body, key, fallback);
        }

        public boolean has(String key) {
            JsonElement value = body.get(key);
            return value != null && !value.isJsonNull();
        }

        /** An object field, or null. */
        public JsonObject object(String key) {
            JsonElement value = body.get(key);
            return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
        }

        /** An array field, or null. */
        public JsonArray array(String key) {
            JsonElement value = body.get(key);
            return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
        }
    }

    static String textOf(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString().trim();
    }

    static long numberOf(JsonObject object, String key, long fallback) {
        String text = textOf(object, key);
        try {
            return text.isEmpty() ? fallback : (long) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A file sent as multipart/form-data. */
    public static class Upload {
        public final String fileName;
        public final byte[] content;

        Upload(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    /**
     * A path that takes a multipart file; its answer is sent as it is, without the envelope (the
     * app's uploader reads "path" at the top level).
     */
    public interface UploadHandler {
        JsonObject handle(Call call, Upload upload);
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

    /** The password of the keystore (and of its key); a client loads the keystore with it to trust the server. */
    public static final String KEY_PASSWORD = "backend";

    private final Map<String, Handler> handlers = new LinkedHashMap<String, Handler>();
    private final Map<String, Boolean> sessionRequired = new LinkedHashMap<String, Boolean>();
    private final Map<String, UploadHandler> uploads = new LinkedHashMap<String, UploadHandler>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /** The connections being served: a server going down drops them. */
    private final java.util.Set<Socket> clients = java.util.Collections.synchronizedSet(new java.util.HashSet<Socket>());
    final State state;
    /** The IM server stand-in, started and stopped with this server. */
    public final ImServer im;
    private ServerSocket socket;
    /** The host name that the request being answered on this thread was sent to. */
    static final ThreadLocal<String> requestHost = new ThreadLocal<String>();
    private SSLContext tls;
    private final WebApi web = new WebApi(this);

    public BackendServer(File stateFile) throws IOException {
        state = State.load(stateFile);
        new AccountApi(this).register();
        new StartApi(this).register();
        new ProfileApi(this).register();
        new RelationApi(this).register();
        new MainPageApi(this).register();
        new ShopApi(this).register();
        new GoodsApi(this).register();
        new FoundGoodsApi(this).register();
        new ChatApi(this).register();
        new OrderApi(this).register();
        new CommunityApi(this).register();
        new PrestigeApi(this).register();
        new NearbyApi(this).register();
        web.register();
        new MessageApi(this).register();
        new CardApi(this).register();
        new SafetyApi(this).register();
        new FinanceApi(this).register();
        new WalletApi(this).register();
        new PostPacketApi(this).register();
        im = new ImServer(this);
        new GroupApi(this).register();
        new FriendApi(this).register();
    }

    /** The account of a call on a path that needs a session. */
    State.Account me(Call call) {
        return state.accounts.get(call.account);
    }

    /** Adds a path under the API root; paths under /ass/ need a logged-in session. */
    public void api(String path, Handler handler) {
        handlers.put("/assistant" + path, handler);
        sessionRequired.put("/assistant" + path, path.startsWith("/ass/"));
    }

    /** The handler of an API path, for a later part that answers some of its calls itself. */
    Handler handlerOf(String path) {
        return handlers.get("/assistant" + path);
    }

    /** Adds a path under the API root that takes a file (see UploadHandler). */
    public void upload(String path, UploadHandler handler) {
        uploads.put("/assistant" + path, handler);
        sessionRequired.put("/assistant" + path, path.startsWith("/ass/"));
    }

    /** Adds a path outside the API root that takes a file (a file host's), without a session. */
    public void fileHost(String path, UploadHandler handler) {
        uploads.put(path, handler);
        sessionRequired.put(path, false);
    }

    /** Adds a path of the PHP service. */
    public void php(String path, Handler handler) {
        handlers.put(path, handler);
        sessionRequired.put(path, false);
    }

    /** Adds a path of a shop's web pages, /wap/{shopNo}{tail}; the handler reads the shop as "shopNo". */
    public void wap(String tail, Handler handler) {
        handlers.put("/wap/*" + tail, handler);
        sessionRequired.put("/wap/*" + tail, false);
    }

    public int start(int port) throws Exception {
        tls = tlsContext();
        im.start(Integer.getInteger("backend.im.port", 0));
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        clients.add(client);
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                                clients.remove(client);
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
        synchronized (clients) {
            for (Socket client : clients) {
                client.close();
            }
        }
        pool.shutdownNow();
        im.stop();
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
            // Made aside and linked in place unless another JVM's keystore got there first.
            File made = new File(parent, file.getName() + "." + System.nanoTime());
            Process keytool = new ProcessBuilder(
                    new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-storetype", "PKCS12", "-keystore", made.getAbsolutePath(),
                    "-storepass", KEY_PASSWORD, "-keypass", KEY_PASSWORD)
                    .redirectErrorStream(true).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            try {
                Files.createLink(file.toPath(), made.toPath());
            } catch (FileAlreadyExistsException taken) {
                // Another JVM's keystore stands: both use that one.
            }
            made.delete();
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
        byte[] body;
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream chunks = new ByteArrayOutputStream();
            String size;
            while ((size = readLine(in)) != null && !size.isEmpty()) {
                int length = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (length == 0) {
                    readLine(in);
                    break;
                }
                byte[] chunk = readBytes(in, length);
                if (chunk == null) {
                    return false;
                }
                chunks.write(chunk);
                readLine(in);
            }
            body = chunks.toByteArray();
        } else {
            int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            body = readBytes(in, length);
            if (body == null) {
                return false;
            }
        }
        String[] parts = requestLine.split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        String host = headers.containsKey("host") ? headers.get("host") : "127.0.0.1";
        requestHost.set(host.startsWith("[") ? host.substring(0, host.indexOf(']') + 1) : host.split(":")[0]);
        if (target.startsWith("http://")) {
            // A request sent through this server as a proxy (-Dhttp.proxyHost) names its host; a file
            // kept under that whole address as its upload key (ChatApi) is served.
            String kept = "/" + target.replaceFirst("^http://", "http/");
            target = keyFile(kept) != null ? kept : target.indexOf('/', 7) < 0 ? "/" : target.substring(target.indexOf('/', 7));
        }
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        try {
            if (parts[0].equals("GET") && target.startsWith(FILES_PATH)) {
                bytes = readFile(target.split("\\?")[0].substring(FILES_PATH.length()));
                type = fileType(target);
            } else if (parts[0].equals("GET") && CardApi.picture(target) != null) {
                bytes = java.nio.file.Files.readAllBytes(CardApi.picture(target).toPath());
                type = fileType(target);
            } else if (parts[0].equals("GET") && keyFile(target) != null) {
                // A file kept under its upload key (ChatApi) is served at that path.
                bytes = java.nio.file.Files.readAllBytes(keyFile(target).toPath());
                type = fileType(target);
            } else if ((!handlers.containsKey(wapRoute(target.split("[?;]")[0]))
                    // A shop's page is shown to a GET; its form posts to the handler.
                    || (parts[0].equals("GET") && target.startsWith("/wap/"))) && web.serves(target)) {
                bytes = web.page(target, new String(body, StandardCharsets.UTF_8), headers.get("cookie"));
                if (bytes == null) {
                    throw new NotFound();
                }
                type = target.startsWith(WebApi.COLLECTOR_PATH) ? type : "text/html; charset=utf-8";
            } else {
                String answer = dispatch(target, body, headers.get("content-type"), headers.get("cookie"), secure)
                        .toString();
                bytes = answer.getBytes(StandardCharsets.UTF_8);
            }
        } catch (NotFound e) {
            status = 404;
            bytes = "{}".getBytes(StandardCharsets.UTF_8);
        } catch (Unauthorized e) {
            status = 401;
            bytes = "{}".getBytes(StandardCharsets.UTF_8);
        } catch (HttpError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", e.getMessage());
            bytes = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 401 ? " Unauthorized"
                : status == 404 ? " Not Found" : " Error")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
                + "\r\nConnection: keep-alive\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
        return true;
    }

    /** Answers an upload path with an HTTP error status and {"error": message}, as a file host does. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The kept file of an upload key (a path of letters, digits, "_.-" and "/"), or null. */
    File keyFile(String target) {
        String key = target.split("\\?")[0];
        if (!key.matches("/[A-Za-z0-9_.-]+(/[A-Za-z0-9_.-]+)*") || key.contains("..")) {
            return null;
        }
        File file = new File(state.filesDir(), key.substring(1));
        if (!file.isFile() && key.matches(".*_[A-Za-z0-9]+")) {
            // An image style ("<key>_chatpreview", a size such as "<key>_q60x60") is served as the image itself.
            file = new File(state.filesDir(), key.substring(1, key.lastIndexOf('_')));
        }
        return file.isFile() ? file : null;
    }

    /** Uploaded files are served under this path, which is also their path in the resource root. */
    static final String FILES_PATH = "/files/";

    private byte[] readFile(String name) throws NotFound {
        if (!name.matches("[A-Za-z0-9_.-]+")) {
            throw new NotFound();
        }
        File file = new File(state.filesDir(), name);
        if (!file.isFile()) {
            throw new NotFound();
        }
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new NotFound();
        }
    }

    private static String fileType(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    private static class NotFound extends Exception {
    }

    private static class Unauthorized extends Exception {
    }

    private JsonObject dispatch(String target, byte[] raw, String contentType, String cookie, boolean secure)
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
        String shopNo = null;
        if (!wapRoute(path).equals(path)) {
            shopNo = path.substring(5, path.indexOf('/', 5));
            path = wapRoute(path);
        }
        Handler handler = handlers.get(path);
        UploadHandler upload = uploads.get(path);
        if (handler == null && upload == null) {
            throw new NotFound();
        }
        String account = session == null ? null : state.accountOfSession(session);
        if (sessionRequired.get(path) && account == null) {
            throw new Unauthorized();
        }
        if (upload != null) {
            Upload file = Multipart.file(raw, contentType);
            synchronized (state) {
                JsonObject answer = upload.handle(new Call(path, Multipart.fields(raw, contentType), session, secure,
                        account), file);
                state.save();
                return answer;
            }
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        JsonObject json;
        try {
            JsonElement parsed = body.trim().isEmpty() || isForm(contentType) ? new JsonObject() : JsonParser.parseString(body);
            json = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            if (isForm(contentType)) {
                for (String pair : body.split("&")) {
                    String[] field = pair.split("=", 2);
                    json.addProperty(java.net.URLDecoder.decode(field[0], "UTF-8"),
                            field.length > 1 ? java.net.URLDecoder.decode(field[1], "UTF-8") : "");
                }
            }
            if (shopNo != null) {
                json.addProperty("shopNo", shopNo);
            }
        } catch (RuntimeException | java.io.UnsupportedEncodingException badJson) {
            return failure(1006, "请求格式错误");
        }
        try {
            JsonObject result;
            synchronized (state) {
                result = handler.handle(new Call(path, json, session, secure, account));
                state.save();
            }
            return success(result);
        } catch (Failure f) {
            return failure(f.code, f.getMessage());
        } catch (RuntimeException e) {
            // A field of an unexpected type: answered like any other refused request.
            System.err.println("backend: " + path + ": " + e);
            return failure(1006, "请求参数错误");
        }
    }

    /** A shop's web path /wap/{shopNo}{tail} as the handlers of wap() are kept; other paths as they are. */
    private static String wapRoute(String path) {
        return path.startsWith("/wap/") && path.indexOf('/', 5) > 0 ? "/wap/*" + path.substring(path.indexOf('/', 5)) : path;
    }

    /** A plain form of a web page posts its fields url-encoded. */
    private static boolean isForm(String contentType) {
        return contentType != null && contentType.startsWith("application/x-www-form-urlencoded");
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

    private static byte[] readBytes(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(bytes, read, length - read);
            if (n < 0) {
                return null;
            }
            read += n;
        }
        return bytes;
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
        System.out.println("Backend stand-in on http://127.0.0.1:" + bound + " (state " + stateFile + "), IM on port "
                + server.im.port());
        Thread.currentThread().join();
    }
}
