// Part of the backend stand-in (see BackendServer): what only the operator enters (the schools
// the education form offers, the finance products on sale, the found tab's banners and spots by
// city, "foundSpots": [{"city", "kind": "spotImgVos"|"spotVos", "img", "url"}], the express companies
// "expressCompanies": [{"code", "name"}], the banks' card limits "bankLimits", the built-in
// background pictures "pictures", whose files are in pictures/), read from operator-data.json beside
// this file (-Dbackend.data names another).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class OperatorData {
    private static JsonObject data;

    private OperatorData() {
    }

    static synchronized JsonObject get() {
        if (data == null) {
            File file = file();
            try {
                data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                        .getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("backend: operator data not readable: " + file, e);
            }
        }
        return data;
    }

    /** The data file; the operator's built-in pictures are in "pictures" beside it. */
    static File file() {
        return new File(System.getProperty("backend.data", "stubs/server/java/backend/operator-data.json"));
    }
}
