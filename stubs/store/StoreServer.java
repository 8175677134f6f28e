// Stand-in for the store's servers, which can't be had here (see the class comment and README).
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import publisher.BookBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the store's servers (store.example, bookstore.example, portal.example, www.portal.example),
 * which can't be had here. stubs/hosts points those names at this machine; this program answers them on
 * 127.0.0.1:80 and, over TLS, on 127.0.0.1:443, many requests side by side. bookstore.example, the sign-in host,
 * answers only over TLS (403 in clear), with the certificate that the build makes in target/store.p12 and that
 * the tests' JVM trusts (see the pom). It serves the files of its folder (stubs/www) as the app reads them,
 * from byte N on (206) where a request asks for Range bytes=N-; a folder asked for as NAME.zip is zipped on
 * request (a book folder through the book builder) and sent whole, whatever the Range. index.php?r=soap/ACTION
 * answers in JSON: a plain sign-in stand-in that keeps accounts in memory (a registered account logs in once
 * activeuser has activated it; setuserinfo without a session keeps the name and phone as an account of its own);
 * buybook is the billing stand-in and always answers unpaid; counter counts a book's downloads; GetMessageIds
 * and GetMessages serve files/messages.json.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=store.StoreServer
 */
public final class StoreServer {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
    private static final char[] KEYSTORE_PASSWORD = "stand-in".toCharArray();

    private static StoreServer running;

    private final File folder;
    private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
    private final Map<String, Integer> downloads = new HashMap<String, Integer>();

    private StoreServer(File folder) {
        this.folder = folder;
    }

    /** Starts the stand-in on 127.0.0.1:80 and 443 once, serving stubs/www. */
    public static synchronized StoreServer start() throws IOException {
        if (running == null) {
            StoreServer store = new StoreServer(new File("stubs/www"));
            HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), secure}) {
                server.createContext("/", store::handle);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
            running = store;
        }
        return running;
    }

    /** TLS with the key and certificate for bookstore.example that the build makes in target/store.p12. */
    private static SSLContext tls() throws IOException {
        try (FileInputStream in = new FileInputStream("target/store.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("store stand-in on http://127.0.0.1:80 and https://127.0.0.1:443");
    }

    /** How many times the counter was asked for this book. */
    public final synchronized int downloads(String bookId) {
        return downloads.getOrDefault(bookId, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        if (host.equals("bookstore.example") && !(exchange instanceof HttpsExchange)) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        byte[] body;
        String type = "application/octet-stream";
        try {
            if (path.equals("/index.php")) {
                body = answer(query(exchange.getRequestURI().getRawQuery())).toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                File file = new File(folder, path);
                File zipped = new File(folder, path.replaceAll("\\.zip$", ""));
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    if (path.matches(".*\\.(txt|php|xml)$")) type = "text/plain; charset=utf-8";
                } else if (path.endsWith(".zip") && zipped.isDirectory()) {
                    ByteArrayOutputStream zip = new ByteArrayOutputStream();
                    BookBuilder.zipFolder(zipped, zip);
                    body = zip.toByteArray();
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // a Range request for a file (bytes=N-) is answered from byte N on, as a paused download resumes
        String range = new File(folder, path).isFile() ? exchange.getRequestHeaders().getFirst("Range") : null;
        Matcher from = RANGE.matcher(range == null ? "" : range);
        boolean ranged = from.matches();
        int start = ranged ? Integer.parseInt(from.group(1)) : 0;
        if (ranged && start >= body.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        if (ranged) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
        }
        exchange.sendResponseHeaders(ranged ? 206 : 200, body.length - start);
        OutputStream out = exchange.getResponseBody();
        out.write(body, start, body.length - start);
        out.close();
    }

    private static Map<String, List<String>> query(String rawQuery) {
        Map<String, List<String>> parameters = new HashMap<String, List<String>>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            parameters.computeIfAbsent(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), k -> new ArrayList<String>())
                    .add(nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return parameters;
    }

    private synchronized Object answer(Map<String, List<String>> query) throws JSONException, IOException {
        String action = first(query, "r").replace("soap/", "");
        JSONObject user = sessions.get(first(query, "session"));
        switch (action) {
            case "register":
                if (accounts.containsKey(first(query, "email"))) return failure(4);
                JSONObject account = new JSONObject().put("email", first(query, "email")).put("password", first(query, "password"))
                        .put("name", first(query, "name")).put("credit", 0).put("purchase", new JSONArray()).put("active", false);
                accounts.put(first(query, "email"), account);
                return signIn(account);
            case "login":
                account = accounts.get(first(query, "username"));
                if (account == null) return failure(1);
                if (!account.getString("password").equals(first(query, "password"))) return failure(2);
                return account.getBoolean("active") ? signIn(account) : failure(3);
            case "resetPass":
            case "activeuser":
                account = accounts.get(first(query, action.equals("resetPass") ? "email" : "id"));
                if (account == null) return failure(1);
                if (action.equals("activeuser")) account.put("active", true);
                return success();
            case "isActiveUser":
                account = accounts.get(first(query, "id"));
                return account != null && account.getString("password").equals(first(query, "pass")) ? success() : failure(1);
            case "changePass":
                if (user == null) return failure(1);
                if (!user.getString("password").equals(first(query, "oldPass"))) return failure(2);
                user.put("password", first(query, "newPass"));
                return success();
            case "setuserinfo":
                if (user == null && (first(query, "session").isEmpty() || first(query, "session").equals("null"))) {
                    // a user who never signed in: the name and phone make an account of their own
                    user = new JSONObject();
                    sessions.put(UUID.randomUUID().toString(), user);
                }
                if (user == null) return failure(1);
                user.put("name", first(query, "name")).put("tell", first(query, "tell"));
                return success();
            case "checkcredit":
                return user == null ? failure(1) : success().put("credit", user.getInt("credit"));
            case "addreview":
                return user == null ? failure(1) : success();
            case "buybook":
                return user == null ? failure(1) : failure(5);
            case "counter":
                downloads.merge(first(query, "bookId"), 1, Integer::sum);
                return success().put("count", downloads.get(first(query, "bookId")));
            case "GetMessageIds":
            case "GetMessages":
                JSONArray messages = new JSONArray(new String(Files.readAllBytes(new File(folder, "files/messages.json").toPath()), StandardCharsets.UTF_8));
                JSONArray answer = new JSONArray();
                List<String> ids = query.getOrDefault("ids[]", new ArrayList<String>());
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    if (action.equals("GetMessageIds")) answer.put(message.getInt("id"));
                    else if (ids.contains(String.valueOf(message.getInt("id")))) answer.put(message);
                }
                return answer;
            default:
                return failure(0);
        }
    }

    private JSONObject signIn(JSONObject account) throws JSONException {
        String session = UUID.randomUUID().toString();
        sessions.put(session, account);
        return success().put("session", session).put("name", account.getString("name")).put("email", account.getString("email"))
                .put("credit", account.getInt("credit")).put("purchase", account.getJSONArray("purchase"));
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null ? "" : values.get(0);
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("result", true);
    }

    private static JSONObject failure(int errorCode) throws JSONException {
        return new JSONObject().put("result", false).put("error_code", errorCode);
    }
}
