/*
 * Stand-in for the app's backend API, part two: the in-memory data and endpoint logic that
 * BackendServer (the real server cannot be had) serves over HTTP, loaded from seed.json.
 */
package backendstub;

import com.google.gson.*;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * In-memory data of the backend stand-in and the logic of every endpoint. Each seed section
 * (users, news, festivals, notifications, ...) becomes a list of JSON objects; all calls are
 * serialized through {@link #call}. Passwords are kept in plain text: this is a test stand-in.
 *
 * Notifications: seed entries with token "*" are templates; the first time a device token is seen
 * (notifications, main, delete_all_notification) it gets its own copies, which it can then read
 * and delete. Listing marks them read, so the badge of "main" drops to 0 afterwards.
 */
final class Store {
    static final int PAGE_SIZE = 3;
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> HIDDEN = Set.of("password", "token");
    private static final Comparator<JsonObject> NEWEST = Comparator
            .comparing((JsonObject o) -> str(o, "created_at")).thenComparingInt(o -> num(o, "id")).reversed();

    /** Request parameters; every one is optional, absent reads as "". */
    record Req(Map<String, String> params) {
        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return !get(key).trim().isEmpty();
        }

        int integer(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private final Map<String, List<JsonObject>> data = new HashMap<>();
    private final JsonObject settings;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<String> seededTokens = new HashSet<>();
    private final Map<String, Set<String>> reads = new HashMap<>(); // user_id -> {"news:5", "song:3"}

    Store(Path seedFile) throws IOException {
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(seedFile, UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        LocalDate today = LocalDate.now();
        for (Map.Entry<String, JsonElement> section : seed.entrySet()) {
            if (!section.getValue().isJsonArray()) continue;
            List<JsonObject> items = list(section.getKey());
            for (JsonElement el : section.getValue().getAsJsonArray()) {
                JsonObject o = el.getAsJsonObject();
                if (o.has("days_from_today")) { // relative seed date → absolute, computed at load
                    LocalTime time = LocalTime.parse(o.has("time") ? o.get("time").getAsString() : "12:00:00");
                    String when = today.plusDays(o.get("days_from_today").getAsLong()).atTime(time).format(FMT);
                    o.addProperty(section.getKey().equals("festivals") ? "festival_date" : "created_at", when);
                    o.remove("days_from_today");
                    o.remove("time");
                }
                if (o.has("created_at") && !o.has("updated_at")) o.add("updated_at", o.get("created_at"));
                items.add(o);
            }
        }
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** Answers one call; null means unknown endpoint (HTTP 404). */
    synchronized JsonObject call(String endpoint, Req r) {
        return switch (endpoint) {
            case "register" -> register(r);
            case "login" -> login(r);
            case "update_profile" -> updateProfile(r);
            case "update_password" -> updatePassword(r);
            case "change_password" -> changePassword(r);
            case "forget_password" -> forgetPassword(r);
            case "main" -> main(r);
            case "news" -> withArray("news", list("news_categories"));
            case "news_categories" -> newsList(r);
            case "news_details" -> newsDetails(r);
            case "songs_stories" -> songsList(r);
            case "song_story_details" -> songDetails(r);
            case "peoples" -> peopleList(r);
            case "people_details" -> detail(r, "peoples", "id", "peoples", "person");
            case "wesoom_deyar" -> wesoomList(r);
            case "wesoom_deyar_details" -> viewed(detail(r, "wesoom_deyar", "wesoom_deyar_id", "wesoom_deyar", "item"), "wesoom_deyar");
            case "maweroth_elcoreichat" -> mawerothList(r);
            case "maweroth_elcoreichat_details" -> viewed(detail(r, "maweroth_elcoreichat", "maweroth_elcoreichat_id", "maweroth_elcoreichat", "item"),
                    "maweroth_elcoreichat");
            case "departments" -> departments(r);
            case "department_images" -> paged(r, "images", select("images", "department_id", r.get("department_id")), Store::pub);
            case "department_videos" -> paged(r, "videos", select("videos", "department_id", r.get("department_id")), Store::pub);
            case "image_details" -> imageDetails(r);
            case "intro" -> fromSettings("about", "about");
            case "sheikh_elqabila" -> fromSettings("shiekh", "shiekh");
            case "coreichat_parts" -> fromSettings("coreichat_parts", "coreichat_parts");
            case "festival_banners" -> festivalBanners();
            case "day_festivals" -> withArray("festivals", dayFestivals());
            case "all_festivals" -> paged(r, "festivals", byDate(list("festivals")), Store::pub);
            case "all_events" -> withArray("events", byDate(list("festivals")));
            case "get_festival" -> detail(r, "festivals", "festival_id", "festival", "event");
            case "add_festival" -> addFestival(r);
            case "cities" -> withArray("cities", list("cities"));
            case "subscribe" -> subscribe(r);
            case "partners" -> partners(r);
            case "add_news" -> addNews(r);
            case "notifications" -> notifications(r);
            case "delete_notification" -> deleteNotification(r);
            case "delete_all_notification" -> deleteAllNotifications(r);
            case "update_device_token" -> updateDeviceToken(r);
            default -> null;
        };
    }

    // ------------------------------------------------------------------ users

    private JsonObject register(Req r) {
        String email = r.get("email").trim();
        if (email.isEmpty() || r.get("password").isEmpty())
            return fail(errors("required", "email and password are required"));
        if (userByEmail(email) != null) return fail(errors("email", "The email has already been taken."));
        JsonObject u = obj("id", nextId("users"), "username", r.get("username").trim(), "email", email,
                "password", r.get("password"), "phone", r.get("phone").trim(), "created_at", now(), "updated_at", now());
        list("users").add(u);
        rememberDevice(r.get("device_token"), r.get("device_type"), num(u, "id"));
        return obj("success", 1, "user_id", num(u, "id"), "user", userView(u));
    }

    private JsonObject login(Req r) {
        JsonObject u = userByEmail(r.get("email").trim());
        if (u == null || !str(u, "password").equals(r.get("password")))
            return fail("البريد الإلكتروني أو كلمة المرور خطأ");
        rememberDevice(r.get("device_token"), r.get("device_type"), num(u, "id"));
        return obj("success", 1, "user", userView(u));
    }

    private JsonObject updateProfile(Req r) {
        JsonObject u = find("users", r.get("user_id"));
        if (u == null) return fail("user not found");
        String email = r.get("email").trim();
        JsonObject owner = email.isEmpty() ? null : userByEmail(email);
        if (owner != null && owner != u) return fail(errors("email", "The email has already been taken."));
        if (!email.isEmpty()) u.addProperty("email", email);
        if (r.has("username")) u.addProperty("username", r.get("username").trim());
        if (r.has("phone")) u.addProperty("phone", r.get("phone").trim());
        u.addProperty("updated_at", now());
        return obj("success", 1, "user", userView(u));
    }

    private JsonObject updatePassword(Req r) {
        JsonObject u = find("users", r.get("user_id"));
        if (u == null) return fail("user not found");
        if (!str(u, "password").equals(r.get("old_password"))) return fail("old password is wrong");
        return setPassword(u, r);
    }

    private JsonObject changePassword(Req r) {
        JsonObject u = userByEmail(r.get("email").trim());
        return u == null ? fail("no user with this email") : setPassword(u, r);
    }

    private JsonObject setPassword(JsonObject u, Req r) {
        String password = r.get("password");
        if (password.isEmpty()) return fail("password is required");
        if (r.params().containsKey("cpassword") && !password.equals(r.get("cpassword")))
            return fail("password confirmation does not match");
        u.addProperty("password", password);
        u.addProperty("updated_at", now());
        return ok();
    }

    private JsonObject forgetPassword(Req r) {
        if (userByEmail(r.get("email").trim()) == null) return fail("هذا البريد الإلكتروني غير مسجل");
        return obj("success", 1, "msg", "تم التحقق من البريد الإلكتروني، يمكنك الآن تعيين كلمة مرور جديدة");
    }

    private JsonObject userByEmail(String email) {
        if (email.isEmpty()) return null;
        for (JsonObject u : list("users")) if (str(u, "email").equalsIgnoreCase(email)) return u;
        return null;
    }

    private static JsonObject userView(JsonObject u) {
        JsonObject v = pub(u);
        v.addProperty("user_id", num(u, "id"));
        return v;
    }

    // ------------------------------------------------------------------ home, news, songs, people, heritage

    private JsonObject main(Req r) {
        int badge = 0;
        for (JsonObject n : notificationsOf(r.get("token"))) if (num(n, "read") == 0) badge++;
        return obj("success", 1, "badge", badge, "banner", settings.has("banner") ? settings.get("banner").getAsString() : "",
                "social", settings.has("social") ? settings.get("social").deepCopy() : new JsonObject());
    }

    private JsonObject newsList(Req r) {
        String user = r.get("user_id").trim();
        return paged(r, "news", sorted(select("news", "cat_id", r.get("cat_id")), NEWEST), o -> flagged(o, user, "news"));
    }

    private JsonObject newsDetails(Req r) {
        JsonObject n = find("news", r.get("news_id"));
        if (n == null) return fail("news not found");
        return readItem(n, r.get("user_id").trim(), "news", "news");
    }

    private JsonObject songsList(Req r) {
        String user = r.get("user_id").trim();
        return paged(r, "stories", sorted(select("songs_stories", "type", r.get("type")), NEWEST), o -> flagged(o, user, "song"));
    }

    private JsonObject songDetails(Req r) {
        JsonObject s = find("songs_stories", r.get("id"));
        if (s == null || (r.has("type") && !str(s, "type").equals(r.get("type").trim()))) return fail("item not found");
        return readItem(s, r.get("user_id").trim(), "song", "story");
    }

    /** Counts a view, answers the item with its flag as it was, then marks it read by the user. */
    private JsonObject readItem(JsonObject item, String user, String kind, String key) {
        item.addProperty("views", num(item, "views") + 1);
        JsonObject out = obj("success", 1, key, flagged(item, user, kind));
        if (!user.isEmpty()) reads.computeIfAbsent(user, k -> new HashSet<>()).add(kind + ":" + num(item, "id"));
        return out;
    }

    /** flag 1 = new (not yet opened by this user; always 1 when no user is given), 0 = already read. */
    private JsonObject flagged(JsonObject item, String user, String kind) {
        JsonObject v = pub(item);
        boolean read = !user.isEmpty() && reads.getOrDefault(user, Set.of()).contains(kind + ":" + num(item, "id"));
        v.addProperty("flag", read ? 0 : 1);
        return v;
    }

    private JsonObject peopleList(Req r) {
        return paged(r, "peoples", select("peoples", "type", r.get("type")), Store::pub);
    }

    private JsonObject wesoomList(Req r) {
        return paged(r, "wesoom_deyar", sorted(select("wesoom_deyar", "type", r.get("type")), NEWEST), Store::pub);
    }

    private JsonObject mawerothList(Req r) {
        return paged(r, "maweroth_elcoreichat", sorted(list("maweroth_elcoreichat"), NEWEST), Store::pub);
    }

    /** Generic "look up by id" detail: {"success":1, key: item}. */
    private JsonObject detail(Req r, String section, String idParam, String key, String what) {
        JsonObject item = find(section, r.get(idParam));
        return item == null ? fail(what + " not found") : obj("success", 1, key, pub(item));
    }

    private JsonObject viewed(JsonObject answer, String section) {
        if (num(answer, "success") == 1) {
            JsonObject item = find(section, str(answer.getAsJsonObject(section), "id"));
            item.addProperty("views", num(item, "views") + 1);
        }
        return answer;
    }

    private JsonObject fromSettings(String settingsKey, String key) {
        return settings.has(settingsKey) ? obj("success", 1, key, settings.get(settingsKey).deepCopy()) : fail("not available");
    }

    // ------------------------------------------------------------------ image / video library

    private JsonObject departments(Req r) {
        String type = r.get("type").trim().toLowerCase();
        String wanted = type.equals("video") ? "viedo" : type; // the app spells it "viedo"
        JsonArray arr = new JsonArray();
        for (JsonObject d : select("departments", "type", wanted)) arr.add(obj("id", num(d, "id"), "title", str(d, "title"), "type", str(d, "type"), "image", str(d, "image")));
        return obj("success", 1, "departments", arr);
    }

    private JsonObject imageDetails(Req r) {
        JsonObject img = find("images", r.get("image_id"));
        if (img == null) return fail("image not found");
        JsonArray banners = new JsonArray();
        for (JsonObject b : list("image_banners")) banners.add(pub(b));
        int active = settings.has("image_banners_active") ? settings.get("image_banners_active").getAsInt() : 1;
        return obj("success", 1, "image_url", "", "banners_url", "", "active", active, "banners", banners, "image_details", pub(img));
    }

    // ------------------------------------------------------------------ events

    private JsonObject festivalBanners() {
        JsonArray arr = new JsonArray();
        for (JsonObject b : list("festival_banners")) if (!b.has("active") || num(b, "active") == 1) arr.add(pub(b));
        return obj("success", 1, "active", arr.isEmpty() ? 0 : 1, "banners", arr);
    }

    private List<JsonObject> dayFestivals() {
        String today = LocalDate.now().toString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : byDate(list("festivals"))) if (str(f, "festival_date").startsWith(today)) out.add(f);
        return out;
    }

    private JsonObject addFestival(Req r) {
        if (!r.has("title")) return fail("title is required");
        String date = r.get("festival_date").trim();
        try {
            LocalDateTime.parse(date, FMT);
        } catch (DateTimeParseException e) {
            return fail("festival_date must be yyyy-MM-dd HH:mm:ss");
        }
        String image = saveImage("festival", r.get("image"));
        if (image == null) return fail("image is not valid Base64");
        JsonObject f = obj("id", nextId("festivals"), "title", r.get("title").trim(), "description", r.get("description").trim(),
                "festival_date", date, "image", image, "phone", r.get("phone").trim(), "user_id", r.get("user_id").trim(),
                "created_at", now(), "updated_at", now());
        list("festivals").add(f);
        return created(f);
    }

    private static List<JsonObject> byDate(List<JsonObject> items) {
        return sorted(items, Comparator.comparing((JsonObject o) -> str(o, "festival_date")).thenComparingInt(o -> num(o, "id")));
    }

    // ------------------------------------------------------------------ subscription, partners, add news

    private JsonObject subscribe(Req r) {
        if (!r.has("name")) return fail("name is required");
        JsonObject city = find("cities", r.get("country"));
        if (r.has("country") && city == null) return fail("unknown city");
        JsonObject s = obj("id", nextId("subscriptions"), "name", r.get("name").trim(), "country", r.get("country").trim(),
                "city", str(city, "name"), "phone", r.get("phone").trim(), "user_id", r.get("user_id").trim(), "created_at", now());
        list("subscriptions").add(s);
        return created(s);
    }

    private JsonObject partners(Req r) {
        JsonObject out = paged(r, "all_partners", list("partners"), Store::pub);
        out.add("allPartners", out.get("all_partners")); // getter name is getAllPartners(): send both spellings
        return out;
    }

    private JsonObject addNews(Req r) {
        JsonObject category = find("news_categories", r.get("depart_id"));
        if (category == null) return fail("unknown news department");
        if (!r.has("title")) return fail("title is required");
        String image = saveImage("news", r.get("image"));
        if (image == null) return fail("image is not valid Base64");
        JsonObject n = obj("id", nextId("news"), "cat_id", num(category, "id"), "title", r.get("title").trim(),
                "details", r.get("details").trim(), "image", image, "phone", r.get("phone").trim(),
                "user_id", r.get("user_id").trim(), "views", 0, "created_at", now(), "updated_at", now());
        list("news").add(n);
        return created(n);
    }

    /** Decodes the Base64 image, keeps the bytes under a new file name; "" if none, null if invalid. */
    private String saveImage(String prefix, String base64) {
        String b64 = base64.trim();
        if (b64.startsWith("data:") && b64.contains(",")) b64 = b64.substring(b64.indexOf(',') + 1);
        if (b64.isEmpty()) return "";
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b64.replace(' ', '+')); // '+' may arrive un-encoded
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) return null;
        String name = prefix + "_" + (uploads.size() + 1) + "_" + System.currentTimeMillis() + ".jpg";
        uploads.put(name, bytes);
        return name;
    }

    // ------------------------------------------------------------------ notifications, device tokens

    /** The device's notifications, oldest first (the app shows the list reversed, newest on top); a token seen for the first time gets the "*" templates. */
    private List<JsonObject> notificationsOf(String token) {
        if (token.equals("*")) return List.of(); // "*" marks the templates, it is not a device
        if (seededTokens.add(token)) {
            for (JsonObject t : List.copyOf(filter("notifications", "token", "*"))) {
                JsonObject c = t.deepCopy();
                c.addProperty("id", nextId("notifications"));
                c.addProperty("token", token);
                c.addProperty("token_id", deviceId(token));
                list("notifications").add(c);
            }
        }
        return sorted(filter("notifications", "token", token), NEWEST.reversed());
    }

    private JsonObject notifications(Req r) {
        List<JsonObject> mine = notificationsOf(r.get("token"));
        JsonArray arr = new JsonArray();
        for (JsonObject n : mine) arr.add(pub(n));
        for (JsonObject n : mine) n.addProperty("read", 1); // seen now: no longer counted in the badge
        return obj("success", 1, "image_url", "", "notifications", arr);
    }

    private JsonObject deleteNotification(Req r) {
        String id = r.get("notification_id").trim(), token = r.get("token");
        boolean removed = !id.isEmpty() && list("notifications").removeIf(n -> !str(n, "token").equals("*")
                && str(n, "id").equals(id) && (!r.params().containsKey("token") || str(n, "token").equals(token)));
        return removed ? ok() : fail("notification not found");
    }

    private JsonObject deleteAllNotifications(Req r) {
        String token = r.get("token");
        seededTokens.add(token); // templates must not come back for this device
        int before = list("notifications").size();
        list("notifications").removeIf(n -> str(n, "token").equals(token));
        return obj("success", 1, "deleted", before - list("notifications").size());
    }

    private JsonObject updateDeviceToken(Req r) {
        String token = r.get("device_token").trim();
        JsonObject rec = find("device_tokens", r.get("id"));
        if (rec == null && !token.isEmpty()) rec = first(filter("device_tokens", "device_token", token));
        if (rec == null) {
            if (token.isEmpty()) return fail("device_token is required");
            rec = obj("id", nextId("device_tokens"), "created_at", now());
            list("device_tokens").add(rec);
        }
        String old = str(rec, "device_token");
        if (!token.isEmpty() && !token.equals(old)) {
            if (!old.isEmpty() && !seededTokens.contains(token)) { // the device's notifications follow its new token
                for (JsonObject n : filter("notifications", "token", old)) n.addProperty("token", token);
                if (seededTokens.remove(old)) seededTokens.add(token);
            }
            rec.addProperty("device_token", token);
        }
        if (r.has("device_type")) rec.addProperty("device_type", r.get("device_type").trim());
        rec.addProperty("updated_at", now());
        for (JsonObject n : filter("notifications", "token", str(rec, "device_token"))) n.addProperty("token_id", num(rec, "id"));
        return obj("success", 1, "id", num(rec, "id"));
    }

    /** Login/register with a device token: keep (or create) its record and link it to the user. */
    private void rememberDevice(String token, String type, int userId) {
        if (token.trim().isEmpty()) return;
        JsonObject rec = first(filter("device_tokens", "device_token", token.trim()));
        if (rec == null) {
            rec = obj("id", nextId("device_tokens"), "device_token", token.trim(), "created_at", now());
            list("device_tokens").add(rec);
        }
        rec.addProperty("device_type", type.trim());
        rec.addProperty("user_id", userId);
    }

    private int deviceId(String token) {
        JsonObject rec = first(filter("device_tokens", "device_token", token));
        return rec == null ? 0 : num(rec, "id");
    }

    // ------------------------------------------------------------------ helpers

    private List<JsonObject> list(String section) {
        return data.computeIfAbsent(section, k -> new ArrayList<>());
    }

    /** Items whose key equals value exactly. */
    private List<JsonObject> filter(String section, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(section)) if (str(o, key).equals(value)) out.add(o);
        return out;
    }

    /** Like filter, but a blank value (parameter not sent) selects everything. */
    private List<JsonObject> select(String section, String key, String value) {
        return value.trim().isEmpty() ? new ArrayList<>(list(section)) : filter(section, key, value.trim());
    }

    private JsonObject find(String section, String id) {
        return id.trim().isEmpty() ? null : first(filter(section, "id", id.trim()));
    }

    private static JsonObject first(List<JsonObject> items) {
        return items.isEmpty() ? null : items.get(0);
    }

    private int nextId(String section) {
        int max = 0;
        for (JsonObject o : list(section)) max = Math.max(max, num(o, "id"));
        return max + 1;
    }

    /** {"success":1, key: {"data":[...], "current_page", "last_page", "per_page", "total"}}; past the end = empty data. */
    private static JsonObject paged(Req r, String key, List<JsonObject> items, Function<JsonObject, JsonObject> view) {
        int total = items.size(), last = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.max(1, r.integer("page", 1));
        int from = (int) Math.min(total, (long) (page - 1) * PAGE_SIZE), to = Math.min(total, from + PAGE_SIZE);
        JsonArray arr = new JsonArray();
        for (JsonObject o : items.subList(from, to)) arr.add(view.apply(o));
        return obj("success", 1, key, obj("current_page", page, "last_page", last, "per_page", PAGE_SIZE, "total", total, "data", arr));
    }

    private static JsonObject withArray(String key, List<JsonObject> items) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : items) arr.add(pub(o));
        return obj("success", 1, key, arr);
    }

    private static List<JsonObject> sorted(List<JsonObject> items, Comparator<JsonObject> order) {
        List<JsonObject> copy = new ArrayList<>(items);
        copy.sort(order);
        return copy;
    }

    /** Public copy of an item (no password, no raw token). */
    private static JsonObject pub(JsonObject o) {
        JsonObject v = o.deepCopy();
        for (String k : HIDDEN) v.remove(k);
        return v;
    }

    private static JsonObject created(JsonObject item) {
        return obj("success", 1, "id", num(item, "id"), "image", str(item, "image"));
    }

    private static JsonObject ok() {
        return obj("success", 1);
    }

    private static JsonObject fail(Object msg) {
        return obj("success", 0, "msg", msg);
    }

    /** Laravel-style validation message: {"field":["text"]}. */
    private static JsonObject errors(String field, String text) {
        JsonArray arr = new JsonArray();
        arr.add(text);
        return obj(field, arr);
    }

    /** obj("k1", v1, "k2", v2, ...): numbers stay numbers, JSON values are nested, anything else is a string. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            String k = (String) keysAndValues[i];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Number n) o.addProperty(k, n);
            else o.addProperty(k, String.valueOf(v));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(FMT);
    }
}
