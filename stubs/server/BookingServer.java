// Stand-in for the booking server the LimoTaxi SDK (com.dalvovex.limopsdk) calls, for Google's
// place autocomplete / place details and directions web APIs, and for the geofence list URL.
// A small working server on loopback (JDK com.sun.net.httpserver) with in-memory state: it
// registers devices and passengers, sends confirm codes and reset tokens by "SMS" (kept for
// lastCode), issues and checks tokens, keeps profiles, addresses, invitations and bookings,
// computes fares from the rates in booking_server_data.json, matches places from that file and
// draws stepped routes. POST /dispatch/bookings/{id} is its own call, standing in for the
// dispatch program (a driver accepting, arriving, driving, ending a ride).
package server;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaaeek.passenger.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class BookingServer {

    private static HttpServer http;
    private static final String STOP_HOOK = "server.BookingServer.stop";
    private static BookingServer state;

    /** Booking fields a passenger's request may set (the names the app sends). */
    private static final String[] BOOKING_KEYS = {"allocated_hours", "pickup_address", "pickup_position_lat",
            "pickup_position_lng", "dropoff_address", "dropoff_position_lat", "dropoff_position_lng",
            "vehicle_category", "type", "trip_dir", "payment_method", "extra_instructions", "pickup_time",
            "pickup_type", "origin", "discount"};
    private static final Set<Integer> CANCELLABLE = Set.of(0, 1, 2, 5);
    private static final SecureRandom random = new SecureRandom();

    private final JsonObject data;
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, Passenger> passengers = new LinkedHashMap<>();
    private final Map<String, Passenger> accessTokens = new HashMap<>();
    private final Map<String, Passenger> refreshTokens = new HashMap<>();
    private final Map<String, Passenger> resetTokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<Long, Booking> bookings = new LinkedHashMap<>();
    private final List<JsonObject> invitations = new ArrayList<>();
    private final List<JsonObject> potentials = new ArrayList<>();
    private long lastId;

    private static final class Passenger {
        final JsonObject profile = new JsonObject();
        final List<JsonObject> addresses = new ArrayList<>();
        String password;
        String confirmCode;
        boolean confirmed;
    }

    private static final class Booking {
        final Passenger owner;
        JsonObject json;

        Booking(Passenger owner, JsonObject json) {
            this.owner = owner;
            this.json = json;
        }
    }

    private record Quote(double total, String notes) { }

    /** A failed call: answered as {status, error, error_description, message}. */
    private static final class Fail extends RuntimeException {
        final int status;
        final String error;

        Fail(int status, String error, String text) {
            super(text);
            this.status = status;
            this.error = error;
        }
    }

    private BookingServer() {
        try (InputStreamReader in = new InputStreamReader(
                BookingServer.class.getResourceAsStream("booking_server_data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server on the port of the SDK's domain in res/xml/limo_sdk_config.xml. */
    public static int start(Context context) {
        Map<String, String> config = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.limo_sdk_config)) {
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    config.put(tag, parser.getText().trim());
                } else {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String domain = config.get("true".equals(config.get("api_live")) ? "api_domain" : "api_domain_dev");
        return start(URI.create(domain).getPort());
    }

    /**
     * Starts the server on 127.0.0.1:port; a second call while it runs does nothing. Robolectric
     * loads this class anew in each sandbox of a JVM: a server another sandbox started is stopped
     * first, through a JVM-wide hook, so the port is free.
     */
    public static synchronized int start(int port) {
        if (http == null) {
            try {
                Object other = System.getProperties().remove(STOP_HOOK);
                if (other instanceof Runnable) ((Runnable) other).run();
                state = new BookingServer();
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                http.createContext("/", exchange -> state.handle(exchange));
                // each exchange on its own thread, as a real server: a client that is slow to send
                // its request holds up only its own connection
                http.setExecutor(Executors.newCachedThreadPool());
                http.start();
                System.getProperties().put(STOP_HOOK, (Runnable) BookingServer::stop);
            } catch (IOException e) {
                http = null;
                throw new IllegalStateException(e);
            }
        }
        return http.getAddress().getPort();
    }

    /** Stops the server; its state is dropped. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            state = null;
        }
    }

    /** The last code texted to a mobile (confirm code or password reset token), or null. */
    public static String lastCode(String mobile) {
        BookingServer s = state;
        if (s == null) {
            return null;
        }
        synchronized (s) {
            return s.sms.get(mobile);
        }
    }

    /** The last potential booking received (JSON, with the passenger's id), or null. */
    public static String lastPotential() {
        BookingServer s = state;
        if (s == null) {
            return null;
        }
        synchronized (s) {
            return s.potentials.isEmpty() ? null : s.potentials.get(s.potentials.size() - 1).toString();
        }
    }

    // ---- HTTP ----

    private final class Request {
        final String method;
        final String[] segments;
        final String host;
        final String auth;
        final String language;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        JsonObject json = new JsonObject();
        final List<String> args = new ArrayList<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            segments = exchange.getRequestURI().getPath().split("/");
            host = exchange.getRequestHeaders().getFirst("Host");
            auth = exchange.getRequestHeaders().getFirst("Authorization");
            language = exchange.getRequestHeaders().getFirst("language");
            decode(exchange.getRequestURI().getRawQuery(), query);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (type.startsWith("application/json") && body.length > 0) {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form);
            } else {
                decode(new String(body, StandardCharsets.UTF_8), form);
            }
        }

        /** True when method and path match; "*" segments are kept in args. */
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!method.equals(m) || p.length != segments.length) {
                return false;
            }
            args.clear();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) {
                    args.add(segments[i]);
                } else if (!p[i].equals(segments[i])) {
                    return false;
                }
            }
            return true;
        }

        long id(int arg) {
            try {
                return Long.parseLong(args.get(arg));
            } catch (NumberFormatException e) {
                throw new Fail(404, "not_found", "Not found");
            }
        }

        /** A form field, else a JSON body field, else a query parameter; "" when none. */
        String param(String name) {
            if (form.containsKey(name)) {
                return form.get(name);
            }
            String value = str(json, name);
            return value.isEmpty() ? query.getOrDefault(name, "") : value;
        }

        /** The passenger whose access token the Authorization header holds (raw or "Bearer "), or null. */
        Passenger tokenOwner() {
            return auth == null ? null : accessTokens.get(auth.replaceFirst("^Bearer ", "").trim());
        }

        Passenger passenger() {
            Passenger p = tokenOwner();
            if (p == null) {
                throw new Fail(403, "invalid_token", "Please sign in again");
            }
            return p;
        }
    }

    private static void decode(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> into) {
        // ISO-8859-1 keeps one char per byte, so each part's bytes can be decoded as UTF-8 again
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String value = part.substring(split + 4).replaceFirst("\r\n$", "");
            into.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                answer = route(request);
            }
        } catch (Fail f) {
            answer = new JsonObject();
            answer.addProperty("status", f.status);
            answer.addProperty("error", f.error);
            answer.addProperty("error_description", f.getMessage());
            answer.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            answer = new JsonObject();
            answer.addProperty("status", 400);
            answer.addProperty("error", "bad_request");
            answer.addProperty("error_description", "Bad request: " + e.getMessage());
            answer.addProperty("message", "Bad request");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject route(Request r) {
        String api = "/passenger/api/v2";
        if (r.is("POST", api + "/devices/register")) return registerDevice(r);
        if (r.is("POST", "/oauth/access_token")) return token(r);
        if (r.is("POST", api + "/passengers")) return register(r);
        if (r.is("GET", api + "/passengers/info")) return info(r.passenger());
        if (r.is("POST", api + "/passengers/update")) return updatePassenger(r, r.passenger());
        if (r.is("GET", api + "/passengers/update-lang/*")) return updateLanguage(r.passenger(), r.args.get(0));
        if (r.is("GET", api + "/passengers/reset-password/*/*")) return requestReset(r.args.get(0));
        if (r.is("POST", api + "/passengers/reset-password")) return resetPassword(r);
        if (r.is("GET", api + "/passengers/send-confirm-code/*")) return sendConfirmCode(r.args.get(0));
        if (r.is("GET", api + "/passengers/confirm/*/*")) return confirm(r.args.get(0), r.args.get(1));
        if (r.is("POST", api + "/addresses")) return saveAddress(r, r.passenger());
        if (r.is("GET", api + "/addresses/favorites")) return addresses(r.passenger(), "favorite");
        if (r.is("GET", api + "/addresses/recent")) return addresses(r.passenger(), "recent");
        if (r.is("GET", api + "/addresses/*/remove")) return removeAddress(r.passenger(), r.id(0));
        if (r.is("POST", api + "/addresses/*")) return updateAddress(r, r.passenger(), r.id(0));
        if (r.is("GET", api + "/destinations/*")) return destinations(r.args.get(0));
        if (r.is("POST", api + "/invitations/invite")) return invite(r, r.passenger());
        if (r.is("POST", api + "/invitations/guest-invite")) return invite(r, null);
        if (r.is("GET", api + "/vehicles/types")) return vehicleTypes();
        if (r.is("GET", api + "/fare/rates/*")) return hourRates((int) r.id(0));
        if (r.is("POST", api + "/fare")) return estimateFare(r);
        if (r.is("GET", api + "/bookings")) return bookingList(r.passenger(), r.query.get("status"));
        if (r.is("GET", api + "/bookings/count")) return bookingCount(r.passenger(), r.query.get("status"));
        if (r.is("POST", api + "/bookings")) return createBooking(r.passenger(), r.json);
        if (r.is("POST", api + "/bookings/check-discount")) return checkDiscount(r);
        if (r.is("POST", api + "/bookings/potential")) return potential(r.passenger(), r.json);
        if (r.is("POST", api + "/bookings/*")) return updateBooking(booking(r, 0), r.json);
        if (r.is("GET", api + "/bookings/*/track")) return track(booking(r, 0), "true".equals(r.query.get("with_driver")));
        if (r.is("POST", api + "/bookings/*/cancel")) return cancel(booking(r, 0), 8, r.param("reason"));
        if (r.is("GET", api + "/bookings/*/cancel-after-wait")) return cancel(booking(r, 0), 9, "");
        if (r.is("POST", api + "/bookings/*/feedback")) return feedback(booking(r, 0), r);
        if (r.is("POST", "/dispatch/bookings/*")) return dispatch(r);
        if (r.is("GET", "/geofence")) return ok("fences", data.getAsJsonArray("fences"));
        if (r.is("GET", "/maps/api/place/autocomplete/json")) return autocomplete(r.query.get("input"), r.query.get("components"));
        if (r.is("GET", "/maps/api/place/details/json")) return placeDetails(r.query.get("placeid"));
        if (r.is("GET", "/maps/api/directions/json")) return directions(r.query.get("origin"), r.query.get("destination"));
        throw new Fail(404, "not_found", "Unknown call " + r.method + " " + String.join("/", r.segments));
    }

    // ---- helpers ----

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        return o;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static Double num(JsonObject o, String key) {
        return num(str(o, key));
    }

    private static Double num(String s) {
        try {
            return s == null || s.isEmpty() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static String secret(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private void text(String mobile, String code) {
        sms.put(mobile, code);
        System.out.println("BookingServer SMS to " + mobile + ": " + code);
    }

    private Passenger byMobile(String mobile) {
        Passenger p = passengers.get(mobile);
        if (p == null) {
            throw new Fail(404, "not_found", "No account has this mobile number");
        }
        return p;
    }

    // ---- devices, tokens, passengers ----

    private JsonObject registerDevice(Request r) {
        String deviceId = str(r.json, "device_id");
        if (deviceId.isEmpty()) {
            throw new Fail(422, "invalid_device", "device_id is required");
        }
        String secret = secret(32);
        devices.put(deviceId, secret);
        JsonObject device = obj("id", deviceId);
        device.addProperty("secret", secret);
        return ok("device", device);
    }

    /** OAuth token endpoint: password_mobile and refresh_token grants. */
    private JsonObject token(Request r) {
        String known = devices.get(r.param("client_id"));
        if (known != null && !known.equals(r.param("client_secret"))) {
            throw new Fail(401, "invalid_client", "This device is not registered");
        }
        Passenger p;
        if (r.param("grant_type").equals("password_mobile")) {
            p = passengers.get(r.param("username"));
            if (p == null || !p.password.equals(r.param("password"))) {
                throw new Fail(401, "invalid_credentials", "The mobile number or password is wrong");
            }
        } else if (r.param("grant_type").equals("refresh_token")) {
            p = refreshTokens.remove(r.param("refresh_token"));
            if (p == null) {
                throw new Fail(401, "invalid_grant", "The refresh token is not valid");
            }
            accessTokens.values().removeIf(p::equals);
        } else {
            throw new Fail(400, "unsupported_grant_type", "Unsupported grant type");
        }
        String access = secret(40);
        String refresh = secret(40);
        accessTokens.put(access, p);
        refreshTokens.put(refresh, p);
        JsonObject o = ok();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", 31536000);
        return o;
    }

    private JsonObject register(Request r) {
        String mobile = r.param("mobile");
        String password = r.param("password");
        if (r.param("firstname").isEmpty() || !mobile.matches("\\d{6,15}") || password.isEmpty()) {
            throw new Fail(422, "invalid_request", "First name, mobile number and password are required");
        }
        if (!password.equals(r.param("password_confirmation"))) {
            throw new Fail(422, "invalid_request", "The passwords do not match");
        }
        Passenger old = passengers.get(mobile);
        if (old != null && !old.confirmed && old.password.equals(password)) {
            throw new Fail(401, "not_verified", "This mobile number is registered but not activated yet");
        }
        if (old != null) {
            throw new Fail(302, "account_exists", "An account with this mobile number exists. Restore it?");
        }
        String email = r.param("email");
        if (!email.isEmpty() && passengers.values().stream().anyMatch(p -> email.equalsIgnoreCase(str(p.profile, "email")))) {
            throw new Fail(202, "email_taken", "This email address is used by another account");
        }
        Passenger p = new Passenger();
        p.password = password;
        p.profile.addProperty("id", ++lastId);
        for (String key : new String[]{"firstname", "lastname", "gender", "email", "mobile", "birthday",
                "time_zone", "country_code", "origin"}) {
            p.profile.addProperty(key, r.param(key));
        }
        // the language the app registered in; Arabic is the app's default
        p.profile.addProperty("lang", "en".equals(r.language) ? "en" : "ar");
        p.profile.addProperty("referral_link", "http://" + r.host + "/r/" + secret(8));
        p.profile.addProperty("use_credits", 0);
        p.profile.addProperty("credits", 0);
        passengers.put(mobile, p);
        p.confirmCode = secret(4);
        text(mobile, p.confirmCode);
        // the new account is kept; the app asks for the texted code (402), then logs in
        throw new Fail(402, "verification_required", "A confirmation code was sent to " + mobile);
    }

    private JsonObject info(Passenger p) {
        if (!p.confirmed) {
            throw new Fail(401, "not_verified", "Your account is not activated yet");
        }
        return ok("user", p.profile);
    }

    private JsonObject updatePassenger(Request r, Passenger p) {
        String useCredits = r.param("use_credits");
        if (!useCredits.isEmpty()) {
            p.profile.addProperty("use_credits", useCredits.equals("1") ? 1 : 0);
        }
        return ok("data", p.profile);
    }

    private JsonObject updateLanguage(Passenger p, String code) {
        if (!code.equals("ar") && !code.equals("en")) {
            throw new Fail(422, "invalid_language", "Unknown language " + code);
        }
        p.profile.addProperty("lang", code);
        return ok("data", p.profile);
    }

    private JsonObject requestReset(String mobile) {
        Passenger p = byMobile(mobile);
        resetTokens.values().removeIf(p::equals);
        String token = secret(6);
        resetTokens.put(token, p);
        text(mobile, token);
        JsonObject o = ok();
        o.addProperty("message", "A password reset code was sent to " + mobile);
        return o;
    }

    private JsonObject resetPassword(Request r) {
        Passenger p = resetTokens.get(r.param("token"));
        if (p == null) {
            throw new Fail(422, "invalid_token", "The reset code is not valid");
        }
        if (r.param("password").isEmpty() || !r.param("password").equals(r.param("password_confirmation"))) {
            throw new Fail(422, "invalid_request", "The passwords do not match");
        }
        resetTokens.remove(r.param("token"));
        p.password = r.param("password");
        // the code came by SMS, so the mobile number is proven too
        p.confirmed = true;
        JsonObject o = ok();
        o.addProperty("message", "Your password was changed");
        return o;
    }

    private JsonObject sendConfirmCode(String mobile) {
        Passenger p = byMobile(mobile);
        if (p.confirmed) {
            throw new Fail(409, "already_confirmed", "This account is already activated");
        }
        p.confirmCode = secret(4);
        text(mobile, p.confirmCode);
        JsonObject o = ok();
        o.addProperty("message", "A confirmation code was sent to " + mobile);
        return o;
    }

    private JsonObject confirm(String mobile, String code) {
        Passenger p = byMobile(mobile);
        if (!p.confirmed && (p.confirmCode == null || !p.confirmCode.equals(code))) {
            throw new Fail(422, "invalid_code", "The confirmation code is not valid");
        }
        p.confirmed = true;
        p.confirmCode = null;
        JsonObject o = ok();
        o.addProperty("message", "Your account is activated");
        return o;
    }

    // ---- addresses, destinations, invitations ----

    private JsonObject address(Request r, JsonObject into) {
        Double lat = num(r.param("position_lat"));
        Double lng = num(r.param("position_lng"));
        if (lat == null || lng == null) {
            throw new Fail(422, "invalid_position", "The address has no position");
        }
        into.addProperty("name", r.param("name"));
        into.addProperty("address", r.param("address"));
        into.addProperty("position_lat", lat);
        into.addProperty("position_lng", lng);
        return into;
    }

    private JsonObject saveAddress(Request r, Passenger p) {
        String type = r.param("type");
        if (!type.equals("favorite") && !type.equals("recent")) {
            throw new Fail(422, "invalid_type", "Address type must be favorite or recent");
        }
        JsonObject a = address(r, obj("type", type));
        if (type.equals("recent")) {
            // a place used again moves to the top; ten are kept
            p.addresses.removeIf(old -> str(old, "type").equals("recent") && str(old, "name").equals(str(a, "name"))
                    && str(old, "position_lat").equals(str(a, "position_lat"))
                    && str(old, "position_lng").equals(str(a, "position_lng")));
            while (p.addresses.stream().filter(old -> str(old, "type").equals("recent")).count() >= 10) {
                p.addresses.remove(p.addresses.stream().filter(old -> str(old, "type").equals("recent")).findFirst().get());
            }
        }
        a.addProperty("id", ++lastId);
        p.addresses.add(a);
        return ok("data", a);
    }

    private JsonObject addresses(Passenger p, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : p.addresses) {
            if (str(a, "type").equals(type)) {
                list.add(type.equals("recent") ? 0 : list.size(), a);
            }
        }
        return ok("addresses", array(list));
    }

    private JsonObject ownAddress(Passenger p, long id) {
        return p.addresses.stream().filter(a -> a.get("id").getAsLong() == id).findFirst()
                .orElseThrow(() -> new Fail(404, "not_found", "No such address"));
    }

    private JsonObject removeAddress(Passenger p, long id) {
        JsonObject a = ownAddress(p, id);
        p.addresses.remove(a);
        return ok("data", a);
    }

    private JsonObject updateAddress(Request r, Passenger p, long id) {
        return ok("data", address(r, ownAddress(p, id)));
    }

    private JsonObject destinations(String kind) {
        JsonArray list = data.getAsJsonObject("destinations").getAsJsonArray(kind);
        if (list == null) {
            throw new Fail(404, "not_found", "No destinations of kind " + kind);
        }
        return ok("destinations", list);
    }

    /** The guest list comes as one multipart field holding a JSON array of contacts. */
    private JsonObject invite(Request r, Passenger p) {
        JsonArray guests = JsonParser.parseString(r.param("invitations[]")).getAsJsonArray();
        Passenger inviter = p != null ? p : r.tokenOwner();
        int count = 0;
        for (JsonElement e : guests) {
            JsonObject guest = e.getAsJsonObject();
            if (!str(guest, "mobile").isEmpty() || !str(guest, "email").isEmpty()) {
                guest.addProperty("invited_by", inviter == null ? "guest" : str(inviter.profile, "mobile"));
                invitations.add(guest);
                count++;
            }
        }
        if (count == 0) {
            throw new Fail(422, "no_contacts", "Choose contacts with a mobile number or an email address");
        }
        JsonObject o = ok();
        o.addProperty("count", count);
        return o;
    }

    // ---- vehicles, fares ----

    private JsonObject vehicle(int id) {
        for (JsonElement e : data.getAsJsonArray("types")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(422, "invalid_vehicle", "Unknown vehicle type " + id);
    }

    private JsonObject vehicleTypes() {
        JsonArray types = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("types")) {
            JsonObject t = new JsonObject();
            for (String key : new String[]{"id", "name", "name_en"}) {
                t.add(key, e.getAsJsonObject().get(key));
            }
            types.add(t);
        }
        return ok("types", types);
    }

    private JsonObject hourRates(int vehicleId) {
        JsonArray rates = new JsonArray();
        for (Map.Entry<String, JsonElement> rate : vehicle(vehicleId).getAsJsonObject("hourly").entrySet()) {
            JsonObject o = obj("text", rate.getKey() + " hours");
            o.addProperty("value", Integer.parseInt(rate.getKey()));
            o.add("fee", rate.getValue());
            rates.add(o);
        }
        return ok("rates", rates);
    }

    private JsonObject discount(String code) {
        for (JsonElement e : data.getAsJsonArray("discounts")) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String discountText(JsonObject d) {
        return d.has("percent") ? d.get("percent").getAsInt() + "%" : d.get("amount").getAsInt() + " SAR";
    }

    /**
     * Hourly bookings (types 0 and 6) cost the vehicle's rate for the hours; others the base fare
     * plus the rate per km of the route (at least the minimum fare), plus the airport fee for
     * types 2 and 3, twice for a round trip. A valid discount code is then taken off.
     */
    private Quote quote(JsonObject b) {
        Double type = num(b, "type");
        Double vehicleId = num(b, "vehicle_category");
        JsonObject v = vehicle(vehicleId == null ? -1 : vehicleId.intValue());
        double fare;
        String notes;
        if (type != null && (type == 0 || type == 6)) {
            JsonElement fee = v.getAsJsonObject("hourly").get(str(b, "allocated_hours"));
            if (fee == null) {
                throw new Fail(422, "invalid_hours", "Choose how many hours you need the car");
            }
            fare = fee.getAsDouble();
            notes = str(v, "name_en") + ", " + str(b, "allocated_hours") + " hours";
        } else {
            Double[] from = {num(b, "pickup_position_lat"), num(b, "pickup_position_lng")};
            Double[] to = {num(b, "dropoff_position_lat"), num(b, "dropoff_position_lng")};
            double km = Arrays.asList(from).contains(null) || Arrays.asList(to).contains(null)
                    ? 0 : routeMeters(route(from[0], from[1], to[0], to[1])) / 1000;
            fare = Math.max(v.get("min_fare").getAsDouble(), v.get("base_fare").getAsDouble() + v.get("per_km").getAsDouble() * km);
            if (type != null && (type == 2 || type == 3)) {
                fare += data.get("airport_fee").getAsDouble();
            }
            if (str(b, "trip_dir").equals("round_trip")) {
                fare *= 2;
            }
            notes = String.format(Locale.US, "%s, %.1f km", str(v, "name_en"), km);
        }
        JsonObject d = discount(str(b, "discount"));
        if (d != null) {
            fare = d.has("percent") ? fare * (100 - d.get("percent").getAsDouble()) / 100 : fare - d.get("amount").getAsDouble();
            notes += ", discount " + discountText(d);
        }
        return new Quote(Math.round(Math.max(0, fare) * 100) / 100.0, notes);
    }

    private JsonObject estimateFare(Request r) {
        r.passenger();
        Quote q = quote(r.json);
        JsonObject o = ok();
        o.addProperty("total", q.total());
        o.addProperty("notes", q.notes());
        return o;
    }

    private JsonObject checkDiscount(Request r) {
        r.passenger();
        JsonObject d = discount(str(r.json, "discount"));
        if (d == null) {
            throw new Fail(404, "invalid_discount", "The discount code is not valid");
        }
        JsonObject o = ok();
        o.addProperty("message", discountText(d));
        return o;
    }

    // ---- bookings ----

    private Booking booking(Request r, int arg) {
        Booking b = bookings.get(r.id(arg));
        if (b == null || b.owner != r.passenger()) {
            throw new Fail(404, "not_found", "No such booking");
        }
        return b;
    }

    private static int status(Booking b) {
        return b.json.get("status").getAsInt();
    }

    /** Copies the fields the passenger may set, then prices the booking. */
    private JsonObject fill(JsonObject booking, JsonObject request) {
        for (String key : BOOKING_KEYS) {
            if (request.has(key)) {
                booking.add(key, request.get(key));
            }
        }
        if (num(booking, "pickup_position_lat") == null || num(booking, "pickup_position_lng") == null) {
            throw new Fail(422, "invalid_pickup", "Choose a pickup location");
        }
        booking.addProperty("total_cost", quote(booking).total());
        return booking;
    }

    private JsonObject createBooking(Passenger p, JsonObject request) {
        JsonObject json = fill(new JsonObject(), request);
        long id = ++lastId;
        json.addProperty("id", id);
        json.addProperty("pk", "B" + (10000 + id));
        json.addProperty("status", 0);
        if (str(json, "pickup_time").isEmpty()) {
            json.addProperty("pickup_time", now());
        }
        bookings.put(id, new Booking(p, json));
        return ok("booking", json);
    }

    private JsonObject updateBooking(Booking b, JsonObject request) {
        if (status(b) > 1) {
            throw new Fail(409, "booking_locked", "A driver is on this booking; it can no longer be changed");
        }
        b.json = fill(b.json.deepCopy(), request);
        return ok("booking", b.json);
    }

    private static List<Integer> statuses(String filter) {
        List<Integer> list = new ArrayList<>();
        for (String s : filter == null ? new String[0] : filter.split("\\|")) {
            list.add(Integer.parseInt(s.trim()));
        }
        return list;
    }

    private List<JsonObject> bookingsOf(Passenger p, String filter) {
        List<Integer> wanted = statuses(filter);
        List<JsonObject> list = new ArrayList<>();
        for (Booking b : bookings.values()) {
            if (b.owner == p && (wanted.isEmpty() || wanted.contains(status(b)))) {
                list.add(0, b.json);
            }
        }
        return list;
    }

    private JsonObject bookingList(Passenger p, String filter) {
        return ok("bookings", array(bookingsOf(p, filter)));
    }

    private JsonObject bookingCount(Passenger p, String filter) {
        JsonObject o = ok();
        o.addProperty("count", bookingsOf(p, filter).size());
        return o;
    }

    private JsonObject track(Booking b, boolean withDriver) {
        JsonObject json = b.json.deepCopy();
        if (!withDriver) {
            json.remove("driver");
            json.remove("vehicle");
        }
        return ok("booking", json);
    }

    /** Passenger cancel (8) while no one is on board, cancel after waiting (9) while no driver. */
    private JsonObject cancel(Booking b, int status, String reason) {
        if (status == 8 ? !CANCELLABLE.contains(status(b)) : status(b) > 1) {
            throw new Fail(409, "cannot_cancel", "This booking can no longer be cancelled");
        }
        b.json.addProperty("status", status);
        b.json.addProperty("cancel_reason", reason);
        return ok("booking", b.json);
    }

    private JsonObject feedback(Booking b, Request r) {
        Double rate = num(r.param("rate"));
        if (rate == null || rate < 0 || rate > 5) {
            throw new Fail(422, "invalid_rate", "Rate the ride from 0 to 5 stars");
        }
        if (status(b) != 6) {
            throw new Fail(409, "not_finished", "Only a finished ride can be rated");
        }
        b.json.addProperty("rate", rate.intValue());
        b.json.addProperty("feedback", r.param("feedback"));
        return ok("booking", b.json);
    }

    private JsonObject potential(Passenger p, JsonObject request) {
        JsonObject json = request.deepCopy();
        json.addProperty("id", ++lastId);
        json.add("passenger_id", p.profile.get("id"));
        potentials.add(json);
        return ok("potential", json);
    }

    /**
     * Dispatch: JSON {status, driver:{id, firstname, firstname_en, mobile, photo, rate_total},
     * vehicle:{shortname, shortname_en, plate_photo}, position_lat, position_lng}; every part is
     * optional, driver and vehicle fields are merged, the position is the car's.
     */
    private JsonObject dispatch(Request r) {
        Booking b = bookings.get(r.id(0));
        if (b == null) {
            throw new Fail(404, "not_found", "No such booking");
        }
        for (String part : new String[]{"driver", "vehicle"}) {
            if (r.json.has(part)) {
                JsonObject into = b.json.has(part) ? b.json.getAsJsonObject(part) : new JsonObject();
                r.json.getAsJsonObject(part).entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
                b.json.add(part, into);
            }
        }
        if (r.json.has("position_lat") && r.json.has("position_lng")) {
            JsonObject vehicle = b.json.has("vehicle") ? b.json.getAsJsonObject("vehicle") : new JsonObject();
            vehicle.add("position_lat", r.json.get("position_lat"));
            vehicle.add("position_lng", r.json.get("position_lng"));
            b.json.add("vehicle", vehicle);
        }
        Double status = num(r.json, "status");
        if (status != null) {
            if (status >= 2 && status <= 7 && !b.json.has("driver")) {
                throw new Fail(422, "no_driver", "Give the driver first");
            }
            if (status < 2) {
                b.json.remove("driver");
                b.json.remove("vehicle");
            }
            b.json.addProperty("status", status.intValue());
        }
        return ok("booking", b.json);
    }

    // ---- Google places and directions ----

    private static JsonObject google(String status, String error) {
        JsonObject o = obj("status", status);
        if (error != null) {
            o.addProperty("error_message", error);
        }
        return o;
    }

    /**
     * Matches only the "places" list of booking_server_data.json, unlike Google's Place
     * Autocomplete, which searches its own place database. Every whitespace-separated word of the
     * input must occur in the lower-cased name and address. The country filter is read from a
     * single "country:" component, so a filter naming several countries joined by "|" matches no
     * place here, while Google accepts several. Each prediction carries only description and
     * place_id; Google's predictions also hold terms, types, matched_substrings and
     * structured_formatting.
     */
    private JsonObject autocomplete(String input, String components) {
        if (input == null || input.isBlank()) {
            return google("INVALID_REQUEST", "input is required");
        }
        String country = components != null && components.startsWith("country:") ? components.substring(8) : null;
        JsonArray predictions = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            String text = (str(place, "name") + " " + str(place, "address")).toLowerCase(Locale.ROOT);
            boolean match = country == null || str(place, "country").equalsIgnoreCase(country);
            for (String word : input.toLowerCase(Locale.ROOT).split("\\s+")) {
                match &= text.contains(word);
            }
            if (match && predictions.size() < 5) {
                JsonObject prediction = obj("description", str(place, "name") + ", " + str(place, "address"));
                prediction.add("place_id", place.get("place_id"));
                predictions.add(prediction);
            }
        }
        if (predictions.isEmpty()) {
            return google("ZERO_RESULTS", null);
        }
        JsonObject o = google("OK", null);
        o.add("predictions", predictions);
        return o;
    }

    /**
     * Finds the id only among the data file's places. The result holds just place_id, name,
     * formatted_address and geometry.location, where Google's Place Details also returns fields
     * such as address_components and a geometry viewport.
     */
    private JsonObject placeDetails(String placeId) {
        if (placeId == null || placeId.isEmpty()) {
            return google("INVALID_REQUEST", "placeid is required");
        }
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            if (str(place, "place_id").equals(placeId)) {
                JsonObject location = new JsonObject();
                location.add("lat", place.get("lat"));
                location.add("lng", place.get("lng"));
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                JsonObject result = obj("place_id", placeId);
                result.add("name", place.get("name"));
                result.add("formatted_address", place.get("address"));
                result.add("geometry", geometry);
                JsonObject o = google("OK", null);
                o.add("result", result);
                return o;
            }
        }
        return google("NOT_FOUND", "No place has this id");
    }

    /** Stepped route: along the meridian to the destination's latitude, then along it. */
    private static double[][] route(double lat1, double lng1, double lat2, double lng2) {
        return new double[][]{{lat1, lng1}, {lat2, lng1}, {lat2, lng2}};
    }

    private static double routeMeters(double[][] points) {
        double meters = 0;
        for (int i = 1; i < points.length; i++) {
            double dLat = Math.toRadians(points[i][0] - points[i - 1][0]);
            double dLng = Math.toRadians(points[i][1] - points[i - 1][1]);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(points[i - 1][0]))
                    * Math.cos(Math.toRadians(points[i][0])) * Math.pow(Math.sin(dLng / 2), 2);
            meters += 2 * 6371000 * Math.asin(Math.sqrt(h));
        }
        return meters;
    }

    /** Google's encoded polyline format. */
    private static String encode(double[][] points) {
        StringBuilder b = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    b.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                b.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return b.toString();
    }

    private static JsonObject textValue(String text, long value) {
        JsonObject o = obj("text", text);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject latLng(double[] point) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", point[0]);
        o.addProperty("lng", point[1]);
        return o;
    }

    /** Directions between two "lat,lng" points at an average 40 km/h, in Google's JSON shape. */
    private JsonObject directions(String origin, String destination) {
        // Google's Directions API also geocodes addresses and place ids, but here origin and
        // destination are read only as "lat,lng" text, and any other form answers NOT_FOUND.
        // Google's routes follow roads and expected speeds. Here the one route is always the
        // three-point stepped path from route, timed at a fixed 40 km/h. Its only leg has no steps
        // list, and the answer has no geocoded_waypoints or route bounds.
        if (origin == null || destination == null) {
            return google("INVALID_REQUEST", "origin and destination are required");
        }
        String[] from = origin.split(",");
        String[] to = destination.split(",");
        Double[] c = {num(from[0]), from.length > 1 ? num(from[1]) : null, num(to[0]), to.length > 1 ? num(to[1]) : null};
        if (Arrays.asList(c).contains(null)) {
            return google("NOT_FOUND", "origin and destination must be lat,lng");
        }
        double[][] points = route(c[0], c[1], c[2], c[3]);
        long meters = Math.round(routeMeters(points));
        // 40 km/h is 40 / 3.6 = 11.11 m/s. A 5000 m route thus takes 450 s, and its duration text
        // rounds 7.5 minutes up to "8 mins".
        long seconds = Math.round(meters / (40 / 3.6));
        JsonObject leg = new JsonObject();
        leg.add("distance", textValue(meters < 1000 ? meters + " m" : String.format(Locale.US, "%.1f km", meters / 1000.0), meters));
        leg.add("duration", textValue(Math.max(1, Math.round(seconds / 60.0)) + " mins", seconds));
        leg.add("start_location", latLng(points[0]));
        leg.add("end_location", latLng(points[2]));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("overview_polyline", obj("points", encode(points)));
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject o = google("OK", null);
        o.add("routes", routes);
        return o;
    }
}
