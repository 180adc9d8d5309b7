// Stands in for the app's own server (not available): one parsed request — query string,
// form-urlencoded or multipart/form-data body (as the app's HttpMime MultipartEntity sends it),
// headers and uploaded files.
package com.ixnodor.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Req {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    /** An uploaded file part. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    public final String path;
    /** Query, form and multipart text values, in arrival order; a name may repeat. */
    public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
    public final Map<String, Part> files = new LinkedHashMap<String, Part>();
    /** Header names in lower case. */
    public final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();

    Req(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static Req read(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestMethod(), utf8(ex.getRequestURI().getRawPath()));
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            req.headers.put(h.getKey().toLowerCase(Locale.ROOT), new ArrayList<String>(h.getValue()));
        }
        req.parseUrlEncoded(utf8(ex.getRequestURI().getRawQuery()));
        byte[] body = readAll(ex.getRequestBody());
        String type = req.header("content-type");
        if (type == null) {
            type = "";
        }
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            String boundary = attribute(type, "boundary");
            if (boundary != null) {
                req.parseMultipart(body, boundary);
            }
        } else if (body.length > 0 && (lower.startsWith("application/x-www-form-urlencoded") || lower.length() == 0)) {
            req.parseUrlEncoded(new String(body, LATIN1));
        }
        return req;
    }

    /**
     * A request line is read byte by byte, so raw (not percent-encoded) UTF-8 in an address
     * arrives as Latin-1 characters; this turns it back into text.
     */
    static String utf8(String raw) {
        if (raw == null) {
            return null;
        }
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c > 0xff) {
                return raw; // already text
            }
            if (c >= 0x80) {
                return new String(raw.getBytes(LATIN1), UTF8);
            }
        }
        return raw;
    }

    public String header(String name) {
        List<String> values = headers.get(name.toLowerCase(Locale.ROOT));
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** First value of a parameter, or null. */
    public String p(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** First non-empty value, or def. */
    public String p(String name, String def) {
        List<String> values = params.get(name);
        if (values != null) {
            for (String v : values) {
                if (v != null && v.length() > 0) {
                    return v;
                }
            }
        }
        return def;
    }

    public List<String> all(String name) {
        List<String> values = params.get(name);
        List<String> out = new ArrayList<String>();
        if (values != null) {
            for (String v : values) {
                if (v != null && v.length() > 0) {
                    out.add(v);
                }
            }
        }
        return out;
    }

    public int i(String name, int def) {
        String v = p(name, null);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long l(String name, long def) {
        String v = p(name, null);
        if (v == null) {
            return def;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void add(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            params.put(name, values);
        }
        values.add(value);
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            name = decode(name);
            // "labelTypes[]" style names count as the plain name
            if (name.endsWith("[]")) {
                name = name.substring(0, name.length() - 2);
            }
            add(name, decode(value));
        }
    }

    /** URL-decodes as UTF-8; text that is not valid percent-encoding is kept as it is. */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String attribute(String headerValue, String attr) {
        for (String piece : headerValue.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(attr)) {
                String v = t.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    /**
     * Splits the body on "--boundary". Each part has headers up to a blank line; a part with a
     * filename is a file, any other is a text value. HttpMime's StringBody is sent in US-ASCII by
     * default (the app URL-encodes its text first), so text is read as UTF-8.
     */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(LATIN1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            // skip CRLF after the delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // the CRLF before the next delimiter belongs to the delimiter
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headerEnd = indexOf(body, new byte[] {'\r', '\n', '\r', '\n'}, start);
            if (headerEnd >= 0 && headerEnd <= end) {
                String partHeaders = new String(body, start, headerEnd - start, UTF8);
                int dataStart = headerEnd + 4;
                byte[] data = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String name = null;
                String filename = null;
                String contentType = null;
                for (String line : partHeaders.split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                    String value = line.substring(colon + 1).trim();
                    if (key.equals("content-disposition")) {
                        name = attribute(value, "name");
                        filename = attribute(value, "filename");
                    } else if (key.equals("content-type")) {
                        contentType = value;
                    }
                }
                if (name != null) {
                    if (name.endsWith("[]")) {
                        name = name.substring(0, name.length() - 2);
                    }
                    if (filename != null) {
                        files.put(name, new Part(name, filename, contentType, data));
                    } else {
                        add(name, decode(new String(data, UTF8)));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
