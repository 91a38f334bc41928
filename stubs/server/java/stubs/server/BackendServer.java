// Stand-in for the app's backend HTTP server (the contract is api.md), plus the Google geocoding route.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loopback HTTP server answering every route of api.md §1 ({@code index.php?route=...}), the images at
 * {@code image/...}, the geocoding route {@code maps/api/geocode/json} and the directions route
 * {@code maps/api/directions/json}. State lives in memory for the
 * life of the server; the catalogue is read from stubs/server/data/catalogue.json.
 */
public final class BackendServer {

    /** The restaurant that owns the feed products (api.md §0.6: the client puts them in the cart of "1"). */
    private static final String FEED_STORE = "1";
    /** Track polls a driver needs from the restaurant to the customer. */
    private static final int TRIP_STEPS = 4;
    /**
     * Review dates and the date_added of orders use this day-only pattern, two-digit day and month
     * with a four-digit year; delivery dates and chat times use DAY_TIME below, which adds 24-hour
     * hours and minutes.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Catalogue cat;
    private final State st;
    private final byte[] placeholder;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /**
     * The steps run in order: the catalogue is loaded first because the state is built from it,
     * then the placeholder image is read, then the socket is bound. The server is started last, so
     * no request is handled before every field is set. A missing catalogue.json or placeholder.png
     * surfaces here as an IOException.
     */
    private BackendServer(int port, Path data) throws IOException {
        cat = Catalogue.load(data.resolve("catalogue.json"));
        st = new State(cat);
        placeholder = Files.readAllBytes(data.resolve("placeholder.png"));
        // Binds to the loopback interface only, so nothing outside this machine can reach it; a
        // backlog of 0 lets the system choose the queue length.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A cached pool grows a thread per concurrent request, so handlers can run in parallel;
        // this is why handle() takes the lock on this around the stateful routes. The threads are
        // daemons, so an open server does not keep the JVM alive after a test ends without stop().
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // One context at "/" receives every path; handle() does all dispatching on the path
        // itself.
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            // IOException is wrapped in UncheckedIOException so callers such as test setup need no
            // throws clause.
            return new BackendServer(port, dataDir());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        // Reads the port actually bound, so after start(0) this gives the free port the system
        // picked rather than 0.
        return http.getAddress().getPort();
    }

    /** The value for the app's foodesoft.api setting, e.g. "http://localhost:8080/". */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    /** The addresses the welcome mail (register_mail) went to, oldest first. */
    public synchronized List<String> welcomeMails() {
        // Synchronized on this, the same lock handle() holds while routes run, so the read cannot
        // overlap a register_mail request adding to the list; the copy keeps later mails out of
        // the list the caller holds.
        return new ArrayList<>(st.mails);
    }

    public void stop() {
        // A delay of 0 closes the listener without waiting for exchanges in progress; shutdownNow
        // then interrupts the pool's threads.
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        // With no argument the server listens on 8080; a non-numeric argument makes parseInt throw
        // before anything starts.
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + s.baseUrl() + " (Ctrl-C stops it)");
        try {
            // Joining the current thread waits on itself, so this blocks until the thread is
            // interrupted; only then is the server stopped.
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    /** stubs/server/data, looked up from the working directory upwards. */
    private static Path dataDir() throws IOException {
        // Walks from the working directory up to the file-system root and takes the first ancestor
        // that holds stubs/server/data/catalogue.json, so the server can be launched from any
        // subfolder of the project. Only catalogue.json is checked here; placeholder.png is read
        // later in the constructor.
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path d = p.resolve("stubs/server/data");
            if (Files.isRegularFile(d.resolve("catalogue.json"))) return d;
        }
        throw new IOException("stubs/server/data/catalogue.json not found above " + Paths.get("").toAbsolutePath());
    }

    // ------------------------------------------------------------------------------------------------
    // HTTP

    private static final class Res {
        /**
         * The HTTP status of the reply. Most routes use 200 even when the JSON carries an error
         * object; only a few build a Res with a non-200 code themselves.
         */
        final int code;
        final JsonObject json;

        Res(int code, JsonObject json) {
            this.code = code;
            this.json = json;
        }
    }

    /** Query parameters merged with the body, read as JSON when it is a JSON object, else as a form (api.md §0.1). */
    private static final class Req {
        final Map<String, String> query;
        final JsonObject body;
        final String key, host;

        /**
         * Builds the merged view once per request; the JSON attempt comes first and the form
         * reading is the fallback, so one body is never read both ways.
         */
        Req(HttpExchange ex, Map<String, String> query, String raw) {
            this.query = query;
            JsonObject json = null;
            // Only a body whose first non-blank character is '{' is tried as JSON. A parse
            // failure, or JSON that is not an object, leaves json null so the text is read as a
            // form. Example: "a=1&b=2" becomes {"a":"1","b":"2"}, while {"a":1} is kept with a as
            // a number.
            if (raw.trim().startsWith("{")) {
                try {
                    JsonElement e = new Gson().fromJson(raw, JsonElement.class);
                    if (e != null && e.isJsonObject()) json = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: read as a form below
                }
            }
            if (json == null) {
                json = new JsonObject();
                // Form fields are all added as JSON strings, so a form body can never carry the
                // nested arrays or objects (such as products or payment_address) that the checkout
                // routes look for.
                for (Map.Entry<String, String> f : form(raw).entrySet()) json.addProperty(f.getKey(), f.getValue());
            }
            body = json;
            // The Headers map of HttpExchange looks names up without regard to case; a missing
            // header gives null, which is then passed on as the customer key and to image().
            key = ex.getRequestHeaders().getFirst("Customer-Authorization");
            host = ex.getRequestHeaders().getFirst("Host");
        }

        String p(String name) {
            // The body wins over the query string. A member that is absent or JSON null falls back
            // to the query, and a name found in neither gives "" rather than null, so callers can
            // call isEmpty() and trim() without a null check. Example: body {"page":2} gives "2";
            // an object value gives its JSON text through str().
            JsonElement e = body.get(name);
            if (e != null && !e.isJsonNull()) return str(e);
            String v = query.get(name);
            return v == null ? "" : v;
        }

