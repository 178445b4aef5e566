// Stands in for the app's backend: the in-memory store, the seed it starts from, and the JSON
// shapes shared by several endpoints.
package backend;

import backend.BackendServer.ApiError;
import com.google.gson.*;

import java.io.*;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.*;
import java.util.stream.Collectors;

final class Store {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    // ---------------------------------------------------------------- what it keeps

    static final class User {
        String id, type, userCode, phone, pwdHash = "", nickName = "", name = "", avatar = "", sex = "",
                birthday = "", idCard = "", districtCode = "", status = "1", openId = "", qqid = "", wxid = "",
                roles = "", industryId = "", referrer = "", company = "", deptId = "", deptName = "",
                createDate, updateDate;
        boolean mustChangePwd;

        boolean isPolice() {
            return "police".equals(type);
        }

        String displayName() {
            return !nickName.isEmpty() ? nickName : !name.isEmpty() ? name : userCode;
        }
    }

    /** status "0" the messenger applied, "1" bound, "2" rejected/declined, "3" the officer invited, no answer yet. */
    static final class Binding {
        String id, messengerId, policeId, status, createType, bz = "", reason = "", reviewer = "", auditTime = "",
                createDate, updateDate;
    }

    static final class QrCode {
        String codeInfo, ownerId, kind, createDate;
        long expiresAt;
    }

    static final class StoredFile {
        String id, name, fullPath, ownerId, contentType;
        byte[] bytes;
    }

    /** A report. approvalStatus: 1 first review, 2 returned, 3 voided, 4 adopted, 5 reported, 6 second review. */
    static final class Event {
        String id, messengerId, taskId = "", content, lat, lng, address, city, district, street, reportDate,
                createDate, event = "", eventCode = "", eventGroup = "", eventPerson = "", eventPlace = "",
                eventTime = "", eventGood = "", type = "", typeName = "", reason = "";
        int approvalStatus;
        boolean awarded;
        List<String> fileIds = new ArrayList<>();
    }

    record Record(String eventId, int operate, String name, String reason, String createDate) {
    }

    static final class LinePoint {
        String id, lineId, taskId, latitude, longitude, sequence, createDate;
    }

    static final class Task {
        String id, title, content, type, urgentLevel, createDate, startTime, endTime;
        long endMillis;
        List<LinePoint> points = new ArrayList<>();
        List<String> fileIds = new ArrayList<>();
    }

    record Receipt(String id, String taskId, String userId, String createDate) {
    }

    static final class Line {
        String id, taskId, userId, createDate;
        float speed, mileage;
        long timeLength;
        List<LinePoint> points = new ArrayList<>();
    }

    record Sign(String id, String userId, String signDate, String createDate) {
    }

    record Score(String id, String userId, String name, int score, String createDate) {
    }

