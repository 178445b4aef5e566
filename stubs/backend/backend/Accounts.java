// Stands in for the app's backend: captchas, login and registration, tokens, the account's own
// settings, the app version, sign-ins and points.
package backend;

import static backend.Store.obj;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;
import backend.BackendServer.Raw;
import backend.Store.User;
import com.google.gson.*;
import org.apache.commons.codec.digest.DigestUtils;

import java.time.LocalDate;
import java.time.format.*;
import java.util.*;
import java.util.stream.*;

final class Accounts {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final Store store;
    private final Auth auth;

    Accounts(Store store, Auth auth) {
        this.store = store;
        this.auth = auth;
    }

    void register(Map<String, Handler> routes) {
        routes.put("user/getCode", r -> new Raw(auth.newCaptcha()));
        routes.put("police/getCode", r -> new Raw(auth.newCaptcha()));
        routes.put("user/login", this::login);
        routes.put("user/reg", this::reg);
        routes.put("user/refreshToken", this::refreshToken);
        routes.put("user/userInfo", r -> store.userView(auth.user(r), r.bearer(), auth.refreshOf(r)));
        routes.put("user/sendPhoneCode", this::sendPhoneCode);
        routes.put("user/updatePassword", r -> updatePassword(r, auth.user(r)));
        routes.put("police/updatePassword", r -> updatePassword(r, auth.police(r)));
        routes.put("user/updatePhone", this::updatePhone);
        routes.put("user/forgetPassword", this::forgetPassword);
        routes.put("user/logoff", this::logoff);
        routes.put("user/cleanTie", this::cleanTie);
        routes.put("user/updateUserInfo", this::updateUserInfo);
        routes.put("police/updateUserInfo", this::updatePoliceInfo);
        routes.put("user/industry", this::industry);
        routes.put("appVersion/appVersion", this::appVersion);
        routes.put("sign/list", this::signList);
        routes.put("sign/doSign", this::doSign);
        routes.put("score/list", this::scoreList);
    }

    /** The full user with a new token pair. */
    private Map<String, Object> session(User u) {
        Auth.Tokens t = auth.login(u);
        return store.userView(u, t.access(), t.refresh());
    }

    private static String phone(Req r) {
        String p = r.need("phone");
        if (!p.matches("1\\d{10}")) throw new ApiError(500, "手机号格式不正确");
        return p;
    }

    private static ApiError fail(String msg) {
        return new ApiError(500, msg);
    }

    // ---------------------------------------------------------------- login and registration

    private Object login(Req r) {
        String type = r.need("loginType");
        switch (type) {
            case "phonePasswordLogin" -> {
                auth.checkCaptcha(r.need("codeId"), r.need("code"));
                User u = store.userByPhone(r.need("phone"));
                if (u == null || !Auth.matches(u, r.need("password"))) throw fail("手机号或密码错误");
                return session(u);
            }
            case "phoneCodeLogin" -> {
                String phone = phone(r);
                User u = store.userByPhone(phone);
                // "4": not registered yet; the code is not used up, as the app hands it on to user/reg
                if (u == null && r.need("phoneCode").trim().equals(auth.smsCode(phone, "login"))) return obj("status", "4", "phone", phone);
                auth.checkSms(phone, r.need("phoneCode"), "login");
                return session(u);
            }
            case "wechatLogin", "qqLogin" -> {
                boolean wx = type.equals("wechatLogin");
                if (!r.opt("phone").isEmpty()) return bindThirdParty(r, wx);
                String openId = wx ? openId("wx", r.need("code")) : openId("qq", r.need("accessToken"));
                User u = byOpenId(openId, wx);
                return u == null ? obj("status", "2", "openId", openId) : session(u); // "2": the app opens bind-phone
            }
            case "policePhoneLogin" -> {
                String phone = phone(r);
                auth.checkSms(phone, r.need("phoneCode"), "login");
                User u = store.userByPhone(phone);
                if (u == null || !u.isPolice()) throw fail("该手机号未绑定警员账号");
                return session(u);
            }
            case "policeLogin" -> {
                return r.opt("newPass").isEmpty() ? policeLogin(r) : changeOriginPassword(r);
            }
            default -> throw new ApiError(400, "不支持的登录方式: " + type);
        }
    }

