package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/**
 * The backend stand-in for a test: started on a free port with the given accounts, the app pointed
 * at it; and the calls another user's app makes to it, for the second user of two-sided jobs.
 */
public final class Backend {

    static final String PASSWORD = "secret12";

    /** Where the last started stand-in keeps uploaded files, under their keys. */
    static File files;

    private Backend() {
    }

    /** An account of the state file: phone, user id and nickname, with PASSWORD. */
    static String account(String phone, long userId, String nickName) {
        return "\"" + phone + "\":{\"userId\":" + userId + ",\"phone\":\"" + phone + "\",\"password\":\"" + PASSWORD
                + "\",\"lpNo\":\"" + userId + "\",\"nickName\":\"" + nickName + "\"}";
    }

    /** Starts the stand-in holding these accounts (see account()) and points the app at it. */
    static BackendServer start(String... accounts) throws Exception {
        return startWith("", accounts);
    }

    /** The same, with more fields of the state file (JSON text after a comma, e.g. friends()). */
    static BackendServer startWith(String fields, String... accounts) throws Exception {
        File state = File.createTempFile("backend", ".json");
        files = new File(state.getPath() + ".files");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(("{\"nextUserId\":20000,\"accounts\":{" + String.join(",", accounts) + "}" + fields + "}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        BackendServer server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
        // The IM server's HTTP plugins (group management) are served by the backend stand-in, on its port.
        ServiceUrls.port = java.net.URI.create(ServerConfig.localServer).getPort();
        return server;
    }

    /** State fields that make two users friends, each in a default friend group. */
    static String friends(String one, String other) {
        return ",\"friends\":{\"" + one + "\":[{\"friend\":\"" + other + "\",\"groupId\":1,\"time\":1}],"
                + "\"" + other + "\":[{\"friend\":\"" + one + "\",\"groupId\":2,\"time\":1}]},"
                + "\"friendGroups\":{\"" + one + "\":[{\"groupId\":1,\"groupName\":\"我的好友\",\"ungrouped\":1}],"
                + "\"" + other + "\":[{\"groupId\":2,\"groupName\":\"我的好友\",\"ungrouped\":1}]},\"nextGroupId\":3";
    }

    /** A user's phone on the IM server stand-in: a Smack 3.2.1 connection, logged in. */
    static XMPPConnection imClient(BackendServer server, String phone) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.im.port(), server.im.domain);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setSASLAuthenticationEnabled(false);
        XMPPConnection connection = new XMPPConnection(config);
        connect(connection);
        connection.login(phone, server.im.password(), "phone");
        return connection;
    }

    /**
     * Connects another phone's connection. Smack runs the app's connection listener (static, in this JVM) for it
     * too; while the app's own connection is opening, that listener throws, once this connection is up.
     */
    static void connect(XMPPConnection connection) throws XMPPException {
        try {
            connection.connect();
        } catch (IllegalStateException appsConnectionOpening) {
            // This connection is up; the app's listener failed on the app's connection.
        }
    }

    /**
     * Closes another phone's connection. Smack 3.2.1's packet writer can miss its shutdown signal (it checks
     * its flag, then waits); the close then waits for good on the reader that the open socket holds, so the
     * socket is closed when the close takes over five seconds.
     */
    static void disconnect(XMPPConnection connection) throws Exception {
        java.lang.reflect.Field socket = XMPPConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        Thread stuck = new Thread(() -> {
            try {
                Thread.sleep(5000);
                ((java.net.Socket) socket.get(connection)).close();
            } catch (Exception closed) {
                // Closed in time (interrupted), or the socket already closed.
            }
        });
        stuck.setDaemon(true);
        stuck.start();
        connection.disconnect();
        stuck.interrupt();
    }

    /** Logs a user in as its app would; returns the session. */
    static String login(String phone) throws Exception {
        return post("/j_spring_ass_check", null, "{\"username\":\"" + phone + "\",\"password\":\"" + PASSWORD + "\"}")
                .get("jsessionid").getAsString();
    }

    /** A call to the backend's API as a user's app makes it; returns the answer's result. */
    static JsonObject post(String path, String session, String body) throws Exception {
        URL url = new URL(ServerConfig.localServer + "/assistant" + path + (session == null ? "" : ";jsessionid=" + session));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("result");
        }
    }
}
