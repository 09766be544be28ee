// Part of the backend stand-in (see BackendServer): the chat area's file host. The app uploads chat
// images, voice notes and videos with the Qiniu SDK, whose upload host is pointed at this server by the
// same setting that points the app at the backend; the SDK's form upload (POST / with the fields
// token, key and file) is answered here. The token must be one that /ass/any/files/uptokenAll.json
// handed out (signed with the server's upload secret, not past its deadline); the file is kept under
// its key beside the state file and served back at /<key>, the path the app's resource root gives it
// (a key that is an address, at that address, through this server as the JVM's proxy).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class ChatApi {

    private static final int MAX_UPLOAD = 20 * 1024 * 1024;

    private final BackendServer server;

    ChatApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.fileHost("/", new BackendServer.UploadHandler() {
            @Override
            public JsonObject handle(BackendServer.Call call, BackendServer.Upload upload) {
                return formUpload(call, upload);
            }
        });
    }

    private JsonObject formUpload(BackendServer.Call call, BackendServer.Upload upload) {
        checkToken(call.text("token"));
        if (upload == null || upload.content.length == 0) {
            throw new BackendServer.HttpError(400, "file is empty");
        }
        if (upload.content.length > MAX_UPLOAD) {
            throw new BackendServer.HttpError(413, "file too large");
        }
        String key = call.has("key") ? call.text("key") : sha1(upload.content);
        // A key may be a whole address (the app's voice notes): kept as scheme/host/path, served at that address.
        String path = key.replaceFirst("^(https?)://", "$1/");
        if (!path.matches("[A-Za-z0-9_.-]+(/[A-Za-z0-9_.-]+)*") || path.contains("..")) {
            throw new BackendServer.HttpError(400, "invalid key");
        }
        File file = new File(server.state.filesDir(), path);
        if (file.exists()) {
            throw new BackendServer.HttpError(614, "file exists");
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(upload.content);
        } catch (IOException e) {
            throw new BackendServer.HttpError(599, "file not saved");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", sha1(upload.content));
        return answer;
    }

    /** A token is "accessKey:sign:policy", as ProfileApi makes them. */
    private void checkToken(String token) {
        String[] parts = token.split(":");
        State state = server.state;
        if (parts.length != 3 || state.uploadSecretKey == null || !parts[0].equals(state.uploadAccessKey)) {
            throw new BackendServer.HttpError(401, "invalid token");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(state.uploadSecretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sign = Base64.getUrlEncoder().encodeToString(mac.doFinal(parts[2].getBytes(StandardCharsets.UTF_8)));
            JsonElement policy = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
            long deadline = BackendServer.numberOf(policy.getAsJsonObject(), "deadline", 0);
            if (!sign.equals(parts[1])) {
                throw new BackendServer.HttpError(401, "invalid token");
            }
            if (deadline * 1000 < System.currentTimeMillis()) {
                throw new BackendServer.HttpError(401, "expired token");
            }
        } catch (BackendServer.HttpError e) {
            throw e;
        } catch (Exception e) {
            throw new BackendServer.HttpError(401, "invalid token");
        }
    }

    private static String sha1(byte[] content) {
        try {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest(content));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
