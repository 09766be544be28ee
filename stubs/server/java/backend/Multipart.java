// Part of the backend stand-in (see BackendServer): reads the file out of a multipart/form-data
// body, as the app's uploaders send it (one part with a filename, other parts plain fields).
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FIELD_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private Multipart() {
    }

    /** The first part that carries a filename, or null when the body holds none. */
    static BackendServer.Upload file(byte[] body, String contentType) {
        String boundary = boundaryOf(contentType);
        if (boundary == null || body == null) {
            return null;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            // "--" right after the delimiter closes the body.
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                return null;
            }
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                return null;
            }
            BackendServer.Upload upload = part(body, partStart, next);
            if (upload != null) {
                return upload;
            }
            start = next;
        }
        return null;
    }

    /** The plain fields (parts without a filename) as text, e.g. an upload's token and key. */
    static JsonObject fields(byte[] body, String contentType) {
        JsonObject fields = new JsonObject();
        String boundary = boundaryOf(contentType);
        if (boundary == null || body == null) {
            return fields;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            int next = indexOf(body, delimiter, partStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                return fields;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            Matcher name = FIELD_NAME.matcher(headers);
            if (!FILE_NAME.matcher(headers).find() && name.find()) {
                int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
                fields.addProperty(name.group(1),
                        new String(body, headersEnd + 4, Math.max(end - headersEnd - 4, 0), StandardCharsets.UTF_8));
            }
            start = next;
        }
        return fields;
    }

    private static BackendServer.Upload part(byte[] body, int from, int to) {
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
        if (headersEnd < 0 || headersEnd > to) {
            return null;
        }
        String headers = new String(body, from, headersEnd - from, StandardCharsets.UTF_8);
        Matcher name = FILE_NAME.matcher(headers);
        if (!name.find()) {
            return null;
        }
        int contentStart = headersEnd + 4;
        // The CRLF before the next delimiter belongs to the delimiter.
        int contentEnd = to;
        if (contentEnd - 2 >= contentStart && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') {
            contentEnd -= 2;
        }
        return new BackendServer.Upload(name.group(1), Arrays.copyOfRange(body, contentStart, contentEnd));
    }

    private static String boundaryOf(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.US).startsWith("multipart/form-data")) {
            return null;
        }
        for (String parameter : contentType.split(";")) {
            String[] pair = parameter.trim().split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("boundary")) {
                String value = pair[1].trim();
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                    value = value.substring(1, value.length() - 1);
                }
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
