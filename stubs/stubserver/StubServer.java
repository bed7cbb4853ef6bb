// Stands in for the app's own back end (the "controller.do?trade" server), which can't be had.
// It answers each request by its txcode from the data in stubserver/data.json, in the app's
// envelope {"code","msg","data","ugResponseList"}, and changes that data on writes.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import stubhttp.LoopbackServer;

/**
 * 本机测试服务器：按 txcode 从 data.json 的数据组装应答。
 * <p>
 * Start with {@link #start(int)} (port 0 picks a free port) and point the app at
 * {@link #getBaseUrl()} through the System property "cmdm.server.url". The data file is
 * read from the System property "stubserver.data" when set, else stubs/stubserver/data.json under
 * the working folder, else the class path resource stubserver/data.json.
 */
public class StubServer extends LoopbackServer {

    public static final int DEFAULT_PORT = 8780;
    public static final String DATA_PROPERTY = "stubserver.data";
    /** Request field the server adds: how many file parts the multipart body held (uploads). */
    public static final String FILE_COUNT_FIELD = "_fileCount";

    private final StubData data;
    private final OldestApi oldestApi = new OldestApi();

    private StubServer(StubData data) {
        this.data = data;
    }

    public static StubServer start(int port) {
        try {
            StubData data = new StubData(loadData());
            StubServer stubServer = new StubServer(data);
            stubServer.listen(port, 16);
            return stubServer;
        } catch (IOException e) {
            throw new IllegalStateException("stub server can't start on port " + port, e);
        }
    }

    /** Puts the data back as the data file holds it, as a server that has just started holds it. */
    public void resetData() {
        try {
            data.reset(loadData());
        } catch (IOException e) {
            throw new IllegalStateException("stubserver data can't be read again", e);
        }
    }

    /** The live data (changed by write requests). */
    public StubData getData() {
        return data;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer stubServer = start(port);
        System.out.println("stub server on " + stubServer.getBaseUrl() + " (trade endpoint "
                + stubServer.getBaseUrl() + "controller.do?trade)");
    }