    /** WeChat/QQ ids are derived from what the app got from the SDK (the auth code / access token). */
    private static String openId(String prefix, String secret) {
        return prefix + DigestUtils.sha256Hex(secret).substring(0, 26);
    }

    private User byOpenId(String openId, boolean wx) {
        return store.users.values().stream().filter(x -> openId.equals(wx ? x.wxid : x.qqid)).findFirst().orElse(null);
    }

    /** The bind-phone screen: phone, phoneCode, openId → that phone's account (made if new) gets the id. */
    private Object bindThirdParty(Req r, boolean wx) {
        String phone = phone(r);
        auth.checkSms(phone, r.need("phoneCode"), "login");
        String openId = r.need("openId");
        User owner = byOpenId(openId, wx), u = store.userByPhone(phone);
        if (owner != null && owner != u) throw fail("该" + (wx ? "微信" : "QQ") + "已绑定其他手机号");
        if (u == null) u = newMessenger(phone);
        if (wx) u.wxid = openId;
        else u.qqid = openId;
        u.openId = openId;
        u.updateDate = Store.now();
        return session(u);
    }

    private User newMessenger(String phone) {
        User u = new User();
        u.id = store.newId();
        u.type = "messenger";
        u.phone = phone;
        u.userCode = String.format("XXY%06d", Long.parseLong(u.id));
        u.createDate = u.updateDate = Store.now();
        store.users.put(u.id, u);
        return u;
    }

    /** password = hex of the typed text's bytes (PoliceLoginActivity); 402 while the initial password stands. */
    private Object policeLogin(Req r) {
        auth.checkCaptcha(r.need("codeId"), r.need("code"));
        User u = store.policeByNo(r.need("policeNo"));
        if (u == null || !Auth.matchesHex(u, r.need("password"))) throw fail("警号或密码错误");
        if (u.mustChangePwd) throw new ApiError(402, "请修改初始密码");
        return session(u);
    }

    /** After a 402 (PoliceUpdatePwdActivity): the old password, plain, in "password", the new in "newPass"; logs in. */
    private Object changeOriginPassword(Req r) {
        User u = store.policeByNo(r.need("policeNo"));
        if (u == null || !Auth.matches(u, r.need("password"))) throw fail("原密码错误");
        if (r.need("newPass").equals(r.need("password"))) throw fail("新密码不能与原密码相同");
        u.pwdHash = Auth.hash(r.need("newPass"));
        u.mustChangePwd = false;
        u.updateDate = Store.now();
        return session(u);
    }

    /**
     * phone, password, code (SMS "reg", or the "login" one that the login screen hands on), districtCode,
     * [industryId], username = the referrer's text.
     */
    private Object reg(Req r) {
        String phone = phone(r);
        auth.checkSms(phone, r.need("code"), "reg", "login");
        if (store.userByPhone(phone) != null) throw fail("该手机号已注册");
        String districtCode = r.need("districtCode"), industryId = r.opt("industryId"), password = r.need("password");
        if (store.districtName(districtCode).isEmpty()) throw fail("所属区域不存在");
        if (!industryId.isEmpty() && StreamSupport.stream(store.industries.spliterator(), false)
                .noneMatch(e -> e.getAsJsonObject().get("id").getAsString().equals(industryId))) throw fail("行业不存在");
        User u = newMessenger(phone);
        u.pwdHash = Auth.hash(password);
        u.districtCode = districtCode;
        u.industryId = industryId;
        u.referrer = r.opt("username");
        return session(u);
    }

    /** 200 with a new token; a dead or unknown refresh token gives 200 with an empty token (the app opens login). */
    private Object refreshToken(Req r) {
        Auth.Tokens t = auth.refresh(r.str("refreshToken"));
        return t == null ? obj("token", "", "refreshToken", "") : store.userView(store.users.get(t.userId()), t.access(), t.refresh());
    }

