// Stand-in backend (stubs/backend): one parsed request (route, parameters, files).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend: one request as the endpoints see it. The route is "<module>/<action>" from
 * the last two path segments (a "rest" glued to the front of the module and one trailing "Post" of
 * the action dropped). params holds the query string and the form fields of
 * a url-encoded or multipart POST; files holds the file parts of a multipart POST.
 */
public final class Request {

    public final String method;
    public final String path;
    public final String host;
    public final String route;
    public final Map<String, String> headers = new LinkedHashMap<String, String>();
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    public final Map<String, String> fileNames = new LinkedHashMap<String, String>();

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        host = exchange.getRequestHeaders().getFirst("Host");
        route = route(path);
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(Locale.US), h.getValue().isEmpty() ? "" : h.getValue().get(0));
        }
        parseUrlEncoded(exchange.getRequestURI().getRawQuery());

        byte[] body = readAll(exchange.getRequestBody());
        String type = header("Content-Type");
        if (type == null) {
            type = "";
        }
        if (type.toLowerCase(Locale.US).startsWith("multipart/form-data")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** "<module>/<action>" of a path, e.g. /emoney/restsynch/appVersionPost gives synch/appVersion. */
    public static String route(String path) {
        String[] segments = path.replaceAll("/+$", "").split("/");
        if (segments.length < 2) {
            return path;
        }
        String module = segments[segments.length - 2];
        String action = segments[segments.length - 1];
        if (module.startsWith("rest") && module.length() > 4) {
            module = module.substring(4);
        }
        if (action.endsWith("Post") && action.length() > 4) {
            action = action.substring(0, action.length() - 4);
        }
        return module + "/" + action;
    }

    /** A parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** A parameter that must be there and not empty; else an IB-0001 error answer. */
    public String required(String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Fault("IB-0001", "Parameter " + name + " tidak boleh kosong");
        }
        return value.trim();
    }

    /** A header (any case), or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.US));
    }

    @Override
    public String toString() {
        return method + " " + route + " " + params + (files.isEmpty() ? "" : " files=" + fileNames);
    }

    private void parseUrlEncoded(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            // Several call sites put values in the query unencoded (a "%" of a name, for example).
            return s;
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);

            String name = attribute(partHeaders, "name");
            String fileName = attribute(partHeaders, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, data);
                    fileNames.put(name, fileName);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String partHeaders, String attribute) {
        for (String line : partHeaders.split("\r\n")) {
            if (!line.toLowerCase(Locale.US).startsWith("content-disposition:")) {
                continue;
            }
            for (String item : line.split(";")) {
                item = item.trim();
                if (item.startsWith(attribute + "=")) {
                    return item.substring(attribute.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