    private static JSONObject loadData() throws IOException {
        String path = System.getProperty(DATA_PROPERTY);
        File file = path != null ? new File(path) : new File("stubs/stubserver/data.json");
        if (file.isFile()) {
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
        if (in == null) {
            throw new IOException("stubserver data.json not found");
        }
        try {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", picture(path));
                return;
            }
            if (path.startsWith("/media/")) {
                // chapter files the app downloads or plays: the same bytes for one name every time
                byte[] pages = ComicPages.forPath(data, path);
                byte[] media = pages != null ? pages : mediaFile(path);
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (range != null && range.startsWith("bytes=")) {
                    // a byte range, as download managers ask for it: 206 with its Content-Range
                    String[] bounds = range.substring("bytes=".length()).split("-", -1);
                    int start = Integer.parseInt(bounds[0].trim());
                    int end = bounds[1].trim().isEmpty() ? media.length - 1
                            : Math.min(Integer.parseInt(bounds[1].trim()), media.length - 1);
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + media.length);
                    send(exchange, 206, "application/octet-stream", java.util.Arrays.copyOfRange(media, start, Math.max(start, end + 1)));
                    return;
                }
                send(exchange, 200, "application/octet-stream", media);
                return;
            }
            if (path.startsWith("/vip/") || path.startsWith("/caiyin/") || path.startsWith("/event/")) {
                // the other pages the middle generation's web-page screens open on the app's server
                // (VipServiceAgreementView, CaiYinPackagePresenter, TrafficPkgPresenter): a plain page
                send(exchange, 200, "text/html; charset=utf-8",
                        ("<html><body><p>" + path.substring(path.lastIndexOf('/') + 1) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/help/")) {
                send(exchange, 200, "text/html; charset=utf-8",
                        "<html><body><h3>帮助与反馈</h3><p>如有问题请联系客服。</p></body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals(OldestApi.PATH)) { send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(oldestApi.answer(exchange.getRequestURI().getRawQuery(), readFields(exchange)), SerializerFeature.WriteMapNullValue).replace("\"/img/", "\"" + getBaseUrl() + "img/").replace("\"@base/", "\"" + getBaseUrl()).getBytes(StandardCharsets.UTF_8)); return; }
            if (path.startsWith(MiguPayApi.PATH)) { MiguPayApi.handle(exchange, data); return; }
            if (path.equals("/auth/accessAuthLogin")) { send(exchange, 200, "text/xml; charset=utf-8", data.ssoToken(readFields(exchange)).getBytes(StandardCharsets.UTF_8)); return; }
            if (path.equals(MiddleApi.PATH)) { MiddleApi.of(this).handle(exchange, getBaseUrl()); return; }
            if (!path.equals("/controller.do")) {
                send(exchange, 404, "text/plain; charset=utf-8", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> fields = readFields(exchange);
            String txcode = fields.get("txcode");
            String dataText = fields.get("data");
            JSONObject request = dataText == null || dataText.trim().isEmpty() ? new JSONObject() : JSON.parseObject(dataText);
            if (request == null) {
                request = new JSONObject();
            }
            if (fields.containsKey(FILE_COUNT_FIELD)) {
                request.put(FILE_COUNT_FIELD, fields.get(FILE_COUNT_FIELD));
            }
            JSONObject envelope = data.answer(txcode, request);
            // the data names pictures and pages by path on this server; the app gets full URLs
            String text = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue)
                    .replace("\"/img/", "\"" + getBaseUrl() + "img/")
                    .replace("\"/help/", "\"" + getBaseUrl() + "help/")
                    .replace("\"@base/", "\"" + getBaseUrl());
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            // isGzip=1 asks for a gzipped answer; it is sent as HTTP content coding, so that a client
            // that accepts gzip (okhttp does, and inflates it itself) reads the plain envelope
            String acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            if ("1".equals(fields.get("isGzip")) && acceptEncoding != null && acceptEncoding.contains("gzip")) {
                body = gzip(body);
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
                send(exchange, 200, "application/json; charset=utf-8", body);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Query, form (urlencoded) and multipart text fields; file parts are read and dropped. */
    static Map<String, String> readFields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, fields);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || body.length == 0) {
            return fields;
        }
        if (contentType.startsWith("multipart/")) {
            int b = contentType.indexOf("boundary=");
            if (b >= 0) {
                String boundary = contentType.substring(b + 9).replace("\"", "").trim();
                parseMultipart(body, boundary, fields);
            }
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
        }
        return fields;
    }

    private static void parseUrlEncoded(String text, Map<String, String> fields) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
            String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
            fields.put(name, value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields) {
        // parts are ISO-8859-1 decoded to keep bytes, then text values re-decoded as UTF-8
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = all.substring(start + 2, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                String value = part.substring(headerEnd + 4);
                int n = headers.indexOf("name=\"");
                if (headers.contains("filename=")) {
                    String count = fields.get(FILE_COUNT_FIELD);
                    fields.put(FILE_COUNT_FIELD, String.valueOf(count == null ? 1 : Integer.parseInt(count) + 1));
                } else if (n >= 0) {
                    String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                    fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static byte[] gzip(byte[] body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(body);
        gzip.close();
        return out.toByteArray();
    }

    /** A media file by its path: a zip of one placeholder page (.zip) or the path's bytes repeated. */
    private static byte[] mediaFile(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (path.endsWith(".zip")) {
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out);
            zip.putNextEntry(new java.util.zip.ZipEntry("001.png"));
            zip.write(PLACEHOLDER_PNG);
            zip.closeEntry();
            zip.close();
        } else {
            byte[] name = path.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < 64; i++) {
                out.write(name);
            }
        }
        return out.toByteArray();
    }

    /** A picture the data names (/img/...): a cover's shape (3:4), in one solid colour that its name chooses. */
    private static byte[] picture(String path) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(30, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Color colour = java.awt.Color.getHSBColor((path.hashCode() & 0xff) / 256f, 0.35f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** 1x1 grey PNG: the page of a media zip. */
    private static final byte[] PLACEHOLDER_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
}