    record News(String id, String category, String title, String titleImg, String createDate, int readCount, boolean recommend) {
    }

    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, Binding> bindings = new ConcurrentHashMap<>();
    final Map<String, QrCode> qrCodes = new ConcurrentHashMap<>();
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    final Map<String, Event> events = new ConcurrentHashMap<>();
    final List<Record> records = new CopyOnWriteArrayList<>();
    final Map<String, Task> tasks = new ConcurrentHashMap<>();
    final Map<String, Receipt> receipts = new ConcurrentHashMap<>();
    final Map<String, Line> lines = new ConcurrentHashMap<>();
    final Map<String, Sign> signs = new ConcurrentHashMap<>();
    final Map<String, Score> scores = new ConcurrentHashMap<>();
    final Map<String, News> news = new ConcurrentHashMap<>();
    final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);

    // seeded lists and settings that nothing changes
    JsonArray districts, industries, tabbars, dictList;
    JsonObject categories, version;
    int signScore, adoptScore;

    String newId() {
        return Long.toString(ids.incrementAndGet());
    }

    static long idOf(String id) {
        return Long.parseLong(id);
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    // ---------------------------------------------------------------- seed

    static Store seeded() {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not found next to backend.BackendServer");
            Store s = new Store();
            s.load(BackendServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class));
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void load(JsonObject seed) throws IOException {
        districts = seed.getAsJsonArray("districts");
        industries = seed.getAsJsonArray("industries");
        tabbars = seed.getAsJsonArray("tabbars");
        categories = seed.getAsJsonObject("categories");
        dictList = seed.getAsJsonArray("dictList");
        version = seed.getAsJsonObject("appVersion");
        // The update package is a file beside the seed, stored and served like an upload under the url the version answer gives.
        try (InputStream apk = BackendServer.class.getResourceAsStream(version.get("url").getAsString())) {
            version.addProperty("url", addFile(null, version.get("url").getAsString(), apk.readAllBytes()).fullPath);
        }
        signScore = seed.get("signScore").getAsInt();
        adoptScore = seed.get("adoptScore").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("users")) { // keys as the User fields, plus the plain password
            User u = BackendServer.GSON.fromJson(e, User.class);
            u.id = newId();
            u.pwdHash = Auth.hash(str(e.getAsJsonObject(), "password"));
            u.createDate = u.updateDate = now();
            users.put(u.id, u);
        }
        LocalDateTime start = LocalDateTime.now().withSecond(0).withNano(0);
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject o = e.getAsJsonObject();
            Task t = new Task();
            t.id = newId();
            t.title = str(o, "title");
            t.content = str(o, "content");
            t.type = str(o, "type");
            t.urgentLevel = str(o, "urgentLevel");
            LocalDateTime to = start.plusDays(o.get("endDays").getAsLong());
            t.createDate = t.startTime = start.plusDays(o.get("startDays").getAsLong()).format(DATE_TIME);
            t.endTime = to.format(DATE_TIME);
            t.endMillis = to.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            for (JsonElement p : o.getAsJsonArray("points")) {
                LinePoint lp = new LinePoint();
                lp.id = newId();
                lp.taskId = lp.lineId = t.id;
                lp.latitude = p.getAsJsonArray().get(0).getAsString();
                lp.longitude = p.getAsJsonArray().get(1).getAsString();
                lp.sequence = Integer.toString(t.points.size());
                lp.createDate = t.createDate;
                t.points.add(lp);
            }
            tasks.put(t.id, t);
        }
        byte[] coverPng = Base64.getDecoder().decode(str(seed, "newsCover"));
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject o = e.getAsJsonObject();
            String id = newId();
            String cover = addFile(null, "news-" + id + ".png", coverPng).fullPath;
            news.put(id, new News(id, str(o, "category"), str(o, "title"), cover, str(o, "createDate"), o.has("readCount") ? o.get("readCount").getAsInt() : 0,
                    o.has("recommend") && o.get("recommend").getAsBoolean()));
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---------------------------------------------------------------- lookups

    /** Stores the bytes; fullPath = files/<id><the name's extension>, served back by GET /<fullPath>. */
    StoredFile addFile(String ownerId, String name, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.id = newId();
        f.name = name == null ? "" : name;
        f.ownerId = ownerId;
        f.bytes = bytes;
        int dot = f.name.lastIndexOf('.');
        String ext = dot > Math.max(f.name.lastIndexOf('/'), f.name.lastIndexOf('\\')) ? f.name.substring(dot).toLowerCase() : "";
        f.fullPath = "files/" + f.id + ext;
        String guessed = URLConnection.guessContentTypeFromName(f.fullPath);
        f.contentType = guessed != null ? guessed : "application/octet-stream";
        files.put(f.id, f);
        return f;
    }

    StoredFile fileByPath(String fullPath) {
        return files.values().stream().filter(f -> f.fullPath.equals(fullPath)).findFirst().orElse(null);
    }

    User userByPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    User policeByNo(String policeNo) {
        return users.values().stream().filter(u -> u.isPolice() && policeNo.equals(u.userCode)).findFirst().orElse(null);
    }

    /** The messenger's binding with status "1", or null. */
    Binding boundOf(String messengerId) {
        return bindings.values().stream().filter(b -> b.messengerId.equals(messengerId) && "1".equals(b.status))
                .findFirst().orElse(null);
    }

    /** The officer the messenger is bound to, or null. */
    User officerOf(String messengerId) {
        Binding b = boundOf(messengerId);
        return b == null ? null : users.get(b.policeId);
    }

    /** The newest binding record matching the filter, or null. */
    Binding latest(Predicate<Binding> which) {
        return bindings.values().stream().filter(which).max(Comparator.comparingLong(b -> idOf(b.id))).orElse(null);
    }

    List<Event> eventsOf(String userId) {
        return events.values().stream().filter(e -> e.messengerId.equals(userId)).collect(Collectors.toList());
    }

    String districtName(String code) {
        for (JsonElement d : districts) {
            if (d.getAsJsonObject().get("code").getAsString().equals(code)) return d.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    int scoreOf(String userId) {
        return scores.values().stream().filter(s -> s.userId().equals(userId)).mapToInt(Score::score).sum();
    }

    void addScore(String userId, String name, int score) {
        String id = newId();
        scores.put(id, new Score(id, userId, name, score, now()));
    }

    // ---------------------------------------------------------------- shared JSON shapes

    /** An ordered JSON object from key/value pairs (null values are left out of the JSON). */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Page<T>: {current, size, total, pages, records, orders, hitCount, searchCount}; current is 1-based. */
    static Map<String, Object> page(List<?> all, Req r) {
        int current = Math.max(1, r.intOr("current", 1)), size = Math.max(1, r.intOr("size", 10));
        int from = Math.min(all.size(), (current - 1) * size), to = Math.min(all.size(), from + size);
        return obj("current", current, "size", size, "total", all.size(), "pages", (all.size() + size - 1) / size,
                "records", new ArrayList<>(all.subList(from, to)), "orders", List.of(), "hitCount", false, "searchCount", true);
    }

    /** Keeps the rows whose text contains the request's "query" (every row when it is blank). */
    static <T> Predicate<T> matches(Req r, Function<T, String> text) {
        String q = r.opt("query");
        return t -> q.isEmpty() || text.apply(t).contains(q);
    }

    /** UserBean: the account as the app stores it after login; a null token is left out. */
    Map<String, Object> userView(User u, String token, String refreshToken) {
        return obj("id", u.id, "token", token, "refreshToken", refreshToken, "type", u.type, "extra", u.roles,
                "userCode", u.userCode, "nickName", u.nickName, "name", u.name, "phone", u.phone, "avatar", u.avatar,
                "sex", sexName(u.sex), "birthday", u.birthday, "idCard", u.idCard, "districtCode", u.districtCode,
                "status", u.status, "openId", u.openId, "qqid", u.qqid, "wxid", u.wxid, "score", scoreOf(u.id),
                // the app only tests it for blank: a marker, never the password
                "password", u.pwdHash.isEmpty() ? "" : "******");
    }

    /** The app sends sex as "1"/"0" and shows what comes back ("男"/"女", UpdateGenderActivity). */
    static String sexName(String sex) {
        return "1".equals(sex) ? "男" : "0".equals(sex) ? "女" : sex;
    }

    /**
     * MessengerBean; bz is the remark the viewing officer keeps on the binding. userId and company are those
     * of the officer the messenger is bound to ("" when unbound), as the report details read them.
     */
    Map<String, Object> messengerView(User u, String viewerId) {
        List<Event> evs = eventsOf(u.id);
        Binding b = boundOf(u.id);
        User officer = b == null ? null : users.get(b.policeId);
        return obj("id", u.id, "userId", officer == null ? "" : officer.id, "userCode", u.userCode, "username", u.userCode,
                "nickName", u.nickName, "name", u.name, "phone", u.phone, "avatar", u.avatar, "sex", sexName(u.sex), "birthday", u.birthday,
                "idCard", u.idCard, "district", districtName(u.districtCode), "districtCode", u.districtCode,
                "company", officer == null ? "" : officer.company, "deptId", u.deptId, "deptName", u.deptName,
                "currAddress", "", "type", u.type, "status", u.status,
                "bz", b != null && b.policeId.equals(viewerId) ? b.bz : "", "qqid", u.qqid, "wxid", u.wxid,
                "createDate", u.createDate, "updateDate", u.updateDate, "reportCount", evs.size(),
                "acceptCount", (int) evs.stream().filter(e -> e.approvalStatus == 4).count(),
                "awardCount", (int) evs.stream().filter(e -> e.awarded).count(), "score", scoreOf(u.id),
                "delFlag", 0, "mall", 0);
    }

    /** ReferencesBean of a binding record (userId/username = the officer). */
    Map<String, Object> refView(Binding b) {
        User police = users.get(b.policeId);
        String statusStr = switch (b.status) {
            case "0" -> "申请中";
            case "1" -> "已绑定";
            case "2" -> "已驳回";
            case "3" -> "物建中";
            default -> "";
        };
        return obj("id", b.id, "messengerId", b.messengerId, "userId", b.policeId,
                "username", police == null ? "" : police.userCode, "status", b.status, "statusStr", statusStr,
                "codeInfo", "", "createCodeTime", "", "createDate", b.createDate, "createTime", b.createDate,
                "createType", b.createType, "auditTime", b.auditTime, "recordTime", b.updateDate,
                "reviewer", b.reviewer, "reason", b.reason, "updateDate", b.updateDate);
    }

    /** UploadFileBean list for these ids (gone files are skipped). */
    List<Map<String, Object>> fileViews(List<String> ids) {
        return ids.stream().map(files::get).filter(f -> f != null).map(Store::fileView).collect(Collectors.toList());
    }

    static Map<String, Object> fileView(StoredFile f) {
        return obj("id", f.id, "name", f.name, "fullPath", f.fullPath);
    }

    static Map<String, Object> linePointView(LinePoint p) {
        return obj("id", p.id, "lineId", p.lineId, "taskId", p.taskId, "latitude", p.latitude,
                "longitude", p.longitude, "sequence", p.sequence, "createDate", p.createDate);
    }
}
