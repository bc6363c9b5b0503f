package hotelapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement for the hotel's API server, for tests and tries on this machine. It answers the
 * routes of the helper library's api/ApiInterface on 127.0.0.1 from the JSON files of a data folder
 * (stubs/hotel-api/data), issues and checks session tokens, and keeps baskets, orders, service
 * requests, conversations, paired room devices and guests' check-in state in memory. It also
 * serves the mobile-key backend and key service of KeyServer and the folder's files/ (e.g. a
 * section's PDF) at /files/, and fills its own base URL in for "{server}" in the data it serves.
 * Start: HotelApiServer PORT DATA_FOLDER (port 0 takes a free port).
 */
public class HotelApiServer {

    private static final Pattern API = Pattern.compile("/(?:[^/]+/)?api/v40/(.+)");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private interface Handler {
        JsonObject answer(Session s, List<String> path, Map<String, String> query, JsonObject body) throws Exception;
    }

    private record Route(String method, Pattern path, String token, Handler handler) {
    }

    private static class Session {
        String token, property, lang;
        boolean draft;
        JsonObject guest, asset;
        long seen;
    }

    /** A refused request: the HTTP code and the failing operation with its error code. */
    private static class Refused extends Exception {
        final int code;
        final String op;

        Refused(int code, String op, String error) {
            super(error);
            this.code = code;
            this.op = op;
        }
    }

    private final Gson gson = new Gson();
    private final Path data;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JsonObject> baskets = new HashMap<>();
    private final Map<String, JsonObject> assets = new HashMap<>();
    private final JsonArray guests;
    private final JsonArray nonVerifiedOrders = new JsonArray();
    private int sequence = 1000;

    public HotelApiServer(int port, Path data) throws IOException {
        this.data = data;
        guests = file("guests.json").getAsJsonArray("guests");
        for (JsonElement g : guests) {
            g.getAsJsonObject().add("orders", new JsonArray());
            if (!g.getAsJsonObject().has("conversations")) g.getAsJsonObject().add("conversations", new JsonArray());
        }
        route("POST", "System/Session/Initialise", null, (s, p, q, b) -> initialise(b, false));
        route("POST", "System/Session/InitialiseByAsset", null, (s, p, q, b) -> initialise(b, true));
        route("POST", "System/Properties/{}/Assets", "body", this::registerAsset);
        route("POST", "System/Session/LoginByRoom", "body", this::login);
        route("POST", "System/Session/Language", "body", this::language);
        route("GET", "System/Session/ContentVersion", "getContentVersion.sessionToken", this::contentVersion);
        route("GET", "System/Settings", "getAllSettings.sessionToken", this::settings);
        route("GET", "System/Settings/Outlet", "getOutletSettings.sessionToken", (s, p, q, b) ->
                reply(s, "getOutletSettings", one("outletSettings", array(outletSettings(outlet(s, q.get("getOutletSettings.code"), "getOutletSettings"))))));
        route("GET", "System/StaticContent/Messages", "getStaticContent.sessionToken", (s, p, q, b) ->
                reply(s, "getStaticContent", one("messagesDictionary", one(s.lang, read("static.json", s)))));
        route("GET", "CMS/Content/Homepage", "getHomepage.sessionToken", (s, p, q, b) -> reply(s, "getHomepage", homepage(s, null)));
        route("GET", "CMS/Content/Guest/{}/Homepage", "getHomepageByGuest.sessionToken", (s, p, q, b) ->
                reply(s, "getHomepageByGuest", homepage(s, guestRoom(s, p.get(0), "getHomepageByGuest"))));
        route("GET", "CMS/Content/SectionsCategoriesItems", "getSectionsCategoriesItems.sessionToken", (s, p, q, b) ->
                reply(s, "getSectionsCategoriesItems", sections(read("sections.json", s), null)));
        route("GET", "CMS/Content/Guest/{}/SectionsCategoriesItems", "getSectionsCategoriesItemsByGuest.sessionToken", (s, p, q, b) ->
                reply(s, "getSectionsCategoriesItemsByGuest", sections(read("sections.json", s), guestRoom(s, p.get(0), "getSectionsCategoriesItemsByGuest"))));
        route("GET", "CMS/Content/Outlet/{}/SectionsCategoriesItems", "getOutletSectionsCategoriesItems.sessionToken", (s, p, q, b) ->
                reply(s, "getOutletSectionsCategoriesItemsRequest", sections(outlet(s, p.get(0), "getOutletSectionsCategoriesItemsRequest"), null)));
        route("GET", "CMS/Content/Sections/{}/EncryptedURL", "getEncryptedUrl.sessionToken", this::encryptedUrl);
        route("GET", "Interactive/Outlet", "request.sessionToken", this::outlets);
        route("GET", "Interactive/Outlet/{}/DeliveryLocation", "request.sessionToken", (s, p, q, b) ->
                reply(s, "getOutlets", one("deliveryLocationAreas", list(outlet(s, p.get(0), "getOutlets"), "deliveryLocationAreas"))));
        route("POST", "Interactive/Outlet/{}/AddItemsToBasket", "request.sessionToken", this::addItemsToBasket);
        route("POST", "Interactive/Outlet/{}/PlaceVerifiedGuestOrder", "request.sessionToken", (s, p, q, b) -> placeOrder(s, p, b, true));
        route("POST", "Interactive/Outlet/{}/PlaceNonVerifiedGuestOrder", "request.sessionToken", (s, p, q, b) -> placeOrder(s, p, b, false));
        route("POST", "Interactive/Outlet/{}/PlaceVerifiedGuestServiceRequest", "request.sessionToken", (s, p, q, b) -> serviceRequest(s, p, b, true));
        route("POST", "Interactive/Outlet/{}/PlaceNonVerifiedGuestServiceRequest", "request.sessionToken", (s, p, q, b) -> serviceRequest(s, p, b, false));
        route("GET", "Interactive/Order", "requestModel.sessionToken", (s, p, q, b) ->
                reply(s, "getOrders", one("orders", guest(s, "getOrders").get("orders"))));
        route("GET", "Interactive/Guest/Profile", "request.sessionToken", (s, p, q, b) ->
                reply(s, "getGuestProfile", profile(guest(s, "getGuestProfile"))));
        route("POST", "Interactive/Guest/CheckIn", "body", this::checkIn);
        route("POST", "Interactive/Guest/CheckOut", "body", this::checkOut);
        route("GET", "Information/Weather/Forecast", "getForcast.sessionToken", this::forecast);
        route("GET", "Interactive/Messages/Conversations", "getRequest.sessionToken", (s, p, q, b) ->
                reply(s, "getConversations", one("conversations", guest(s, "getConversations").get("conversations"))));
        route("POST", "Interactive/Messages/Conversations", "body", this::createConversation);
        route("PATCH", "Interactive/Messages/Conversations/{}/Message", "body", this::addMessage);
        route("PATCH", "Interactive/Messages/{}", "body", this::markRead);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        KeyServer keys = new KeyServer(guests);
        http.createContext("/mobilekey/", keys::exchange);
        http.createContext("/keyservice/", keys::exchange);
        http.createContext("/files/", this::file);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        HotelApiServer server = new HotelApiServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Hotel API replacement serving " + args[1] + " at http://127.0.0.1:" + server.port() + "/");
    }