    // ---------------------------------------------------------------- the account's own settings

    /** Sent before login (with "Bearer null"), so the token is not looked at. The code goes to the log. */
    private Object sendPhoneCode(Req r) {
        String phone = phone(r), type = r.need("type");
        auth.sendSms(phone, type);
        return obj("phone", phone, "type", type, "expiresIn", Auth.SMS_TTL / 1000);
    }

    /** oldPass, newPass; the police form adds policeNo, which must be the caller's. */
    private Object updatePassword(Req r, User u) {
        if (u.isPolice() && !r.opt("policeNo").isEmpty() && !r.opt("policeNo").equals(u.userCode)) {
            throw new ApiError(403, "警号与当前账号不符");
        }
        if (!Auth.matches(u, r.need("oldPass"))) throw fail("原密码错误");
        u.pwdHash = Auth.hash(r.need("newPass"));
        u.mustChangePwd = false;
        u.updateDate = Store.now();
        return Map.of();
    }

    private Object updatePhone(Req r) {
        User u = auth.user(r);
        String phone = phone(r);
        auth.checkSms(phone, r.need("phoneCode"), "login");
        User other = store.userByPhone(phone);
        if (other != null && other != u) throw fail("该手机号已被其他账号使用");
        u.phone = phone;
        u.updateDate = Store.now();
        return Map.of();
    }

    /** No caller in the app yet: phone, phoneCode, password (or newPass). */
    private Object forgetPassword(Req r) {
        String phone = phone(r);
        auth.checkSms(phone, r.need("phoneCode"), "forget", "login");
        User u = store.userByPhone(phone);
        if (u == null) throw fail("该手机号未注册");
        u.pwdHash = Auth.hash(r.opt("password").isEmpty() ? r.need("newPass") : r.opt("password"));
        u.updateDate = Store.now();
        return Map.of();
    }

    /** Deletes the account, its sessions and bindings; its reports stay. */
    private Object logoff(Req r) {
        User u = auth.user(r);
        String phone = phone(r);
        if (!phone.equals(u.phone)) throw fail("手机号与当前账号不符");
        auth.checkSms(phone, r.need("phoneCode"), "login", "logoff");
        store.users.remove(u.id);
        store.bindings.values().removeIf(b -> b.messengerId.equals(u.id) || b.policeId.equals(u.id));
        auth.dropSessions(u.id);
        return Map.of();
    }

    private Object cleanTie(Req r) {
        User u = auth.user(r);
        switch (r.need("type")) {
            case "qq" -> u.qqid = "";
            case "wx", "wechat" -> u.wxid = "";
            default -> throw new ApiError(400, "type 应为 qq 或 wx");
        }
        u.updateDate = Store.now();
        return Map.of();
    }

    /** id (own) + any of nickName, name, sex, birthday, idCard, avatar (a fullPath), districtCode, password. */
    private Object updateUserInfo(Req r) {
        User u = auth.user(r);
        if (!r.opt("id").isEmpty() && !r.opt("id").equals(u.id)) throw new ApiError(403, "只能修改自己的资料");
        if (r.str("sex") != null && !r.opt("sex").matches("[01]")) throw new ApiError(400, "sex 应为 1 或 0");
        if (r.str("districtCode") != null && store.districtName(r.opt("districtCode")).isEmpty()) throw fail("所属区域不存在");
        if (r.str("birthday") != null) {
            try {
                u.birthday = LocalDate.parse(r.opt("birthday")).toString();
            } catch (DateTimeParseException e) {
                throw new ApiError(400, "birthday 应为 yyyy-MM-dd");
            }
        }
        if (r.str("nickName") != null) u.nickName = r.opt("nickName");
        if (r.str("name") != null) u.name = r.opt("name");
        if (r.str("sex") != null) u.sex = r.opt("sex");
        if (r.str("idCard") != null) u.idCard = r.opt("idCard");
        if (r.str("avatar") != null) u.avatar = r.opt("avatar");
        if (r.str("districtCode") != null) u.districtCode = r.opt("districtCode");
        if (!r.opt("password").isEmpty()) u.pwdHash = Auth.hash(r.opt("password"));
        u.updateDate = Store.now();
        return store.userView(u, r.bearer(), auth.refreshOf(r));
    }

