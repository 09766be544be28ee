// Part of the backend stand-in (see BackendServer): the cloud storage that the app's uploader (the
// Qiniu SDK, pointed at this machine by the local server setting) posts files to. A form upload
// carries the upload token that /ass/any/files/uptokenAll.json gave (see ProfileApi), the key the
// app chose and the file; the token's sign and deadline are checked, and the file is kept under
// its key, which is also its path in the app's resource root.
package backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class CloudStorage implements BackendServer.UploadHandler {

    private final BackendServer server;

    CloudStorage(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.storage("/", this);
    }

    @Override
    public JsonObject handle(BackendServer.Call call, BackendServer.Upload upload) {
        String key = call.text("key");
        JsonObject answer = new JsonObject();
        if (!validToken(call.text("token"))) {
            answer.addProperty("error", "bad token");
        } else if (upload == null || upload.content.length == 0 || upload.content.length > ProfileApi.MAX_UPLOAD) {
            answer.addProperty("error", "file is empty or too large");
        } else if (!key.matches("[A-Za-z0-9_.-]+") || new File(server.state.filesDir(), key).exists()) {
            answer.addProperty("error", "bad key or file exists");
        } else {
            server.state.filesDir().mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(server.state.filesDir(), key))) {
                out.write(upload.content);
                answer.addProperty("key", key);
                answer.addProperty("hash", Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(MessageDigest.getInstance("SHA-1").digest(upload.content)));
            } catch (IOException | java.security.NoSuchAlgorithmException e) {
                answer.addProperty("error", "file not kept");
            }
        }
        return answer;
    }

    /** "accessKey:sign:policy", signed with this server's secret, before the policy's deadline. */
    private boolean validToken(String token) {
        String[] parts = token.split(":");
        State state = server.state;
        if (parts.length != 3 || state.uploadSecretKey == null || !parts[0].equals(state.uploadAccessKey)) {
            return false;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(state.uploadSecretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sign = Base64.getUrlEncoder().encodeToString(mac.doFinal(parts[2].getBytes(StandardCharsets.UTF_8)));
            JsonObject policy = com.google.gson.JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            return sign.equals(parts[1]) && policy.get("deadline").getAsLong() * 1000 > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }
}