        String lang() {
            // Only the exact value "2" selects the second language; a missing, empty or any other
            // language_id falls back to "1".
            return "2".equals(p("language_id")) ? "2" : "1";
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // getRawQuery() is null when the URL has no query; form() returns an empty map for
            // that, and does the percent-decoding itself.
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            // The body is read in full before dispatch, even for image and maps requests that
            // never use it.
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/image/")) {
                // Every path under /image/ gets the same placeholder PNG, whatever file name is
                // asked for.
                send(ex, 200, "image/png", placeholder);
                return;
            }
            Res res;
            if (path.equals("/maps/api/geocode/json")) {
                // Geocoding runs under the same lock as the index.php routes; the directions route
                // below reads only the query and takes no lock.
                synchronized (this) {
                    res = new Res(200, geocode(query));
                }
            } else if (path.equals("/maps/api/directions/json")) {
                res = new Res(200, directions(query));
            } else if (path.equals("/index.php")) {
                // The request is parsed outside the lock; only the route handler, which reads and
                // changes the shared in-memory state, runs while holding it, so state changes from
                // parallel requests never interleave.
                Req r = new Req(ex, query, raw);
                synchronized (this) {
                    // A request to index.php without route reaches route("") and gets the 404 of
                    // the default case.
                    res = route(query.getOrDefault("route", ""), r);
                }
            } else {
                res = new Res(404, err("404", "Not found: " + path));
            }
            // Every reply except the image is serialised with the shared Gson and sent as UTF-8,
            // with the status code the route chose.
            send(ex, res.code, "application/json; charset=utf-8", gson.toJson(res.json).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(err("500", "Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * Sets the content type, then declares the exact body length before writing; the headers must
     * go out before getResponseBody() is written to, and closing the stream ends the response.
     */
    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Res route(String route, Req r) {
        // Nearly every case wraps its JSON in ok(), so the HTTP status is 200 and a failure shows
        // only as an "error" member in the body. The feed getInfo and wishlist change cases return
        // their own Res because those clients expect a non-2xx status on error; an unknown route
        // is a 404.
        switch (route) {
            case "app/customer/login": return ok(login(r));
            case "app/customer/social_login": return ok(socialLogin(r));
            case "app/customer/register": return ok(register(r));
            case "app/customer/register_mail": return ok(registerMail(r));
            case "app/customer/forgot_password": return ok(forgotPassword(r));
            case "app/customer/change_password": return ok(changePassword(r));
            case "app/customer/edit": return ok(editAccount(r));
            case "app/address/list": return ok(addressList(r));
            case "app/address/add": return ok(addressSave(r, false));
            case "app/address/edit": return ok(addressSave(r, true));
            case "app/address/delete": return ok(addressDelete(r));
            case "app/localisation/countries": return ok(countries(r));
            case "app/home/banners": return ok(banners(r));
            case "app/restaurant/cuisines": return ok(cuisines(r));
            case "app/restaurant/list": return ok(restaurantList(r));
            case "app/home/featured": return ok(featured(r));
            case "app/restaurant/info": return ok(restaurantInfo(r));
            case "app/review/list": return ok(reviewList(r));
            case "app/review/write": return ok(writeReview(r));
            case "app/cart/add": return ok(cartAdd(r));
            case "app/cart/products": return ok(cartProducts(r));
            case "app/cart/coupon": return ok(coupon(r));
            case "app/checkout/is_delivery": return ok(isDelivery(r));
            case "app/checkout/confirm": return ok(confirm(r));
            case "app/checkout/place_order": return ok(placeOrder(r));
            case "app/order/status": return ok(orderStatus(r));
            case "app/order/list": return ok(orderList(r));
            case "app/order/info": return ok(orderInfo(r));
            case "app/delivery/info": return ok(deliveryInfo(r));
            case "app/delivery/track": return ok(track(r));
            case "app/information/info": return ok(information(r));
            case "app/chat/send": return ok(chatSend(r));
            case "app/chat/list": return ok(chatList(r));
            case "app/chat/panel": return ok(chatPanel(r));
            case "app/feed/getInfo": return productInfo(r);
            case "app/feed/categories": return ok(categories(r, true));
            case "app/feed/homeCategories": return ok(categories(r, false));
            case "app/wishlist/get_wishlist": return ok(wishlist(r));
            case "app/wishlist/remove_wishlist": return wishlistChange(r, false);
            case "app/wishlist/update_wishlist": return wishlistChange(r, true);
            default: return new Res(404, err("404", "Unknown route: " + route));
        }
    }

    // ------------------------------------------------------------------------------------------------
    // JSON helpers

    static String str(JsonElement e) {
        // Missing and JSON-null values become "". Primitives give their plain text, so the number
        // 2 becomes "2" and a string comes back without its quotes; arrays and objects give their
        // JSON text.
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /**
     * Numbers and booleans keep their JSON type, while anything else, such as an Integer id held
     * as a String, goes through toString() and becomes a JSON string: 3 gives 3, but "3" gives "3"
     * in quotes.
     */
    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    /** A JSON object from name/value pairs. */
    private static JsonObject o(Object... kv) {
        // Arguments alternate name, value. An odd count makes kv[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a name that is not a String fails the cast. A name
        // given twice keeps its last value, since JsonObject.add replaces an existing member.
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    private static JsonObject put(JsonObject j, Object... kv) {
        // Same pairing as o(), applied to an object that already exists; it returns that object so
        // calls can be chained, as put(success(...), ...) does throughout.
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    private static JsonObject success(String message) {
        // Produces {"success":{"status":"200","message":...}}; the status is the string "200", not
        // a number, matching err() below.
        return o("success", o("status", "200", "message", message));
    }

    private static JsonObject err(String status, String message) {
        return o("error", o("status", status, "message", message));
    }

    private static Res ok(JsonObject j) {
        return new Res(200, j);
    }

    private static JsonArray totalsJson(List<String[]> totals) {
        JsonArray a = new JsonArray();
        // Each totals row is a two-element array: index 0 is the title and index 1 the formatted
        // text.
        for (String[] t : totals) a.add(o("title", t[0], "text", t[1]));
        return a;
    }

    private static Map<String, String> form(String raw) {
        // A null raw string, as from a URL without a query, gives an empty map.
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        // Pairs are split on '&' and empty pieces are skipped. A piece with no '=' becomes a name
        // with the value "". Names are trimmed after decoding but values are not, and a repeated
        // name keeps its last value. Example: "a=1&&b&a=2" gives {a:"2", b:""}, with a still first
        // in order.
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(decode(i < 0 ? pair : pair.substring(0, i)).trim(), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            // URLDecoder also turns '+' into a space. A malformed percent sequence throws
            // IllegalArgumentException, and the undecoded text is returned instead. The checked
            // UnsupportedEncodingException is declared by this overload of decode and is handled
            // the same way.
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static int intOr(String s, int fallback) {
        try {
            // Surrounding spaces are ignored; anything not a whole int, such as "", "2.5" or
            // "abc", gives the fallback.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Double number(String s) {
        try {
            // Gives null instead of throwing for text that is not a number, so callers test for
            // null. Example: " 30.5 " gives 30.5 and "" gives null.
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String yesNo(boolean b) {
        return b ? "yes" : "no";
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static String raw(double amount) {
        // Locale.US pins the decimal point whatever the default locale is; two places, so 12.5
        // gives "12.50".
        return String.format(Locale.US, "%.2f", amount);
    }

    private static String geo(double lat, double lng) {
        // Six decimals, comma-separated with no space, so (1.5, -2.25) gives "1.500000,-2.250000".
        return String.format(Locale.US, "%.6f,%.6f", lat, lng);
    }

    /** Absolute URL of an image path of the catalogue, on the host the client used. */
    private String image(Req r, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        String host = r != null && r.host != null && !r.host.isEmpty() ? r.host : "localhost:" + port();
        return "http://" + host + "/" + path;
    }

    // ------------------------------------------------------------------------------------------------
    // Customers (E1-E7)

    private State.Customer customer(Req r) {
        // The caller is found by the Customer-Authorization header value, which is null when the
        // header is absent.
        return st.byKey(r.key);
    }

    private static JsonObject needLogin() {
        return err("401", "Please login first");
    }

    private JsonObject loggedIn(State.Customer c, String message, Req r) {
        // The push id is kept only when it is non-empty and not the literal text "null", so a
        // client that sends "null" does not wipe a stored id. The device type likewise changes
        // only when one is sent.
        String push = r.p("push_id");
        if (!push.isEmpty() && !"null".equals(push)) c.pushId = push;
        if (!r.p("device_type").isEmpty()) c.deviceType = r.p("device_type");
        JsonObject res = success(message);
        // Each successful login or registration asks the state for a key through issueKey, and
        // that key is what later requests send back as Customer-Authorization. newsletter is
        // always "0".
        res.add("customer_info", o("customer_id", c.id, "firstname", c.firstname, "lastname", c.lastname, "email", c.email,
                "telephone", c.telephone, "fax", c.fax, "newsletter", "0", "customer_group_id", c.groupId,
                "address_id", c.addressId, "secret_key", st.issueKey(c)));
        return res;
    }

    private JsonObject login(Req r) {
        // The telephone is trimmed but the password is compared exactly. An unknown number and a
        // wrong password give the same 401 message.
        String telephone = r.p("telephone").trim(), password = r.p("password");
        if (telephone.isEmpty() || password.isEmpty()) return err("400", "Please enter your telephone number and password");
        State.Customer c = st.byTelephone(telephone);
        if (c == null || !c.password.equals(password)) return err("401", "Wrong telephone number or password");
        return loggedIn(c, "Login successful", r);
    }

    private JsonObject socialLogin(Req r) {
        String facebookId = r.p("facebook_id").trim(), email = r.p("email").trim();
        // The Facebook id is tried first. Only if that finds no one, and an e-mail was sent, is
        // the account looked up by e-mail. An e-mail match already tied to a different Facebook id
        // is refused, and a match with no Facebook id yet gets the posted id stored, so the next
        // login finds it directly.
        State.Customer c = st.byFacebookId(facebookId);
        if (c == null && !email.isEmpty()) {
            c = st.byEmail(email);
            if (c != null && !c.facebookId.isEmpty() && !c.facebookId.equals(facebookId)) c = null;
            if (c != null && !facebookId.isEmpty()) c.facebookId = facebookId;
        }
        if (c == null) return err("404", "Account not found");
        return loggedIn(c, "Login successful", r);
    }

    private String accountProblem(String firstname, String email, String telephone, State.Customer self) {
        if (firstname.isEmpty()) return "First name is required";
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "E-Mail Address does not appear to be valid";
        if (telephone.isEmpty()) return "Telephone is required";
        State.Customer other = st.byEmail(email);
        if (other != null && other != self) return "E-Mail Address is already registered!";
        other = st.byTelephone(telephone);
        if (other != null && other != self) return "Telephone is already registered!";
        return null;
    }

    private JsonObject register(Req r) {
        String firstname = r.p("firstname").trim(), lastname = r.p("lastname").trim(), email = r.p("email").trim();
        String telephone = r.p("telephone").trim(), password = r.p("password"), facebookId = r.p("facebook_id").trim();
        String problem = accountProblem(firstname, email, telephone, null);
        // The status is chosen by the message's last character: the "already registered!" messages
        // give 409, every other message 400.
        if (problem != null) return err(problem.endsWith("!") ? "409" : "400", problem);
        if (password.isEmpty()) return err("400", "Password is required");
        if (!password.equals(r.p("confirm"))) return err("400", "Password confirmation does not match password");
        // The Facebook duplicate check, like storing facebook_id, applies only when type is "1";
        // for other types the posted facebook_id is ignored.
        if ("1".equals(r.p("type")) && st.byFacebookId(facebookId) != null) return err("409", "This Facebook account is already registered!");
        // The customer is made only after every check has passed, so a refused registration
        // changes nothing.
        State.Customer c = st.newCustomer();
        c.firstname = firstname;
        c.lastname = lastname;
        c.email = email;
        c.telephone = telephone;
        c.password = password;
        if ("1".equals(r.p("type"))) c.facebookId = facebookId;
        return loggedIn(c, "Your account has been created", r);
    }

    private JsonObject registerMail(Req r) {
        if (r.p("email").isEmpty()) return err("400", "E-Mail is required");
        // No mail is sent; the address is only recorded so tests can read it back through
        // welcomeMails().
        st.mails.add(r.p("email"));
        return success("Mail sent");
    }

    private JsonObject forgotPassword(Req r) {
        // Only checks that the e-mail belongs to an account; nothing in the state changes.
        if (st.byEmail(r.p("email")) == null) return err("404", "E-Mail Address was not found");
        return success("Password reset instructions have been sent to your e-mail address.");
    }

    private JsonObject changePassword(Req r) {
        State.Customer c = customer(r);
        if (c == null) return needLogin();
        // The old password is checked before the new one, so a wrong old password is reported even
        // when the new fields are also blank or mismatched.
        if (!c.password.equals(r.p("old_password"))) return err("400", "Old password is wrong");
        if (r.p("password").isEmpty()) return err("400", "Password is required");
        if (!r.p("password").equals(r.p("confirm"))) return err("400", "Password confirmation does not match password");
        c.password = r.p("password");
        return success("Password changed");
    }

    private JsonObject editAccount(Req r) {
        State.Customer c = customer(r);
        if (c == null) return needLogin();
        String firstname = r.p("firstname").trim(), email = r.p("email").trim(), telephone = r.p("telephone").trim();
        String problem = accountProblem(firstname, email, telephone, c);
        if (problem != null) return err(problem.endsWith("!") ? "409" : "400", problem);
        c.firstname = firstname;
        // Last name and fax are stored without validation; the fax is kept exactly as sent,
        // untrimmed.
        c.lastname = r.p("lastname").trim();
        c.email = email;
        c.telephone = telephone;
        c.fax = r.p("fax");
        return success("Your account has been updated");
    }

    // ------------------------------------------------------------------------------------------------
    // Addresses (E8-E11)

    private JsonObject addressList(Req r) {
        State.Customer c = customer(r);
        if (c == null) return needLogin();
        JsonArray list = new JsonArray();
        // Lists only the caller's addresses, in the order they are stored; an empty list still
        // comes with success, using a different message.
        for (State.Address a : st.addresses) {
            if (!a.customerId.equals(c.id)) continue;
            list.add(o("address_id", a.id, "firstname", a.firstname, "lastname", a.lastname, "address_1", a.address1,
                    "address_2", a.address2, "house_number", a.houseNumber, "telephone", a.telephone,
                    "latitude", a.latitude, "longitude", a.longitude));
        }
        return put(success(list.size() == 0 ? "No address found" : "ok"), "addresses", list);
    }

    private JsonObject addressSave(Req r, boolean edit) {
        State.Customer c = customer(r);
        if (c == null) return needLogin();
        // When editing, the address must exist and belong to the caller, otherwise 404. Every
        // check comes before newAddress, so a refused add creates nothing.
        State.Address a = edit ? st.address(c, r.p("address_id")) : null;
        if (edit && a == null) return err("404", "Address not found");
        if (r.p("address_1").trim().isEmpty()) return err("400", "Address is required");
        // Both coordinates must parse as numbers; they are then stored as the trimmed text, not as
        // numbers.
        if (number(r.p("latitude")) == null || number(r.p("longitude")) == null) return err("400", "Please choose the location on the map");
        if (a == null) a = st.newAddress(c);
        // Blank name and telephone fields take the account's own values.
        a.firstname = r.p("firstname").isEmpty() ? c.firstname : r.p("firstname");
        a.lastname = r.p("lastname").isEmpty() ? c.lastname : r.p("lastname");
        a.telephone = r.p("telephone").isEmpty() ? c.telephone : r.p("telephone");
        a.address1 = r.p("address_1").trim();
        a.address2 = r.p("address_2");
        a.houseNumber = r.p("house_number");
        a.latitude = r.p("latitude").trim();
        a.longitude = r.p("longitude").trim();
        // A customer whose default address id is "0" gets this address as the default, so the
        // first address saved becomes the default.
        if ("0".equals(c.addressId)) c.addressId = a.id;
        return put(success(edit ? "Address updated" : "Address added"), "address_id", a.id);
    }

    private JsonObject addressDelete(Req r) {
        State.Customer c = customer(r);
        if (c == null) return needLogin();
        State.Address a = st.address(c, r.p("address_id"));
        if (a == null) return err("404", "Address not found");
        st.addresses.remove(a);
        // When the default address is deleted, the loop leaves the default set to the customer's
        // last remaining address in list order, or "0" when none is left.
        if (a.id.equals(c.addressId)) {
            c.addressId = "0";
            for (State.Address x : st.addresses) {
                if (x.customerId.equals(c.id)) c.addressId = x.id;
            }
        }
        return success("Address deleted");
    }

    // ------------------------------------------------------------------------------------------------
    // Lists (E12-E14, E31)

    private JsonObject countries(Req r) {
        String lang = r.lang();
        JsonArray countries = new JsonArray();
        // Builds country, governorate, area nesting with each name in the requested language
        // through Catalogue.loc.
        for (Catalogue.Country c : cat.countries) {
            JsonArray govs = new JsonArray();
            for (Catalogue.Governorate g : c.governorates) {
                JsonArray areas = new JsonArray();
                for (Catalogue.Area a : g.areas) areas.add(o("area_id", a.areaId, "name", Catalogue.loc(a.name, a.nameArabic, lang)));
                govs.add(o("governorate_id", g.governorateId, "name", Catalogue.loc(g.name, g.nameArabic, lang), "area", areas));
            }
            countries.add(o("country_id", c.countryId, "name", Catalogue.loc(c.name, c.nameArabic, lang), "governorate", govs));
        }
        return put(success("ok"), "countries", countries);
    }

    private JsonObject banners(Req r) {
        // The sort works on a copy, so the catalogue's own order is left alone. List.sort is
        // stable, so banners with equal sort_order keep their catalogue order.
        List<Catalogue.Banner> list = new ArrayList<>(cat.banners);
        list.sort(Comparator.comparingInt(b -> b.sortOrder));
        JsonArray a = new JsonArray();
        for (Catalogue.Banner b : list) a.add(o("banner_id", b.bannerId, "image", image(r, b.image), "sort_order", String.valueOf(b.sortOrder)));
        return put(success("ok"), "banners", a);
    }

    private JsonObject cuisines(Req r) {
        JsonArray a = new JsonArray();
        for (Catalogue.Cuisine c : cat.cuisines) a.add(o("cuisine_id", c.cuisineId, "name", Catalogue.loc(c.name, c.nameArabic, r.lang())));
        return put(success("ok"), "cuisines", a);
    }

    private JsonObject information(Req r) {
        // A linear search by id; an id that matches nothing, including an empty one, gives a 404
        // inside a 200 reply.
        for (Catalogue.Info i : cat.information) {
            if (i.informationId.equals(r.p("information_id"))) {
                return put(success("ok"), "info", o("title", Catalogue.loc(i.title, i.titleArabic, r.lang()),
                        "description", Catalogue.loc(i.description, i.descriptionArabic, r.lang())));
            }
        }
        return err("404", "Page not found");
    }

    // ------------------------------------------------------------------------------------------------
    // Restaurants (E15-E18)

    /** Average of the reviews (of the restaurant, or of one product when productId is given), else the catalogue value. */
    private String rating(String restaurantId, String productId, double fallback) {
        // A null restaurantId matches every restaurant and a null productId matches every review.
        // A restaurant's rating therefore averages its store reviews, stored with product id "",
        // together with its product reviews. The average is printed to one decimal with a
        // rounding-half-up rule: reviews of 4 and 5 give "4.5", and no reviews with a fallback of
        // 4.25 gives "4.3".
        int n = 0, sum = 0;
        for (State.Review v : st.reviews) {
            if (restaurantId != null && !v.restaurantId.equals(restaurantId)) continue;
            if (productId != null && !productId.equals(v.productId)) continue;
            n++;
            sum += v.rating;
        }
        double value = n == 0 ? fallback : (double) sum / n;
        return String.format(Locale.US, "%.1f", value);
    }

    private int reviewCount(String productId) {
        int n = 0;
        for (State.Review v : st.reviews) {
            if (productId.equals(v.productId)) n++;
        }
        return n;
    }

    private JsonObject restaurantItem(Req r, Catalogue.Restaurant x, String statusKey) {
        // statusKey lets the list call this field restaurant_status and the featured block
        // branch_status. working_status is "1" only when the computed status is "open", so busy
        // and closed both give "0".
        String status = Catalogue.status(x, LocalDateTime.now());
        return o("restaurant_id", x.restaurantId, "name", Catalogue.loc(x.name, x.nameArabic, r.lang()),
                "image", image(r, x.image), "logo", image(r, x.logo), "preparing_time", String.valueOf(x.preparingTime),
                "new_status", flag(x.isNew), "working_status", flag("open".equals(status)),
                "rating", rating(x.restaurantId, null, x.rating), "cuisine", cat.cuisineNames(x, r.lang()),
                statusKey, status, "sort_status", flag(x.featured),
                "delivery_charge", cat.money(Catalogue.cents(x.deliveryCharge)),
                "minimum_amount", cat.money(Catalogue.cents(x.minimumAmount)),
                "delivery_time", String.valueOf(x.deliveryTime));
    }

    private JsonObject restaurantList(Req r) {
        // Filters first: by cuisine when one is given, and by delivery or pickup when order_type
        // names one; any other order_type keeps every restaurant.
        String cuisine = r.p("cuisine_id"), type = r.p("order_type"), sort = r.p("sort");
        List<Catalogue.Restaurant> list = new ArrayList<>();
        for (Catalogue.Restaurant x : cat.restaurants) {
            if (!cuisine.isEmpty() && !x.cuisines.contains(cuisine)) continue;
            if ("delivery".equals(type) && !x.delivery) continue;
            if ("pickup".equals(type) && !x.pickup) continue;
            list.add(x);
        }
        // The time is taken once so every restaurant is ranked against the same moment during the
        // sort.
        LocalDateTime now = LocalDateTime.now();
        Map<String, Integer> rank = new HashMap<>();
        rank.put("open", 0);
        rank.put("busy", 1);
        rank.put("closed", 2);
        Comparator<Catalogue.Restaurant> order;
        switch (sort) {
            case "name": order = Comparator.comparing(x -> x.name.toLowerCase(Locale.ROOT)); break;
            // Sorts on the same one-decimal text the client sees, negated for highest first, so
            // ratings equal to one decimal are tied and fall to sortOrder.
            case "rating": order = Comparator.comparingDouble(x -> -Double.parseDouble(rating(x.restaurantId, null, x.rating))); break;
            case "delivery_time": order = Comparator.comparingInt(x -> x.deliveryTime); break;
            case "delivery_charge": order = Comparator.comparingDouble(x -> x.deliveryCharge); break;
            case "preparing_time": order = Comparator.comparingInt(x -> x.preparingTime); break;
            // Sorts on the negated flag because false orders before true, which puts new
            // restaurants first.
            case "new": order = Comparator.comparing(x -> !x.isNew); break;
            case "minimum_amount": order = Comparator.comparingDouble(x -> x.minimumAmount); break;
            // With no sort or an unknown one, open restaurants come first, then busy, then closed.
            default: order = Comparator.comparingInt(x -> rank.get(Catalogue.status(x, now)));
        }
        // Ties in any ordering are broken by the catalogue's sortOrder.
        list.sort(order.thenComparingInt(x -> x.sortOrder));
        // The page is at least 1, and an unparsable or non-positive limit becomes 6. Example: with
        // 14 matches, page 3 and limit 6 give indices 12 and 13; page 4 gives no items, but total
        // still reports 14.
        int page = Math.max(intOr(r.p("page"), 1), 1), limit = intOr(r.p("limit"), 6);
        if (limit < 1) limit = 6;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) items.add(restaurantItem(r, list.get(i), "restaurant_status"));
        return put(success(list.isEmpty() ? "No restaurant found" : "ok"), "total", String.valueOf(list.size()), "restaurants", items);
    }

    private JsonObject homeProduct(Req r, Catalogue.Product p, State.Customer c, int sortOrder) {
        // offer_price falls back to the normal price when there is no special. wishlist here is
        // the number 1 or 0, whereas restaurant info sends is_favorite as the string "1" or "0".
        return o("product_id", p.productId, "name", Catalogue.loc(p.name, p.nameArabic, r.lang()),
                "product_description", Catalogue.loc(p.description, p.descriptionArabic, r.lang()),
                "delivery_note", p.deliveryNote, "item_note", p.itemNote, "image", image(r, p.image),
                "minimum", String.valueOf(p.minimum), "price", cat.money(Catalogue.cents(p.price)),
                "offer_price", cat.money(Catalogue.cents(p.special != null ? p.special : p.price)),
                "is_offer", yesNo(p.special != null), "vendor_id", p.restaurant.restaurantId,
                "price_on_selection", yesNo(p.priceOnSelection), "sort_order", String.valueOf(sortOrder),
                "product_to_menu_id", p.section.sectionId, "new_status", flag(p.isNew), "stock", flag(p.stock),
                "wishlist", st.inWishlist(c, p.productId) ? 1 : 0,
                "rating", rating(null, p.productId, p.rating));
    }

    private JsonObject featured(Req r) {
        State.Customer c = customer(r);
        JsonObject res = success("ok");
        // The restaurants block is added only when a latitude is sent, and it holds only featured
        // restaurants.
        if (!r.p("latitude").isEmpty()) {
            // The ListHome request (with a location) also gets the featured restaurants; the Retrofit
            // request of HomeMenu must get products only (api.md §7.4).
            JsonArray restaurants = new JsonArray();
            for (Catalogue.Restaurant x : cat.restaurants) {
                if (x.featured) restaurants.add(restaurantItem(r, x, "branch_status"));
            }
            res.add("restaurants", restaurants);
        }
        JsonArray products = new JsonArray();
        Catalogue.Restaurant feed = cat.restaurant(FEED_STORE);
        // Featured products come from the feed store only. They are numbered 1, 2, 3 across all
        // its sections in catalogue order, so sort_order is their position in this reply.
        int n = 0;
        for (Catalogue.Section s : feed.sections) {
            for (Catalogue.Product p : s.products) {
                if (p.featured) products.add(homeProduct(r, p, c, ++n));
            }
        }
        res.add("products", products);
        return res;
    }

    private JsonObject optionJson(Req r, Catalogue.Option o, int sortOrder, boolean menu) {
        JsonArray values = new JsonArray();
        int n = 0;
        for (Catalogue.OptionValue v : o.values) {
            values.add(o("product_option_value_id", v.productOptionValueId, "option_value_id", v.optionValueId,
                    "name", Catalogue.loc(v.name, v.nameArabic, r.lang()),
                    "price", v.price == 0 ? (Object) false : cat.money(Catalogue.cents(v.price)), "sort_order", String.valueOf(++n)));
        }
        JsonObject j = o("product_option_id", o.productOptionId, "option_id", o.optionId,
                "name", Catalogue.loc(o.name, o.nameArabic, r.lang()), "type", o.type);
        // Menu options carry an empty "value" member, added before the remaining members; the feed
        // product view leaves it out.
        if (menu) put(j, "value", "");
        return put(j, "required", flag(o.required), "minimum_limit", String.valueOf(o.minimumLimit),
                "maximum_limit", String.valueOf(o.maximumLimit), "sort_order", String.valueOf(sortOrder),
                "product_option_value", values);
    }

    private JsonObject restaurantInfo(Req r) {
        Catalogue.Restaurant x = cat.restaurant(r.p("restaurant_id"));
        if (x == null) return err("404", "Restaurant not found");
        State.Customer c = customer(r);
        String lang = r.lang();
        JsonObject hours = new JsonObject();
        // Always sends all seven days; a day without hours in the catalogue is sent with empty
        // times and working "Closed" instead of "1".
        for (String day : new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"}) {
            Catalogue.Hours h = x.workingHours.get(day);
            hours.add(day, h == null ? o("start_time", "", "end_time", "", "working", "Closed")
                    : o("start_time", h.start, "end_time", h.end, "working", "1"));
        }
        JsonArray sections = new JsonArray();
        for (Catalogue.Section s : x.sections) {
            JsonArray products = new JsonArray();
            int n = 0;
            for (Catalogue.Product p : s.products) {
                JsonArray options = new JsonArray();
                int k = 0;
                for (Catalogue.Option o : p.options) options.add(optionJson(r, o, ++k, true));
                // Products are numbered per section, so sort_order restarts at 1 in each section;
                // has_options is the option count, sent as a number.
                products.add(o("product_id", p.productId, "name", Catalogue.loc(p.name, p.nameArabic, lang),
                        "product_description", Catalogue.loc(p.description, p.descriptionArabic, lang),
                        "delivery_note", p.deliveryNote, "item_note", p.itemNote, "image", image(r, p.image),
                        "minimum", String.valueOf(p.minimum), "price", cat.money(Catalogue.cents(p.price)),
                        "offer_price", cat.money(Catalogue.cents(p.special != null ? p.special : p.price)),
                        "is_offer", yesNo(p.special != null), "price_on_selection", yesNo(p.priceOnSelection),
                        "sort_order", String.valueOf(++n), "product_to_menu_id", s.sectionId, "new_status", flag(p.isNew),
                        "stock", flag(p.stock), "is_favorite", flag(st.inWishlist(c, p.productId)),
                        "has_options", p.options.size(), "options", options));
            }
            sections.add(o("section_id", s.sectionId, "name", Catalogue.loc(s.name, s.nameArabic, lang),
                    "count", s.products.size(), "products", products));
        }
        JsonArray payments = new JsonArray();
        for (Catalogue.PaymentMethod m : x.paymentMethods) payments.add(o("payment_method_id", m.paymentMethodId, "name", m.name));
        String cuisines = cat.cuisineNames(x, lang);
        // Unlike the list items, name and description are sent unlocalised with separate Arabic
        // members, and null Arabic or description text becomes "".
        JsonObject rest = o("restaurant_id", x.restaurantId, "name", x.name, "name_arabic", x.nameArabic == null ? "" : x.nameArabic,
                "description", x.description == null ? "" : x.description,
                "description_arabic", x.descriptionArabic == null ? "" : x.descriptionArabic,
                "image", image(r, x.image), "logo", image(r, x.logo), "address", x.address, "geocode", geo(x.lat, x.lng),
                "pickup", flag(x.pickup), "delivery", flag(x.delivery), "preparing_time", String.valueOf(x.preparingTime),
                "new_status", flag(x.isNew), "working_status", flag("open".equals(Catalogue.status(x, LocalDateTime.now()))),
                "rating", rating(x.restaurantId, null, x.rating), "cuisine", cuisines,
                "restaurant_status", Catalogue.status(x, LocalDateTime.now()),
                "delivery_amount_raw", raw(x.deliveryCharge), "delivery_amount", cat.money(Catalogue.cents(x.deliveryCharge)),
                "minimum_amount_raw", raw(x.minimumAmount), "minimum_amount", cat.money(Catalogue.cents(x.minimumAmount)),
                "delivery_time", String.valueOf(x.deliveryTime), "cuisine_list", cuisines, "telephone", x.telephone,
                "working_hours", hours, "sections", sections, "payment_method", payments);
        return put(success("ok"), "restaurant", rest);
    }

    private JsonObject reviewList(Req r) {
        String id = r.p("restaurant_id");
        if (cat.restaurant(id) == null) return err("404", "Restaurant not found");
        JsonArray a = new JsonArray();
        // Walks the list backwards so the newest review comes first; only the restaurant's own
        // reviews are included.
        for (int i = st.reviews.size() - 1; i >= 0; i--) {
            State.Review v = st.reviews.get(i);
            if (v.restaurantId.equals(id)) a.add(o("author", v.author, "text", v.text, "rating", String.valueOf(v.rating), "date_added", v.date));
        }
        return put(success(a.size() == 0 ? "No reviews yet" : "ok"), "reviews", a);
    }

    private JsonObject writeReview(Req r) {
        State.Customer c = customer(r);
        if (c == null) return needLogin();
        State.Order order = st.orders.get(r.p("order_id"));
        // Reviews are accepted only for the caller's own orders that have been placed; status 0
        // means confirmed but not yet placed.
        if (order == null || !order.customerId.equals(c.id) || order.statusId == 0) return err("404", "Order not found");
        int rating = intOr(r.p("rating"), 0);
        if (rating < 1 || rating > 5) return err("400", "Please select a rating");
        String productId = r.p("product_id");
        // An empty product id, or the literal text "null", means a review of the store, allowed
        // once per order. A product review needs a line of this order with that product, and each
        // line can be rated once; when several lines hold the same product, the last one is used.
        if (productId.isEmpty() || "null".equals(productId)) {
            if (order.storeReviewed) return err("409", "You have already reviewed this order");
            order.storeReviewed = true;
            productId = "";
        } else {
            State.OrderLine line = null;
            for (State.OrderLine l : order.lines) {
                if (l.productId.equals(productId)) line = l;
            }
            if (line == null) return err("404", "This product is not part of the order");
            if (line.rating != 0) return err("409", "You have already reviewed this product");
            line.rating = rating;
        }
        State.Review v = new State.Review();
        v.restaurantId = order.restaurantId;
        v.productId = productId;
        v.orderId = order.id;
        v.customerId = c.id;
        // The author is the first name plus the last name's initial and a dot, e.g. "Sam" and
        // "Lee" give "Sam L."; with no last name only the first name is used.
        v.author = (c.firstname + " " + (c.lastname.isEmpty() ? "" : c.lastname.charAt(0) + ".")).trim();
        v.text = r.p("text").trim();
        v.rating = rating;
        // The store rating is kept as the raw text sent; the numeric rating above is what rating()
        // averages.
        v.storeRating = r.p("store_rating");
        v.date = LocalDate.now().format(DAY);
        st.reviews.add(v);
        return success("Thank you for your review");
    }

    // ------------------------------------------------------------------------------------------------
    // Cart and checkout (E20-E25)

    private boolean hasProducts(Req r) {
        // Needs a non-empty JSON array named products in the body, so cart and checkout work only
        // with JSON bodies; a form value is always a string.
        JsonElement p = r.body.get("products");
        return p != null && p.isJsonArray() && p.getAsJsonArray().size() > 0;
    }

    private JsonObject cartAdd(Req r) {
        // An empty cart is still a success, with a zero count and total and no warning.
        if (!hasProducts(r)) return put(success("Cart is empty"), "error_warning", "", "product_count", "0", "total", cat.money(0));
        Catalogue.Restaurant x = cat.restaurant(r.p("restaurant_id"));
        if (x == null) return err("404", "Restaurant not found");
        Pricing p = new Pricing(cat, x, r.body, r.lang());
        // A problem with the restaurant itself is an error reply. A problem with the cart contents
        // is still a success whose message is "Not added", with the reason in error_warning.
        if (p.restaurantProblem != null) return err("400", p.restaurantProblem);
        return put(success(p.cartProblem == null ? "Added to cart" : "Not added"), "error_warning", p.cartProblem == null ? "" : p.cartProblem,
                "product_count", String.valueOf(p.count), "total", cat.money(p.total));
    }

    private JsonObject cartProducts(Req r) {
        if (!hasProducts(r)) return success("Cart is empty");
        Catalogue.Restaurant x = cat.restaurant(r.p("restaurant_id"));
        if (x == null) return err("404", "Restaurant not found");
        Pricing p = new Pricing(cat, x, r.body, r.lang());
        JsonArray products = new JsonArray();
        for (Pricing.Line l : p.lines) {
            JsonArray options = new JsonArray();
            for (Pricing.Choice ch : l.choices) {
                options.add(o("product_option_id", ch.option.productOptionId, "product_option_value_id", ch.value.productOptionValueId,
                        "option_id", ch.option.optionId, "option_value_id", ch.value.optionValueId,
                        "name", Catalogue.loc(ch.option.name, ch.option.nameArabic, r.lang()),
                        "value", Catalogue.loc(ch.value.name, ch.value.nameArabic, r.lang()), "type", ch.option.type,
                        "quantity", "1", "price_prefix", "+"));
            }
            Catalogue.Product pr = l.product;
            // A line whose product is missing from the catalogue is still listed, as "Unavailable
            // product" with no image. A negative quantity is shown as 0.
            products.add(o("product_id", l.productId, "name", pr == null ? "Unavailable product" : Catalogue.loc(pr.name, pr.nameArabic, r.lang()),
                    "image", pr == null ? "" : image(r, pr.image), "quantity", String.valueOf(Math.max(l.quantity, 0)),
                    "stock", l.stock, "price", cat.money(l.unit), "total", cat.money(l.total), "option", options));
        }
        // The cart problem takes precedence over the general warning; only one of them is sent.
        String warning = p.cartProblem != null ? p.cartProblem : p.warning();
        // With a warning the reply has no success member at all, only an error_warning object
        // beside the cart data.
        JsonObject res = warning == null ? success("ok") : new JsonObject();
        return put(res, "restaurant", o("restaurant_id", x.restaurantId, "name", Catalogue.loc(x.name, x.nameArabic, r.lang())),
                "products", products, "totals", totalsJson(p.totals()),
                "error_warning", warning == null ? "" : o("status", "400", "message", warning), "total", cat.money(p.total));
    }

    private JsonObject coupon(Req r) {
        Catalogue.Restaurant x = cat.restaurant(r.p("restaurant_id"));
        if (x == null) return err("404", "Restaurant not found");
        if (r.p("coupon").trim().isEmpty()) return err("400", "Please enter a coupon code");
        // Everything but digits and dots is removed, so "USD 1,250.00" becomes "1250.00" before
        // Catalogue.cents converts it. An unparsable sub_total counts as 0.
        String amount = r.p("sub_total").replaceAll("[^0-9.]", "");
        long subTotal = number(amount) == null ? 0 : Catalogue.cents(number(amount));
        String problem = Pricing.couponError(cat, r.p("coupon"), x.restaurantId, subTotal, r.lang());
        return problem == null ? success("Coupon applied") : err("400", problem);
    }

    /** null when the restaurant delivers to lat/lng, else the reason. */
    private String deliveryProblem(Catalogue.Restaurant x, String lat, String lng, String lang) {
        // Checks run in order: the restaurant must deliver at all, then both coordinates must
        // parse, then the distance from the restaurant must not exceed its delivery radius; a
        // distance exactly equal to the radius passes.
        if (!x.delivery) return Catalogue.loc(x.name, x.nameArabic, lang) + " does not offer delivery";
        Double la = number(lat), ln = number(lng);
        if (la == null || ln == null) return "Please choose a delivery location";
        if (Catalogue.distanceKm(x.lat, x.lng, la, ln) > x.deliveryRadiusKm) return "This restaurant does not deliver to the selected address";
        return null;
    }

    private JsonObject isDelivery(Req r) {
        Catalogue.Restaurant x = cat.restaurant(r.p("restaurant_id"));
        if (x == null) return err("404", "Restaurant not found");
        String problem = deliveryProblem(x, r.p("latitude"), r.p("longitude"), r.lang());
        return problem == null ? success("Delivery available") : err("400", problem);
    }

    private static JsonObject confirmAnswer(String customer, String warning, String cart) {
        // Each of the three slots is "" when it has no problem, or a status and message object.
        // The success member is present whenever there is no general warning, even when
        // error_customer or error_cart is filled.
        JsonObject res = warning == null ? success("") : new JsonObject();
        return put(res, "error_customer", customer == null ? "" : o("status", "401", "message", customer),
                "error_warning", warning == null ? "" : o("status", "400", "message", warning),
                "error_cart", cart == null ? "" : o("status", "400", "message", cart));
    }

    private JsonObject confirm(Req r) {
        State.Customer c = customer(r);
        // Checks run in this order and the first failure answers: login, restaurant, non-empty
        // cart, cart contents, pricing warning, coupon, delivery area. Nothing is stored until all
        // of them pass.
        if (c == null) return confirmAnswer("Please login again", null, null);
        Catalogue.Restaurant x = cat.restaurant(r.p("restaurant_id"));
        if (x == null) return confirmAnswer(null, "Restaurant not found", null);
        if (!hasProducts(r)) return confirmAnswer(null, null, "Your cart is empty");
        Pricing p = new Pricing(cat, x, r.body, r.lang());
        if (p.cartProblem != null) return confirmAnswer(null, null, p.cartProblem);
        if (p.warning() != null) return confirmAnswer(null, p.warning(), null);
        String code = r.p("coupon").trim();
        // A coupon code that was sent but not accepted by the pricing is reported with the reason
        // couponError gives.
        if (!code.isEmpty() && p.coupon == null) return confirmAnswer(null, Pricing.couponError(cat, code, x.restaurantId, p.subTotal, r.lang()), null);
        JsonObject address = r.body.has("payment_address") && r.body.get("payment_address").isJsonObject()
                ? r.body.getAsJsonObject("payment_address") : new JsonObject();
        // Coordinates from payment_address win over top-level latitude and longitude.
        String lat = str(address.get("latitude")).isEmpty() ? r.p("latitude") : str(address.get("latitude"));
        String lng = str(address.get("longitude")).isEmpty() ? r.p("longitude") : str(address.get("longitude"));
        // Only delivery orders are checked against the delivery area; pickup orders skip it.
        if ("delivery".equals(p.orderType)) {
            String problem = deliveryProblem(x, lat, lng, r.lang());
            if (problem != null) return confirmAnswer(null, problem, null);
        }
        // The new order is only confirmed; placeOrder must be called to move it to status 1, and
        // until then orderList leaves it out.
        State.Order order = st.newOrder();
        order.customerId = c.id;
        order.restaurantId = x.restaurantId;
        order.restaurantName = Catalogue.loc(x.name, x.nameArabic, r.lang());
        order.orderType = p.orderType;
        order.deliveryType = "future".equals(r.p("delivery_type")) ? "future" : "now";
        // The estimate uses the delivery time for delivery orders and the preparing time
        // otherwise; it is used only when no date is sent or the one sent cannot be parsed.
        order.dateDelivery = deliveryDate(r.p("delivery_date"), r.p("delivery_time"), "delivery".equals(p.orderType) ? x.deliveryTime : x.preparingTime);
        order.comment = r.p("comment");
        // The address text is the name followed by address_1, address_2 and house_number, joined
        // with ", " and skipping blank parts. When everything is blank the customer's name is
        // used.
        StringBuilder text = new StringBuilder((str(address.get("firstname")) + " " + str(address.get("lastname"))).trim());
        for (String k : new String[]{"address_1", "address_2", "house_number"}) {
            if (!str(address.get(k)).trim().isEmpty()) text.append(text.length() > 0 ? ", " : "").append(str(address.get(k)).trim());
        }
        order.paymentAddress = text.length() > 0 ? text.toString() : (c.firstname + " " + c.lastname).trim();
        JsonElement method = r.body.get("payment_method");
        // Uses payment_method.title when it is a non-empty member of an object, else "Cash On
        // Delivery".
        order.paymentMethod = method != null && method.isJsonObject() && !str(method.getAsJsonObject().get("title")).isEmpty()
                ? str(method.getAsJsonObject().get("title")) : "Cash On Delivery";
        order.telephone = str(address.get("telephone")).isEmpty() ? c.telephone : str(address.get("telephone"));
        // Coordinates that do not parse fall back to the restaurant's own location.
        order.latitude = number(lat) == null ? x.lat : number(lat);
        order.longitude = number(lng) == null ? x.lng : number(lng);
        order.added = LocalDateTime.now();
        for (Pricing.Line l : p.lines) {
            State.OrderLine line = new State.OrderLine();
            line.productId = l.productId;
            line.name = Catalogue.loc(l.product.name, l.product.nameArabic, r.lang());
            line.model = l.product.model;
            line.quantity = l.quantity;
            line.unit = l.unit;
            line.total = l.total;
            for (Pricing.Choice ch : l.choices) {
                line.options.add(new String[]{Catalogue.loc(ch.option.name, ch.option.nameArabic, r.lang()),
                        Catalogue.loc(ch.value.name, ch.value.nameArabic, r.lang())});
            }
            order.lines.add(line);
        }
        // Totals and the grand total are copied from the pricing, so the order keeps the figures
        // of this moment.
        order.totals = p.totals();
        order.total = p.total;
        return put(confirmAnswer(null, null, null), "order_id", order.id);
    }

    /** "dd/MM/yyyy HH:mm" from the posted date ("yyyy-MM-dd" or "d-MM-yyyy") and time, else now plus the given minutes. */
    private static String deliveryDate(String date, String time, int minutes) {
        // Starts from the estimate, and any parse failure in the try keeps it.
        LocalDateTime when = LocalDateTime.now().plusMinutes(minutes);
        try {
            // "yyyy-M-d" is used when the text starts with a four-digit year, otherwise
            // "d-M-yyyy"; both accept one- or two-digit day and month.
            LocalDate d = date.matches("\\d{4}-\\d{1,2}-\\d{1,2}") ? LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-M-d"))
                    : LocalDate.parse(date.trim(), DateTimeFormatter.ofPattern("d-M-yyyy"));
            // "HH:mm" gets ":00" added; empty means midnight. "09:30" becomes "09:30:00", but
            // "9:30" fails LocalTime.parse, so the estimate is kept.
            LocalTime t = time.trim().isEmpty() ? LocalTime.of(0, 0) : LocalTime.parse(time.trim().length() == 5 ? time.trim() + ":00" : time.trim());
            when = LocalDateTime.of(d, t);
        } catch (RuntimeException ignored) {
            // keep the estimate
        }
        return when.format(DAY_TIME);
    }

    /** The customer's own order, or null. */
    private State.Order ownOrder(Req r) {
        // Gives null when there is no login, when the id is unknown, or when the order belongs to
        // another customer, so all three cases look the same to the caller.
        State.Customer c = customer(r);
        State.Order o = st.orders.get(r.p("order_id"));
        return c == null || o == null || !o.customerId.equals(c.id) ? null : o;
    }

    private static String statusName(int id) {
        // The ids the code sets are 0 after confirm, 1 after placing, 3 while the driver is on the
        // way and 5 once delivered; any other id is named "Processing".
        switch (id) {
            case 0: return "Awaiting confirmation";
            case 1: return "Pending";
            case 3: return "Out for delivery";
            case 5: return "Complete";
            default: return "Processing";
        }
    }

    private JsonObject placeOrder(Req r) {
        if (customer(r) == null) return needLogin();
        State.Order o = ownOrder(r);
        if (o == null) return err("404", "Order not found");
        // Placing works only once, from status 0 to 1. The added time is reset to the moment of
        // placing.
        if (o.statusId != 0) return err("409", "This order has already been placed");
        o.statusId = 1;
        o.added = LocalDateTime.now();
        // Only delivery orders get a delivery, with the restaurant's driver taken from the
        // catalogue. Pickup orders have none, which noDelivery reports.
        if ("delivery".equals(o.orderType)) {
            Catalogue.Restaurant x = cat.restaurant(o.restaurantId);
            State.Delivery d = new State.Delivery();
            d.driver = cat.driver(x.driverId);
            d.pickupAddress = x.name + ", " + x.address;
            d.pickupLat = x.lat;
            d.pickupLng = x.lng;
            d.deliveryAddress = o.paymentAddress;
            d.deliveryLat = o.latitude;
            d.deliveryLng = o.longitude;
            o.delivery = d;
        }
        return put(success("Order placed"), "order_id", o.id);
    }

    // ------------------------------------------------------------------------------------------------
    // Orders and delivery (E26-E30)

    private JsonObject orderStatus(Req r) {
        if (customer(r) == null) return needLogin();
        State.Order o = ownOrder(r);
        if (o == null) return err("404", "Order not found");
        return put(success("ok"), "order_status", statusName(o.statusId));
    }

    private JsonObject orderList(Req r) {
        State.Customer c = customer(r);
        if (c == null) return needLogin();
        List<State.Order> list = new ArrayList<>();
        for (State.Order o : st.orders.values()) {
            // Only placed orders (status above 0) are listed, so confirmed but unplaced orders
            // stay hidden.
            if (o.customerId.equals(c.id) && o.statusId > 0) list.add(o);
        }
        // Ids are compared as numbers, so "10" comes before "9" in this newest-first order.
        list.sort((a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
        JsonArray a = new JsonArray();
        for (State.Order o : list) {
            int count = 0;
            // products is the sum of the line quantities, not the number of lines.
            for (State.OrderLine l : o.lines) count += l.quantity;
            a.add(o("order_id", o.id, "name", (c.firstname + " " + c.lastname).trim(), "status", statusName(o.statusId),
                    "date_added", o.added.format(DAY), "products", String.valueOf(count), "total", cat.money(o.total),
                    "date_delivery", o.dateDelivery, "order_type", o.orderType, "restaurant", o.restaurantName));
        }
        return put(success(list.isEmpty() ? "No orders yet" : "ok"), "total", String.valueOf(list.size()), "orders", a);
    }

    private JsonObject orderInfo(Req r) {
        if (customer(r) == null) return needLogin();
        State.Order o = ownOrder(r);
        if (o == null) return err("404", "Order not found");
        JsonArray products = new JsonArray();
        for (State.OrderLine l : o.lines) {
            JsonArray options = new JsonArray();
            for (String[] opt : l.options) options.add(o("name", opt[0], "value", opt[1]));
            // special_request is always empty; rating is 0 for a line until writeReview rates it.
            products.add(o("product_id", l.productId, "name", l.name, "model", l.model, "quantity", String.valueOf(l.quantity),
                    "price", cat.money(l.unit), "total", cat.money(l.total), "special_request", "",
                    "rating", String.valueOf(l.rating), "option", options));
        }
        return put(success("ok"), "order", o("order_id", o.id, "date_added", o.added.format(DAY), "payment_address", o.paymentAddress,
                "payment_method", o.paymentMethod, "shipping_method", "delivery".equals(o.orderType) ? "Delivery" : "Pickup",
                "order_status_id", String.valueOf(o.statusId), "order_status", statusName(o.statusId), "comment", o.comment,
                "order_type", o.orderType, "date_delivery", o.dateDelivery, "restaurant", o.restaurantName,
                "telephone", o.telephone, "products", products, "totals", totalsJson(o.totals)));
    }

    /** Why the order has no driver to show, or null. */
    private String noDelivery(State.Order o) {
        // Checks in order: the order exists and is the caller's, it is a delivery order, and it
        // has been placed, since placing is what creates the delivery.
        if (o == null) return "Order not found";
        if (!"delivery".equals(o.orderType)) return "This is a pickup order";
        if (o.delivery == null) return "Driver not assigned yet";
        return null;
    }

    private static double[] position(State.Delivery d) {
        // The driver moves in a straight line by step / TRIP_STEPS. Example: pickup latitude 10
        // and delivery latitude 12 give 10.5 at step 1 and 12 at step 4.
        double f = (double) d.step / TRIP_STEPS;
        return new double[]{d.pickupLat + (d.deliveryLat - d.pickupLat) * f, d.pickupLng + (d.deliveryLng - d.pickupLng) * f};
    }

    private JsonObject deliveryInfo(Req r) {
        State.Order o = ownOrder(r);
        String problem = noDelivery(o);
        // Errors come back inside a 200 reply, with an empty delivery_info array and no success
        // member.
        if (problem != null) return o("delivery_info", new JsonArray(), "error_warning", o("status", "404", "message", problem));
        State.Delivery d = o.delivery;
        // Reading the info does not move the driver. The status is "1" before the first track
        // poll, "3" between polls and "5" at the last step.
        String status = d.step == 0 ? "1" : d.step < TRIP_STEPS ? "3" : "5";
        String statusName = d.step == 0 ? "Driver assigned" : d.step < TRIP_STEPS ? "On the way" : "Delivered";
        double[] at = position(d);
        JsonArray info = new JsonArray();
        info.add(o("driver_id", d.driver == null ? "" : d.driver.driverId, "driver_name", d.driver == null ? "" : d.driver.name,
                "driver_photo", d.driver == null ? "" : image(r, d.driver.photo),
                "mobile_number", d.driver == null ? "" : d.driver.mobile, "whatsapp_number", d.driver == null ? "" : d.driver.whatsapp,
                "delivery_status", status, "delivery_status_name", statusName,
                "pickup_address", d.pickupAddress, "delivery_address", d.deliveryAddress,
                "pickup_geo", geo(d.pickupLat, d.pickupLng), "delivery_geo", geo(d.deliveryLat, d.deliveryLng),
                "current_location", geo(at[0], at[1])));
        return o("delivery_info", info);
    }

    /** Each poll moves the driver one step from the restaurant towards the customer (the driver simulator). */
    private JsonObject track(Req r) {
        State.Order o = ownOrder(r);
        String problem = noDelivery(o);
        if (problem != null) return o("track_info", new JsonArray(), "error_warning", o("status", "404", "message", problem));
        State.Delivery d = o.delivery;
        // Each poll advances one step until the customer is reached, after which the position
        // stays put. Example: four polls after placing set the order status to 3, 3, 3 and then 5,
        // and later polls change nothing.
        if (d.step < TRIP_STEPS) {
            d.step++;
            o.statusId = d.step < TRIP_STEPS ? 3 : 5;
        }
        double[] at = position(d);
        JsonArray info = new JsonArray();
        info.add(o("current_location", geo(at[0], at[1])));
        return o("track_info", info);
    }

    // ------------------------------------------------------------------------------------------------
    // Chat (E32-E34)

    private JsonObject chatSend(Req r) {
        State.Customer c = customer(r);
        if (c == null) return needLogin();
        // The store id must name a restaurant of the catalogue.
        Catalogue.Restaurant x = cat.restaurant(r.p("store_id"));
        if (x == null) return err("404", "Store not found");
        String message = r.p("message").trim();
        if (message.isEmpty()) return err("400", "Please type a message");
        State.Chat ch = st.newChat();
        ch.customerId = c.id;
        ch.storeId = x.restaurantId;
        // Type 1 marks messages sent by the customer; chatList shows those under the customer's
        // first name.
        ch.type = 1;
        ch.message = message;
        return success("Message sent");
    }

    private JsonObject chatList(Req r) {
        State.Customer c = customer(r);
        if (c == null) return needLogin();
        // The sender parameter is the store id. Messages are listed in stored order, and any type
        // other than 1 is shown under the store's name.
        Catalogue.Restaurant x = cat.restaurant(r.p("sender"));
        if (x == null) return err("404", "Store not found");
        JsonArray a = new JsonArray();
        for (State.Chat ch : st.chats) {
            if (!ch.customerId.equals(c.id) || !ch.storeId.equals(x.restaurantId)) continue;
            a.add(o("message_id", String.valueOf(ch.id), "sender_name", ch.type == 1 ? c.firstname : Catalogue.loc(x.name, x.nameArabic, r.lang()),
                    "message", ch.message, "type", ch.type, "sent_date", ch.sent.format(DAY_TIME)));
        }
        return put(success("ok"), "chats", a);
    }

    private JsonObject chatPanel(Req r) {
        State.Customer c = customer(r);
        if (c == null) return needLogin();
        Map<String, State.Chat> last = new LinkedHashMap<>();
        for (State.Chat ch : st.chats) {
            // The map keeps, for each store, the caller's last chat in list order, since a later
            // put replaces the earlier one; the LinkedHashMap keeps the order in which stores
            // first appear.
            if (ch.customerId.equals(c.id)) last.put(ch.storeId, ch);
        }
        List<State.Chat> rows = new ArrayList<>(last.values());
        // Sorted by chat id, highest first, so the conversation with the newest message in the
        // list comes first.
        rows.sort((a, b) -> b.id - a.id);
        JsonArray a = new JsonArray();
        for (State.Chat ch : rows) {
            Catalogue.Restaurant x = cat.restaurant(ch.storeId);
            a.add(o("sender", c.id, "receiver", ch.storeId, "message_id", ch.id, "message", ch.message,
                    "sender_name", Catalogue.loc(x.name, x.nameArabic, r.lang()), "sent_date", ch.sent.format(DAY_TIME)));
        }
        return put(success("ok"), "panel", a);
    }

    // ------------------------------------------------------------------------------------------------
    // Feed and wishlist (E35-E40; Retrofit: errors are non-2xx with {"error":{"message"}})

    private Res productInfo(Req r) {
        Catalogue.Product p = cat.product(r.p("product_id"));
        // This route uses a real HTTP 404 for an unknown product, unlike the index.php routes that
        // answer 200.
        if (p == null) return new Res(404, err("404", "Product not found"));
        State.Customer c = customer(r);
        JsonArray options = new JsonArray();
        int k = 0;
        for (Catalogue.Option o : p.options) options.add(optionJson(r, o, ++k, false));
        // The unit price is the special when there is one; tax is sent as that same amount, and
        // special is false when there is no offer.
        long unit = Catalogue.cents(p.special != null ? p.special : p.price);
        return ok(o("product_info", o("product_id", p.productId, "name", Catalogue.loc(p.name, p.nameArabic, r.lang()),
                "description", Catalogue.loc(p.description, p.descriptionArabic, r.lang()), "image", image(r, p.image),
                "minimum", String.valueOf(p.minimum), "price", cat.money(Catalogue.cents(p.price)),
                "special", p.special == null ? (Object) false : cat.money(unit), "is_offer", yesNo(p.special != null),
                "tax", cat.money(unit), "cart_quantity", "0", "wishlist", st.inWishlist(c, p.productId) ? 1 : 0,
                "reviews_count", reviewCount(p.productId), "rating", rating(null, p.productId, p.rating),
                "product_type", p.productType, "stock", flag(p.stock), "vendor_id", p.restaurant.restaurantId, "options", options)));
    }

    private JsonObject categories(Req r, boolean withProducts) {
        State.Customer c = customer(r);
        JsonArray a = new JsonArray();
        // Both category routes list the feed store's sections; only categories includes each
        // section's products. Neither reply has a success member.
        for (Catalogue.Section s : cat.restaurant(FEED_STORE).sections) {
            JsonObject j = o("category_id", s.sectionId, "name", Catalogue.loc(s.name, s.nameArabic, r.lang()), "image", image(r, s.image));
            if (withProducts) {
                JsonArray products = new JsonArray();
                for (Catalogue.Product p : s.products) {
                    products.add(o("product_id", p.productId, "name", Catalogue.loc(p.name, p.nameArabic, r.lang()),
                            "product_description", Catalogue.loc(p.description, p.descriptionArabic, r.lang()),
                            "image", image(r, p.image), "minimum", String.valueOf(p.minimum),
                            "price", cat.money(Catalogue.cents(p.price)),
                            "special", p.special == null ? (Object) false : cat.money(Catalogue.cents(p.special)),
                            "is_offer", yesNo(p.special != null), "wishlist", st.inWishlist(c, p.productId) ? 1 : 0,
                            "rating", rating(null, p.productId, p.rating)));
                }
                j.add("products", products);
            }
            a.add(j);
        }
        return o("categories", a);
    }

    private State.Customer wishlistCustomer(Req r) {
        // An explicit customer_id parameter is used before the key header; when it matches no
        // customer, the header is tried.
        State.Customer c = st.customers.get(r.p("customer_id"));
        return c != null ? c : customer(r);
    }

    private JsonObject wishlist(Req r) {
        State.Customer c = wishlistCustomer(r);
        JsonArray a = new JsonArray();
        if (c != null) {
            for (String entry : st.wishlist) {
                // Entries are "customerId/productId" strings. Matching on the id plus the slash
                // keeps customer "1" from matching entries of customer "12", and products no
                // longer in the catalogue are skipped. With no customer the list is empty, not an
                // error.
                if (!entry.startsWith(c.id + "/")) continue;
                Catalogue.Product p = cat.product(entry.substring(c.id.length() + 1));
                if (p == null) continue;
                a.add(o("product_id", p.productId, "name", Catalogue.loc(p.name, p.nameArabic, r.lang()), "image", image(r, p.image),
                        "rating", rating(null, p.productId, p.rating), "price", cat.money(Catalogue.cents(p.price)),
                        "is_offer", yesNo(p.special != null),
                        "special", p.special == null ? (Object) false : cat.money(Catalogue.cents(p.special))));
            }
        }
        return o("wishlist_product_info", a);
    }

    private Res wishlistChange(Req r, boolean add) {
        State.Customer c = wishlistCustomer(r);
        if (c == null) return new Res(401, err("401", "Please login first"));
        Catalogue.Product p = cat.product(r.p("product_id"));
        if (p == null) return new Res(404, err("404", "Product not found"));
        String entry = c.id + "/" + p.productId;
        if (add) {
            st.wishlist.add(entry);
            return ok(success("Added to your wishlist"));
        }
        // Removing an entry that is not in the wishlist still reports success.
        st.wishlist.remove(entry);
        return ok(success("Removed from your wishlist"));
    }

    // ------------------------------------------------------------------------------------------------
    // Geocoding (Google Geocoding response shape) from the catalogue's places

    private static String normal(String s) {
        // Lowercases, turns each run of characters that are neither letters nor digits into one
        // space, and trims, so "Main St., No.5" becomes "main st no 5".
        return s.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    private JsonObject geocode(Map<String, String> query) {
        List<Object[]> places = new ArrayList<>();
        // Candidates are the restaurants, labelled by address with the name as alternative, and
        // every area, labelled "area, governorate, country" with the Arabic area name as
        // alternative; each is held as label, lat, lng, alternative.
        for (Catalogue.Restaurant x : cat.restaurants) {
            places.add(new Object[]{x.address, x.lat, x.lng, x.name});
        }
        for (Catalogue.Country c : cat.countries) {
            for (Catalogue.Governorate g : c.governorates) {
                for (Catalogue.Area a : g.areas) {
                    places.add(new Object[]{a.name + ", " + g.name + ", " + c.name, a.lat, a.lng, a.nameArabic});
                }
            }
        }
        List<Object[]> found = new ArrayList<>();
        String latlng = query.getOrDefault("latlng", "");
        if (!latlng.isEmpty()) {
            // A reverse lookup: a latlng that parses gives only the nearest place, while one that
            // does not gives no result and so ZERO_RESULTS.
            double[] at = point(latlng);
            if (at != null) {
                places.sort(Comparator.comparingDouble(p -> Catalogue.distanceKm(at[0], at[1], (Double) p[1], (Double) p[2])));
                found.add(places.get(0));
            }
        } else {
            String q = normal(query.getOrDefault("address", ""));
            List<Object[]> scored = new ArrayList<>();
            for (Object[] p : places) {
                String label = normal((String) p[0]), first = normal(((String) p[0]).split(",")[0]);
                String alt = p[3] == null ? "" : normal((String) p[3]);
                int score = 0;
                // Each place falls into one tier: exact label 1000, label inside the query 500
                // plus its length, first label segment in or around the query 100 plus its length,
                // alternative name 50 plus its length. Example: query "main st no 5 east" against
                // label "main st no 5" scores 500 + 12 = 512. An empty query scores 0 everywhere
                // and gives ZERO_RESULTS.
                if (q.isEmpty()) score = 0;
                else if (q.equals(label)) score = 1000;
                else if (q.contains(label)) score = 500 + label.length();
                else if (!first.isEmpty() && (q.contains(first) || first.contains(q))) score = 100 + first.length();
                else if (!alt.isEmpty() && (q.contains(alt) || alt.contains(q))) score = 50 + alt.length();
                if (score > 0) scored.add(new Object[]{p, score});
            }
            // Highest score first; the sort is stable, so ties keep candidate order, with
            // restaurants before areas.
            scored.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
            // At most five results are returned.
            for (Iterator<Object[]> it = scored.iterator(); it.hasNext() && found.size() < 5; ) found.add((Object[]) it.next()[0]);
        }
        JsonArray results = new JsonArray();
        for (Object[] p : found) {
            // Every location is marked APPROXIMATE, and place_id is "stub-" plus the normalised
            // label with spaces turned into dashes.
            results.add(o("formatted_address", p[0], "geometry", o("location", o("lat", p[1], "lng", p[2]), "location_type", "APPROXIMATE"),
                    "place_id", "stub-" + normal((String) p[0]).replace(' ', '-')));
        }
        return o("results", results, "status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
    }

    /** One route from origin to destination: with no road data, the straight leg between them. */
    private static JsonObject directions(Map<String, String> query) {
        // Both origin and destination must be plain "lat,lng" text; either one missing or
        // unparsable gives no route and NOT_FOUND.
        double[] from = point(query.getOrDefault("origin", "")), to = point(query.getOrDefault("destination", ""));
        JsonArray routes = new JsonArray();
        if (from != null && to != null) {
            // With two points the route is one leg with one step, whose polyline is the straight
            // line between them.
            String points = polyline(new double[][]{from, to});
            JsonArray steps = new JsonArray(), legs = new JsonArray();
            steps.add(o("polyline", o("points", points)));
            legs.add(o("steps", steps));
            routes.add(o("legs", legs));
        }
        return o("routes", routes, "status", routes.size() == 0 ? "NOT_FOUND" : "OK");
    }

    private static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        // Exactly two comma-separated parts are required, both numbers: "1.5,2" gives {1.5, 2.0},
        // while "1,2,3" and "a,b" give null.
        Double la = parts.length == 2 ? number(parts[0]) : null, ln = parts.length == 2 ? number(parts[1]) : null;
        return la == null || ln == null ? null : new double[]{la, ln};
    }

    /** The encoded polyline format (5 decimal places, deltas in 5-bit chunks) that the app decodes. */
    private static String polyline(double[][] points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            // Coordinates are rounded to units of 0.00001 degrees, and each point is encoded as
            // its difference from the previous one; the first is measured from 0,0.
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                // Shifting left and inverting negatives folds the sign into the lowest bit: -1
                // becomes 1, 1 becomes 2.
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    // Low 5-bit groups come first; 0x20 marks that another group follows, and
                    // adding 63 keeps every character printable. Example: the single point
                    // (0.00001, -0.00001) encodes as "A@".
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            // The next point's deltas are measured from this one.
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }
}