    /** Multipart: an optional text part nickName, an optional file part avatar. */
    private Object updatePoliceInfo(Req r) {
        User u = auth.police(r);
        if (r.str("nickName") != null) u.nickName = r.opt("nickName");
        for (Req.Part p : r.files()) {
            if ("avatar".equals(p.name())) u.avatar = store.addFile(u.id, p.filename(), p.data()).fullPath;
        }
        u.updateDate = Store.now();
        return store.userView(u, r.bearer(), auth.refreshOf(r));
    }

    /** The industries under a district code (link); asked before login, so the token is not looked at. */
    private Object industry(Req r) {
        String link = r.opt("link");
        return StreamSupport.stream(store.industries.spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(o -> link.isEmpty() || o.get("link").getAsString().equals(link))
                .map(o -> obj("id", o.get("id").getAsString(), "name", o.get("name").getAsString()))
                .collect(Collectors.toList());
    }

    /** code = the app's versionCode: update when the seed's latest is newer, forced when its minimum is. */
    private Object appVersion(Req r) {
        long code;
        try {
            code = Long.parseLong(r.need("code"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "code 应为版本号数字");
        }
        JsonObject v = store.version;
        return obj("VersionCode", v.get("versionCode").getAsString(), "VersionName", v.get("versionName").getAsString(),
                "describe", v.get("describe").getAsString(), "url", v.get("url").getAsString(),
                "isUpdate", v.get("versionCode").getAsLong() > code, "isCoerceUpdate", v.get("minVersionCode").getAsLong() > code,
                "districts", store.districts);
    }

    // ---------------------------------------------------------------- sign-ins and points

    private static Map<String, Object> signView(Store.Sign s) {
        return obj("id", s.id(), "userId", s.userId(), "signDate", s.signDate(), "createDate", s.createDate());
    }

    private boolean signed(User u, String day) {
        return store.signs.values().stream().anyMatch(s -> s.userId().equals(u.id) && s.signDate().equals(day));
    }

    /** signDate = the client's today (yyyyMMdd), nowDate = the month shown (yyyyMM). */
    private Object signList(Req r) {
        User u = auth.user(r);
        String today = r.opt("signDate").isEmpty() ? LocalDate.now().format(DAY) : r.opt("signDate");
        String month = r.opt("nowDate").isEmpty() ? today.substring(0, Math.min(6, today.length())) : r.opt("nowDate");
        List<Map<String, Object>> days = store.signs.values().stream()
                .filter(s -> s.userId().equals(u.id) && s.signDate().startsWith(month))
                .sorted(Comparator.comparing(Store.Sign::signDate)).map(Accounts::signView).collect(Collectors.toList());
        return obj("signDetails", days, "todaySign", signed(u, today) ? "yes" : "no");
    }

    /** Once a day, today only; adds the seed's signScore points. */
    private Object doSign(Req r) {
        User u = auth.user(r);
        String today = LocalDate.now().format(DAY);
        if (!r.opt("signDate").isEmpty() && !r.opt("signDate").equals(today)) throw fail("只能签到今天");
        if (signed(u, today)) throw fail("今天已经签到过了");
        Store.Sign s = new Store.Sign(store.newId(), u.id, today, Store.now());
        store.signs.put(s.id(), s);
        store.addScore(u.id, "每日签到", store.signScore);
        return signView(s);
    }

    private Object scoreList(Req r) {
        User u = auth.user(r);
        return Store.page(store.scores.values().stream().filter(s -> s.userId().equals(u.id))
                .sorted(Comparator.comparingLong((Store.Score s) -> Store.idOf(s.id())).reversed())
                .map(s -> obj("id", s.id(), "name", s.name(), "createDate", s.createDate(), "score", s.score()))
                .collect(Collectors.toList()), r);
    }
}
