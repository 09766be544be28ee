// Part of the backend stand-in (see BackendServer): what the server keeps, saved as JSON after
// every request so that it outlives a restart.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

class State {

    static class Account {
        long userId;
        String phone;
        String password;
        String nickName = "";
        String lpNo;
        int sex;
        String headImgUrl = "";
        String company = "";
        String position = "";
        boolean banned;
        String banReason = "";
        int failedLogins;
        int loginTimes;
        long registerTime;
    }

    /** A code sent by SMS, for one phone and one purpose (codeType). */
    static class SmsCode {
        String code;
        long expires;
        int sentToday;
        String day;
    }

    Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    Map<String, String> sessions = new LinkedHashMap<String, String>();
    Map<String, SmsCode> codes = new LinkedHashMap<String, SmsCode>();
    long nextUserId = 10001;

    private transient File file;

    static State load(File file) throws IOException {
        State state = null;
        if (file.exists()) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                state = new Gson().fromJson(in, State.class);
            }
        }
        if (state == null) {
            state = new State();
        }
        state.file = file;
        return state;
    }

    void save() {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new GsonBuilder().setPrettyPrinting().create().toJson(this, out);
        } catch (IOException e) {
            System.err.println("backend: state not saved: " + e);
        }
    }

    String accountOfSession(String session) {
        synchronized (this) {
            return sessions.get(session);
        }
    }
}