    // ---- HTTP, routes and the response envelope

    private void route(String method, String path, String token, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path.replace("{}", "([^/]+)")), token, handler));
    }

    private void exchange(HttpExchange x) throws IOException {
        int code = 200;
        JsonObject out;
        try {
            out = dispatch(x);
        } catch (Refused r) {
            code = r.code;
            out = new JsonObject();
            out.addProperty("status", "Failure");
            if (r.op != null) {
                JsonObject failed = new JsonObject();
                failed.addProperty("succeeded", false);
                failed.addProperty("errorCode", r.getMessage());
                failed.addProperty("areaError", r.getMessage());
                out.addProperty("responsesIncluded", r.op);
                out.add("responses", array(one(r.op, failed)));
            }
        } catch (Exception e) {
            code = 500;
            out = new JsonObject();
            out.addProperty("status", "Failure");
            e.printStackTrace();
        }
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(code, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    /** A file of the data folder's files/ (e.g. a section's PDF), as a web server serves it. */
    private void file(HttpExchange x) throws IOException {
        Path files = data.resolve("files"), file = files.resolve(x.getRequestURI().getPath().substring(7)).normalize();
        boolean found = file.startsWith(files) && Files.isRegularFile(file);
        byte[] bytes = found ? Files.readAllBytes(file) : new byte[0];
        String type = found ? Files.probeContentType(file) : null;
        x.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        x.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
        x.getResponseBody().write(bytes);
        x.close();
    }

    private synchronized JsonObject dispatch(HttpExchange x) throws Exception {
        Matcher api = API.matcher(x.getRequestURI().getRawPath());
        if (api.matches()) {
            for (Route route : routes) {
                Matcher m = route.path.matcher(api.group(1));
                if (!route.method.equals(x.getRequestMethod()) || !m.matches()) continue;
                List<String> path = new ArrayList<>();
                for (int i = 1; i <= m.groupCount(); i++) path.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
                Map<String, String> query = new HashMap<>();
                String raw = x.getRequestURI().getRawQuery();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                String text = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                Session s = route.token == null ? null : session("body".equals(route.token) ? str(body, "sessionToken") : query.get(route.token));
                return route.handler.answer(s, path, query, body);
            }
        }
        throw new Refused(404, null, "NotFound");
    }

    private Session session(String token) throws Exception {
        Session s = token == null ? null : sessions.get(token);
        long now = System.currentTimeMillis();
        if (s == null || now - s.seen > file("hotel.json").get("sessionMinutes").getAsLong() * 60000) {
            sessions.remove(token);
            throw new Refused(401, null, "SessionExpired");
        }
        s.seen = now;
        return s;
    }

    /** The envelope of a success: each operation named with its content (null for none). */
    private static JsonObject reply(Session s, Object... opsAndContents) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "Success");
        out.addProperty("sessionToken", s.token);
        out.addProperty("responsesIncluded", (String) opsAndContents[0]);
        JsonArray responses = new JsonArray();
        for (int i = 0; i < opsAndContents.length; i += 2) {
            JsonObject result = new JsonObject();
            result.addProperty("succeeded", true);
            result.add("content", (JsonElement) opsAndContents[i + 1]);
            responses.add(one((String) opsAndContents[i], result));
        }
        out.add("responses", responses);
        return out;
    }

    // ---- sessions, guests and room devices

    private JsonObject initialise(JsonObject b, boolean byAsset) throws Exception {
        String op = byAsset ? "initialiseSessionByAsset" : "initialiseSession";
        JsonObject hotel = file("hotel.json");
        String property = str(b, "propertyCode");
        if (property == null || !hotel.getAsJsonObject("properties").has(property)) throw new Refused(400, op, "InvalidPropertyCode");
        if (!hotel.get("interfaceToken").getAsString().equals(str(b, "interfaceToken"))) throw new Refused(400, op, "InvalidInterfaceToken");
        Session s = new Session();
        s.asset = byAsset ? assets.get(String.valueOf(str(b, "assetKey"))) : null;
        // A property that no longer lets room devices pair has revoked every pairing it made.
        if (byAsset && (s.asset == null || !property.equals(str(s.asset, "propertyCode"))
                || !flag(hotel.getAsJsonObject("properties").getAsJsonObject(property), "roomDevices"))) throw new Refused(400, op, "Invalid asset key");
        s.token = UUID.randomUUID().toString();
        s.property = property;
        s.draft = "draft".equals(str(b, "version"));
        s.lang = languages().contains(str(b, "languageCode")) ? str(b, "languageCode") : defaultLanguage();
        s.seen = System.currentTimeMillis();
        sessions.put(s.token, s);
        if (!byAsset) return reply(s, op, null);
        String status = occupant(str(s.asset, "roomNumber")) != null ? "RoomIsOccupied" : "RoomIsVacant";
        return reply(s, "initialiseSession", null, op, one("roomStatus", new JsonPrimitive(status)));
    }

    private JsonObject registerAsset(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        JsonObject hotel = file("hotel.json"), property = hotel.getAsJsonObject("properties").getAsJsonObject(p.get(0));
        JsonObject asset = b.has("asset") ? b.getAsJsonObject("asset") : new JsonObject();
        String room = str(asset, "roomNumber"), id = str(asset, "assetId");
        if (property == null || !p.get(0).equals(s.property)) throw new Refused(400, "addAsset", "InvalidPropertyCode");
        if (!flag(property, "roomDevices")) throw new Refused(400, "addAsset", "RoomDevicesNotEnabled");
        if (!hotel.get("assetManagementPin").getAsString().equals(str(b, "assetManagementPin"))) throw new Refused(400, "addAsset", "InvalidAssetManagementPin");
        if (id == null || !list(hotel, "rooms").contains(new JsonPrimitive(String.valueOf(room)))) throw new Refused(400, "addAsset", "InvalidRoomNumber");
        assets.values().removeIf(a -> id.equals(str(a, "assetId")) && s.property.equals(str(a, "propertyCode")));
        JsonObject registered = new JsonObject();
        registered.addProperty("propertyCode", s.property);
        registered.addProperty("assetKey", UUID.randomUUID().toString());
        registered.addProperty("assetId", id);
        registered.addProperty("roomNumber", room);
        assets.put(str(registered, "assetKey"), registered);
        JsonObject content = registered.deepCopy();
        if (occupant(room) != null) content.add("guestProfile", profile(occupant(room)));
        return reply(s, "addAsset", content);
    }

    private JsonObject login(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        for (JsonElement e : guests) {
            JsonObject g = e.getAsJsonObject();
            if (flag(g, "checkedIn") && str(g, "lastName").equalsIgnoreCase(str(b, "lastName")) && str(g, "roomNumber").equals(str(b, "roomNumber"))) {
                s.guest = g;
                return reply(s, "loginGuestByRoom", null);
            }
        }
        throw new Refused(400, "loginGuestByRoom", "InvalidLoginCredentials");
    }

    private JsonObject language(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        if (!languages().contains(str(b, "code"))) throw new Refused(400, "setLanguage", "InvalidLanguage");
        s.lang = str(b, "code");
        return reply(s, "setLanguage", null);
    }

    private JsonObject checkIn(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        for (JsonElement e : guests) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "reservationNumber").equalsIgnoreCase(String.valueOf(str(b, "BookingReference"))) && str(g, "lastName").equalsIgnoreCase(str(b, "LastName"))) {
                g.addProperty("checkedIn", true);
                g.addProperty("checkInDate", LocalDate.now(zone()).toString());
                s.guest = g;
                return reply(s, "checkIn", null);
            }
        }
        throw new Refused(400, "checkIn", "InvalidReservation");
    }

    private JsonObject checkOut(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        JsonObject g = guest(s, "checkOut");
        g.addProperty("checkedIn", false);
        g.addProperty("checkOutDate", LocalDate.now(zone()).toString());
        s.guest = null;
        return reply(s, "checkOut", null);
    }

    /** The session's guest: the one signed in or checked in on it, else the guest in its device's room. */
    private JsonObject guest(Session s, String op) throws Refused {
        if (s.guest != null && flag(s.guest, "checkedIn")) return s.guest;
        JsonObject g = s.asset == null ? null : occupant(str(s.asset, "roomNumber"));
        if (g == null) throw new Refused(400, op, "GuestNotFound");
        return g;
    }

    private String guestRoom(Session s, String guestId, String op) throws Refused {
        JsonObject g = guest(s, op);
        if (!guestId.equals(g.get("guestId").getAsString())) throw new Refused(400, op, "GuestNotFound");
        return str(g, "roomNumber");
    }

    private JsonObject occupant(String room) {
        for (JsonElement e : guests) {
            JsonObject g = e.getAsJsonObject();
            if (flag(g, "checkedIn") && str(g, "roomNumber").equals(room)) return g;
        }
        return null;
    }

    private static JsonObject profile(JsonObject g) {
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"guestId", "languageCode", "title", "firstName", "lastName", "roomNumber", "reservationNumber", "arrivalDate", "departureDate", "checkInDate", "checkOutDate"}) {
            if (g.has(key)) profile.add(key, g.get(key));
        }
        return profile;
    }

    // ---- content

    private JsonObject contentVersion(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        JsonObject version = new JsonObject();
        version.addProperty("version", s.draft ? "draft" : "live");
        version.addProperty("liveVersion", s.draft ? "draft" : file("hotel.json").get("contentVersion").getAsString());
        return reply(s, "getContentVersion", version);
    }

    private JsonObject settings(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        JsonObject settings = read("settings.json", s);
        JsonArray outlets = new JsonArray();
        for (JsonElement o : list(read("outlets.json", s), "outlets")) outlets.add(outletSettings(o.getAsJsonObject()));
        return reply(s, "getPropertySettings", settings.get("property"), "getCMSSettings", settings.get("cms"), "getCartSettings", settings.get("cart"),
                "getLanguages", one("languages", settings.get("languages")), "getOutletSettings", one("outletSettings", outlets));
    }

    private JsonObject outlets(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        JsonArray outlets = new JsonArray();
        for (JsonElement e : list(read("outlets.json", s), "outlets")) {
            JsonObject o = e.getAsJsonObject();
            for (String part : new String[]{"settings", "deliveryLocationAreas", "sections", "categoryItems"}) o.remove(part);
            outlets.add(o);
        }
        return reply(s, "getOutlets", one("outlets", outlets));
    }

    private JsonObject homepage(Session s, String room) throws IOException {
        JsonObject file = read("homepage.json", s), page = new JsonObject();
        page.add("quicklaunches", forRoom(list(file, "quicklaunches"), room));
        page.add("widgets", forRoom(list(file, "widgets"), room));
        if (room == null && file.has("timedBackgroundImages")) page.add("timedBackgroundImages", file.get("timedBackgroundImages"));
        return page;
    }

    /** Sections with the items of their categories: for a room, those shown to it alone; else those shown to all. */
    private static JsonObject sections(JsonObject file, String room) {
        JsonArray sections = forRoom(list(file, "sections"), room), items = new JsonArray();
        Set<String> categories = new HashSet<>();
        for (JsonElement section : sections) {
            for (JsonElement c : list(section.getAsJsonObject(), "categories")) {
                categories.add(str(c.getAsJsonObject(), "code"));
                for (JsonElement sub : list(c.getAsJsonObject(), "subCategories")) categories.add(str(sub.getAsJsonObject(), "code"));
            }
        }
        for (JsonElement item : list(file, "categoryItems")) {
            if (categories.contains(str(item.getAsJsonObject(), "categoryCode"))) items.add(item);
        }
        JsonObject content = one("sections", sections);
        content.add("categoryItems", items);
        return content;
    }

    private static JsonArray forRoom(JsonArray entries, String room) {
        JsonArray out = new JsonArray();
        for (JsonElement e : entries) {
            String rooms = str(e.getAsJsonObject(), "visibleToRooms");
            if (rooms == null || rooms.isEmpty() ? room == null : room != null && Arrays.asList(rooms.split("\\s*,\\s*")).contains(room)) out.add(e);
        }
        return out;
    }

    private JsonObject outlet(Session s, String code, String op) throws Exception {
        for (JsonElement o : list(read("outlets.json", s), "outlets")) {
            if (String.valueOf(code).equals(str(o.getAsJsonObject(), "code"))) return o.getAsJsonObject();
        }
        throw new Refused(400, op, "OutletNotFound");
    }

    private static JsonObject outletSettings(JsonObject outlet) {
        JsonObject settings = outlet.has("settings") ? outlet.getAsJsonObject("settings").deepCopy() : new JsonObject();
        for (String key : new String[]{"code", "name", "description"}) settings.add(key, outlet.get(key));
        return settings;
    }

    private JsonObject forecast(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        JsonObject weather = read("weather.json", s), content = one("current", weather.get("current"));
        LocalDate today = LocalDate.now(zone());
        JsonArray days = list(weather, "days");
        for (int i = -1; i < days.size(); i++) {
            JsonObject day = i < 0 ? weather.getAsJsonObject("current") : days.get(i).getAsJsonObject();
            day.addProperty("date", today.plusDays(Math.max(i, 0)).toString());
            day.addProperty("dayOfWeek", today.plusDays(Math.max(i, 0)).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        }
        content.add("forecast", days);
        return reply(s, "getForecast", content);
    }

    private JsonObject encryptedUrl(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        String op = "getEncryptedUrl";
        JsonObject g = guest(s, op), section = null;
        JsonArray all = list(read("sections.json", s), "sections");
        for (JsonElement o : list(read("outlets.json", s), "outlets")) all.addAll(list(o.getAsJsonObject(), "sections"));
        for (JsonElement e : all) if (p.get(0).equals(str(e.getAsJsonObject(), "code"))) section = e.getAsJsonObject();
        if (section == null || !flag(section, "isEncryptedUrl")) throw new Refused(400, op, "SectionNotFound");
        JsonObject ticket = profile(g);
        ticket.addProperty("propertyCode", s.property);
        ticket.addProperty("expires", System.currentTimeMillis() / 1000 + 3600);
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex(file("hotel.json").get("urlKey").getAsString()), "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(gson.toJson(ticket).getBytes(StandardCharsets.UTF_8));
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array());
        String url = str(section, "url");
        return reply(s, op, one("encryptedUrl", new JsonPrimitive(url + (url.contains("?") ? "&" : "?") + "token=" + token)));
    }

    // ---- baskets, orders and service requests

    private JsonObject addItemsToBasket(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        String op = "addItemsToBasketAsync";
        JsonObject outlet = outlet(s, p.get(0), op);
        JsonArray lines = new JsonArray();
        for (JsonElement e : list(b, "items")) {
            JsonObject i = e.getAsJsonObject();
            lines.add(line(outlet, op, "Product", str(i, "categoryItemCode"), i.has("quantity") ? i.get("quantity").getAsInt() : 1, list(i, "options"), str(i, "comments")));
        }
        if (lines.size() == 0) throw new Refused(400, op, "BasketEmpty");
        JsonObject basket = charges(s, outlet, op, lines, b);
        basket.addProperty("basketCode", "B-" + UUID.randomUUID().toString().substring(0, 8));
        JsonArray items = new JsonArray();
        for (JsonElement l : lines) {
            JsonObject item = new JsonObject();
            item.add("categoryItemCode", l.getAsJsonObject().get("code"));
            item.add("quantity", l.getAsJsonObject().get("quantity"));
            item.addProperty("price", unit(l.getAsJsonObject()));
            items.add(item);
        }
        basket.add("items", items);
        JsonObject kept = basket.deepCopy();
        kept.add("lines", lines);
        kept.add("outletCode", outlet.get("code"));
        baskets.put(str(basket, "basketCode"), kept);
        return reply(s, op, basket);
    }

    private JsonObject placeOrder(Session s, List<String> p, JsonObject b, boolean verified) throws Exception {
        String op = verified ? "placeVerifiedGuestOrderAsync" : "placeNonVerifiedGuestOrderAsync";
        JsonObject outlet = outlet(s, p.get(0), op), g = verified ? guest(s, op) : nonVerified(outlet, op, b);
        JsonObject basket = baskets.get(String.valueOf(str(b, "basketCode")));
        if (basket == null || !str(basket, "outletCode").equals(str(outlet, "code"))) throw new Refused(400, op, "BasketNotFound");
        baskets.remove(str(b, "basketCode"));
        JsonObject order = record(outlet, basket.getAsJsonArray("lines"), basket, str(b, "comment"), g);
        JsonObject content = new JsonObject();
        content.add("id", order.get("id"));
        content.addProperty("posOrderReference", "POS-" + str(order, "id"));
        content.add("gxpOrderReference", order.get("code"));
        content.add("total", order.get("total"));
        content.add("extraCharges", order.get("extraCharges"));
        content.add("unavailableItems", new JsonArray());
        return reply(s, op, content);
    }

    private JsonObject serviceRequest(Session s, List<String> p, JsonObject b, boolean verified) throws Exception {
        String op = verified ? "placeVerifiedGuestServiceRequestAsync" : "placeNonVerifiedGuestServiceRequestAsync";
        JsonObject outlet = outlet(s, p.get(0), op), g = verified ? guest(s, op) : nonVerified(outlet, op, b);
        JsonObject i = b.has("item") ? b.getAsJsonObject("item") : new JsonObject();
        JsonArray lines = array(line(outlet, op, "Service", str(i, "categoryItemCode"), i.has("quantity") ? i.get("quantity").getAsInt() : 1, list(i, "options"), str(i, "comment")));
        JsonObject request = record(outlet, lines, charges(s, outlet, op, lines, b), str(i, "comment"), g);
        JsonObject content = new JsonObject();
        content.addProperty("sosServiceRequestId", "SR-" + str(request, "id"));
        content.add("gxpOrderReference", request.get("code"));
        content.add("total", request.get("total"));
        return reply(s, op, content);
    }

    /** Guests who are not signed in may order where the outlet lets them, giving the details it asks for. */
    private static JsonObject nonVerified(JsonObject outlet, String op, JsonObject b) throws Refused {
        JsonObject settings = outletSettings(outlet), form = b.has("orderFormDetailsDictionary") ? b.getAsJsonObject("orderFormDetailsDictionary") : new JsonObject();
        if (!flag(settings, "allowNonVerifiedGuests")) throw new Refused(400, op, "NonVerifiedGuestsNotAllowed");
        for (JsonElement f : list(settings, "nonVerifiedGuestFields")) {
            JsonObject field = f.getAsJsonObject();
            String value = str(form, str(field, "name"));
            if (flag(field, "isMandatory") && (value == null || value.isBlank())) throw new Refused(400, op, "MissingGuestDetails");
        }
        return null;
    }

    /** One ordered item with its chosen options, at the item's own price; the line is its order-history entry. */
    private static JsonObject line(JsonObject outlet, String op, String type, String code, int quantity, JsonArray options, String comments) throws Refused {
        JsonObject item = null;
        for (JsonElement e : list(outlet, "categoryItems")) if (String.valueOf(code).equals(str(e.getAsJsonObject(), "code"))) item = e.getAsJsonObject();
        if (item == null || !type.equals(str(item, "type")) || quantity < 1) throw new Refused(400, op, "InvalidItem");
        JsonArray modifiers = new JsonArray();
        Set<String> known = new HashSet<>();
        for (JsonElement m : list(item, "modifiers")) {
            JsonObject modifier = m.getAsJsonObject();
            JsonArray chosen = new JsonArray();
            known.add(str(modifier, "code"));
            for (JsonElement o : options) {
                if (!str(modifier, "code").equals(str(o.getAsJsonObject(), "modifierCode"))) continue;
                String choice = str(o.getAsJsonObject(), "optionCode");
                JsonObject option = new JsonObject();
                if ("text".equalsIgnoreCase(str(modifier, "type"))) {
                    option.addProperty("name", choice);
                } else {
                    for (JsonElement e : list(modifier, "modifierOptions")) if (String.valueOf(choice).equals(str(e.getAsJsonObject(), "code"))) option = e.getAsJsonObject().deepCopy();
                    if (!option.has("code")) throw new Refused(400, op, "InvalidOption");
                    option.remove("posItemCode");
                }
                chosen.add(option);
            }
            int most = modifier.has("maximumQuantity") ? modifier.get("maximumQuantity").getAsInt() : 0;
            if (chosen.size() == 0 && flag(modifier, "isRequired")) throw new Refused(400, op, "MandatoryModifierMissing");
            if (most > 0 && chosen.size() > most) throw new Refused(400, op, "TooManyOptions");
            if (chosen.size() > 0) {
                JsonObject ordered = new JsonObject();
                ordered.add("code", modifier.get("code"));
                ordered.add("name", modifier.get("name"));
                ordered.add("options", chosen);
                modifiers.add(ordered);
            }
        }
        for (JsonElement o : options) if (!known.contains(str(o.getAsJsonObject(), "modifierCode"))) throw new Refused(400, op, "InvalidOption");
        JsonObject line = new JsonObject();
        for (String key : new String[]{"code", "name", "type"}) line.add(key, item.get(key));
        line.add("price", item.get("price"));
        line.addProperty("quantity", quantity);
        line.addProperty("comments", comments);
        line.add("modifiers", modifiers);
        return line;
    }

    /** A line's price with its options' surcharges. */
    private static float unit(JsonObject line) {
        float price = line.get("price").getAsFloat();
        for (JsonElement m : list(line, "modifiers")) {
            for (JsonElement o : list(m.getAsJsonObject(), "options")) if (o.getAsJsonObject().has("price")) price += o.getAsJsonObject().get("price").getAsFloat();
        }
        return price;
    }

    /** Amounts of a basket or request: items, delivery to the room, a delivery location or collection, and the outlet's extra charges; the total takes in the items and extra charges with their tax, not delivery. */
    private JsonObject charges(Session s, JsonObject outlet, String op, JsonArray lines, JsonObject b) throws Exception {
        JsonObject settings = outletSettings(outlet), c = new JsonObject();
        float items = 0, delivery = 0, flat = 0, tax = 0;
        for (JsonElement l : lines) items += unit(l.getAsJsonObject()) * l.getAsJsonObject().get("quantity").getAsInt();
        String type = String.valueOf(str(b, "deliveryType")), where = null;
        if (type.equals("Room") && flag(settings, "allowDeliverToRoom")) {
            delivery = outlet.get("deliveryCharge").getAsFloat();
            where = s.guest != null ? "Room " + str(s.guest, "roomNumber") : s.asset != null ? "Room " + str(s.asset, "roomNumber") : "Room";
        } else if (type.equals("Collection") && flag(settings, "allowCollection")) {
            where = "Collection";
        } else if (type.equals("DeliveryLocation")) {
            for (JsonElement a : list(outlet, "deliveryLocationAreas")) {
                for (JsonElement l : list(a.getAsJsonObject(), "deliveryLocations")) {
                    if (String.valueOf(str(b, "deliveryLocationCode")).equals(str(l.getAsJsonObject(), "code"))) {
                        delivery = a.getAsJsonObject().get("deliveryCharge").getAsFloat();
                        where = str(l.getAsJsonObject(), "name");
                    }
                }
            }
        }
        if (where == null) throw new Refused(400, op, "DeliveryNotAvailable");
        if ("later".equalsIgnoreCase(str(b, "deliverLater")) && !flag(settings, "allowDeliverLater")) throw new Refused(400, op, "DeliverLaterNotAllowed");
        JsonArray extras = new JsonArray();
        for (JsonElement e : list(settings, "extraCharges")) {
            JsonObject extra = e.getAsJsonObject(), charge = new JsonObject();
            float price = extra.get("price").getAsFloat(), percentage = extra.has("tax") ? extra.get("tax").getAsFloat() : 0;
            flat += price;
            tax += price * percentage / 100;
            charge.add("description", extra.get("name"));
            charge.addProperty("flat", price);
            charge.addProperty("percentage", percentage);
            charge.addProperty("price", String.format(Locale.ROOT, "%.2f", price));
            extras.add(charge);
        }
        c.addProperty("total", cents(items + flat + tax));
        c.addProperty("deliveryChargeAmount", cents(delivery));
        c.addProperty("posTaxChargeAmount", 0);
        c.addProperty("posTotalSurcharge", 0);
        c.addProperty("gxpFlatExtraCharges", cents(flat));
        c.addProperty("gxpTaxForExtraCharges", cents(tax));
        c.addProperty("deliveryLocation", where);
        c.addProperty("deliveryDateTimeUtc", utc(str(b, "deliveryDateTime"), flag(b, "isDeliveryDateTimeUtc")));
        c.add("extraCharges", extras);
        return c;
    }

    /** Keeps an order or request: in the guest's order history, or with the hotel's orders from guests not signed in. */
    private JsonObject record(JsonObject outlet, JsonArray lines, JsonObject charges, String comment, JsonObject guest) {
        int id = ++sequence;
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(id));
        order.addProperty("code", "GXP-" + id);
        order.add("outletCode", outlet.get("code"));
        order.add("outletName", outlet.get("name"));
        float total = charges.get("total").getAsFloat() + charges.get("deliveryChargeAmount").getAsFloat();
        order.addProperty("total", cents(total));
        order.add("deliveryDateTimeUtc", charges.get("deliveryDateTimeUtc"));
        order.addProperty("createdDateTimeUtc", LocalDateTime.now(ZoneOffset.UTC).format(STAMP));
        order.addProperty("guestComment", comment);
        order.add("deliveryLocation", charges.get("deliveryLocation"));
        order.addProperty("status", "Received");
        order.add("items", lines);
        order.add("extraCharges", charges.get("extraCharges"));
        order.addProperty("paid", 0);
        order.add("tax", charges.get("gxpTaxForExtraCharges"));
        order.add("serviceCharge", charges.get("gxpFlatExtraCharges"));
        order.add("deliveryCharge", charges.get("deliveryChargeAmount"));
        (guest != null ? guest.getAsJsonArray("orders") : nonVerifiedOrders).add(order);
        return order;
    }

    // ---- conversations

    private JsonObject createConversation(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        String op = "createConversation", text = str(b, "message");
        JsonObject g = guest(s, op), conversation = new JsonObject();
        if (text == null || text.isBlank()) throw new Refused(400, op, "MessageEmpty");
        String outletName = str(b, "outletCode") == null ? "Reception" : str(outlet(s, str(b, "outletCode"), op), "name");
        conversation.addProperty("code", "C-" + UUID.randomUUID().toString().substring(0, 8));
        conversation.addProperty("subject", text.length() > 40 ? text.substring(0, 40) : text);
        conversation.addProperty("outletCode", str(b, "outletCode"));
        conversation.addProperty("orderCode", str(b, "orderCode"));
        conversation.addProperty("outletName", outletName);
        conversation.addProperty("propertyCode", s.property);
        conversation.add("roomNumber", g.get("roomNumber"));
        conversation.add("guestFirstName", g.get("firstName"));
        conversation.add("guestLastName", g.get("lastName"));
        conversation.addProperty("guestLanguageCode", s.lang);
        conversation.addProperty("conversationStatus", "Open");
        conversation.addProperty("conversationType", str(b, "conversationType") == null ? "General" : str(b, "conversationType"));
        conversation.add("messages", array(message(g, s, text)));
        g.getAsJsonArray("conversations").add(conversation);
        return reply(s, op, one("conversation", conversation));
    }

    private JsonObject addMessage(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        String op = "addMessageToConversation", text = b.has("message") ? str(b.getAsJsonObject("message"), "content") : null;
        JsonObject g = guest(s, op);
        if (text == null || text.isBlank()) throw new Refused(400, op, "MessageEmpty");
        for (JsonElement c : g.getAsJsonArray("conversations")) {
            if (p.get(0).equals(str(c.getAsJsonObject(), "code"))) {
                c.getAsJsonObject().getAsJsonArray("messages").add(message(g, s, text));
                return reply(s, op, one("conversations", g.get("conversations")));
            }
        }
        throw new Refused(400, op, "ConversationNotFound");
    }

    private JsonObject markRead(Session s, List<String> p, Map<String, String> q, JsonObject b) throws Exception {
        JsonObject g = guest(s, "markMessageAsRead");
        for (JsonElement c : g.getAsJsonArray("conversations")) {
            for (JsonElement m : list(c.getAsJsonObject(), "messages")) {
                if (p.get(0).equals(str(m.getAsJsonObject(), "code"))) {
                    m.getAsJsonObject().addProperty("isRead", true);
                    return reply(s, "markMessageAsRead", null);
                }
            }
        }
        throw new Refused(400, "markMessageAsRead", "MessageNotFound");
    }

    private static JsonObject message(JsonObject g, Session s, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("code", "M-" + UUID.randomUUID().toString().substring(0, 8));
        m.addProperty("createDate", LocalDateTime.now(ZoneOffset.UTC).format(STAMP));
        m.addProperty("isRead", true);
        m.addProperty("messageType", "guest");
        m.addProperty("content", text);
        m.add("firstName", g.get("firstName"));
        m.add("lastName", g.get("lastName"));
        m.addProperty("languageCode", s.lang);
        return m;
    }

    // ---- the data folder

    /** A data file as written, or its draft copy for draft sessions, in the session's language. */
    private JsonObject read(String name, Session s) throws IOException {
        Path draft = data.resolve("draft").resolve(name);
        JsonObject raw = s.draft && Files.exists(draft) ? parse(draft) : file(name);
        return localize(raw, s.lang, languages(), defaultLanguage()).getAsJsonObject();
    }

    private JsonObject file(String name) throws IOException {
        return parse(data.resolve(name));
    }

    private static JsonObject parse(Path path) throws IOException {
        return JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Drops the notes ("_" keys) and turns each value given per language, {"en": .., "es": ..}, into the one for lang;
     * {server} in a text stands for this server's address. languages are the property's codes, fallback its default.
     */
    private JsonElement localize(JsonElement e, String lang, List<String> languages, String fallback) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{server}")) {
            return new JsonPrimitive(e.getAsString().replace("{server}", "http://127.0.0.1:" + port() + "/"));
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement i : e.getAsJsonArray()) out.add(localize(i, lang, languages, fallback));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            if (!f.getKey().startsWith("_")) out.add(f.getKey(), localize(f.getValue(), lang, languages, fallback));
        }
        if (out.size() == 0 || !languages.containsAll(out.keySet())) return out;
        return out.has(lang) ? out.get(lang) : out.get(fallback);
    }

    private List<String> languages() throws IOException {
        List<String> codes = new ArrayList<>();
        for (JsonElement l : list(file("settings.json"), "languages")) codes.add(str(l.getAsJsonObject(), "code"));
        return codes;
    }

    private String defaultLanguage() throws IOException {
        for (JsonElement l : list(file("settings.json"), "languages")) {
            if (flag(l.getAsJsonObject(), "isDefault")) return str(l.getAsJsonObject(), "code");
        }
        return languages().get(0);
    }

    private ZoneId zone() throws IOException {
        return ZoneId.of(file("settings.json").getAsJsonObject("property").get("timezone").getAsString());
    }

    /** A delivery time in UTC; a time not marked UTC is the hotel's local time. */
    private String utc(String dateTime, boolean isUtc) throws IOException {
        try {
            LocalDateTime t = LocalDateTime.parse(dateTime.replace("Z", ""));
            return (isUtc ? t : t.atZone(zone()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime()).format(STAMP);
        } catch (RuntimeException e) {
            return LocalDateTime.now(ZoneOffset.UTC).format(STAMP);
        }
    }

    // ---- JSON helpers

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonArray list(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value == null ? JsonNull.INSTANCE : value);
        return o;
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static float cents(float amount) {
        return Math.round(amount * 100) / 100f;
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
