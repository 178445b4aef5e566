// Stands in for the app's backend: access/refresh tokens, image captchas, SMS codes, passwords,
// and the captcha pictures it draws.
package backend;

import backend.BackendServer.ApiError;
import backend.Store.User;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

final class Auth {

    static final long ACCESS_TTL = 2L * 3600 * 1000;
    static final long REFRESH_TTL = 30L * 24 * 3600 * 1000;
    static final long CAPTCHA_TTL = 5 * 60 * 1000;
    static final long SMS_TTL = 5 * 60 * 1000;
    static volatile String lastCaptchaId;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** access token → session; refresh token → its own session (same user) */
    record Session(String userId, String refreshToken, long expiresAt) {
    }

    record Code(String value, long expiresAt) {
    }

    record Tokens(String userId, String access, String refresh) {
    }

    private final Store store;
    private final Map<String, Session> access = new ConcurrentHashMap<>();
    private final Map<String, Session> refresh = new ConcurrentHashMap<>();
    private final Map<String, Code> captchas = new ConcurrentHashMap<>();
    private final Map<String, Code> sms = new ConcurrentHashMap<>();
    private final Map<String, String> lastSms = new ConcurrentHashMap<>();

    Auth(Store store) {
        this.store = store;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Hex.encodeHexString(b);
    }

    // ---------------------------------------------------------------- tokens

    /** A new access token paired with a new refresh token. */
    Tokens login(User u) {
        String rt = randomHex(16);
        refresh.put(rt, new Session(u.id, rt, System.currentTimeMillis() + REFRESH_TTL));
        return new Tokens(u.id, newAccess(u.id, rt), rt);
    }

    private String newAccess(String userId, String rt) {
        String at = randomHex(16);
        access.put(at, new Session(userId, rt, System.currentTimeMillis() + ACCESS_TTL));
        return at;
    }

    /** A fresh access token for a live refresh token, or null when it is unknown or dead. */
    Tokens refresh(String rt) {
        Session s = rt == null ? null : refresh.get(rt);
        if (s == null || s.expiresAt() < System.currentTimeMillis() || !store.users.containsKey(s.userId())) return null;
        return new Tokens(s.userId(), newAccess(s.userId(), rt), rt);
    }

    /** The caller, from "Authorization: Bearer <token>"; 401 when the token is missing, unknown or expired. */
    User user(Req r) {
        Session s = r.bearer() == null ? null : access.get(r.bearer());
        if (s == null || s.expiresAt() < System.currentTimeMillis()) throw new ApiError(401, "登录已过期，请重新登录");
        User u = store.users.get(s.userId());
        if (u == null) throw new ApiError(401, "账号不存在，请重新登录");
        return u;
    }

    /** The caller, who must be a police officer (403 otherwise). */
    User police(Req r) {
        User u = user(r);
        if (!u.isPolice()) throw new ApiError(403, "仅限民警使用");
        return u;
    }

    /** The refresh token paired with the caller's access token. */
    String refreshOf(Req r) {
        Session s = access.get(r.bearer());
        return s == null ? null : s.refreshToken();
    }

    void dropSessions(String userId) {
        access.values().removeIf(s -> s.userId().equals(userId));
        refresh.values().removeIf(s -> s.userId().equals(userId));
    }

    void expireAccessTokens() {
        access.replaceAll((k, s) -> new Session(s.userId(), s.refreshToken(), 0));
    }

    void killRefreshTokens() {
        refresh.clear();
    }

    void killRefreshToken(String rt) {
        refresh.remove(rt);
    }

    // ---------------------------------------------------------------- passwords

    static String hash(String plain) {
        return plain.isEmpty() ? "" : DigestUtils.sha256Hex("rlqb-backend:" + plain);
    }

    static boolean matches(User u, String plain) {
        return !u.pwdHash.isEmpty() && u.pwdHash.equals(hash(plain));
    }

    /**
     * The police password login sends Hex.encodeHexString(typed.getBytes(), true) (lower-case hex of
     * the typed text's bytes, PoliceLoginActivity); decode it and compare the text.
     */
    static boolean matchesHex(User u, String hex) {
        try {
            return matches(u, new String(Hex.decodeHex(hex), StandardCharsets.UTF_8));
        } catch (DecoderException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- captchas

    /** {codeId, img: "data:image/png;base64,..."}; the answer is kept 5 minutes for one check. */
    Map<String, Object> newCaptcha() {
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 4; i++) answer.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
        String codeId = randomHex(12);
        captchas.put(codeId, new Code(answer.toString(), System.currentTimeMillis() + CAPTCHA_TTL));
        lastCaptchaId = codeId;
        BackendServer.log("captcha " + codeId + " = " + answer);
        return Store.obj("codeId", codeId, "img", "data:image/png;base64," + Base64.getEncoder().encodeToString(captchaImage(answer.toString())));
    }

    /** Checks and uses up the captcha (case-insensitive); a wrong answer also uses it up. */
    void checkCaptcha(String codeId, String answer) {
        Code c = codeId.isEmpty() ? null : captchas.remove(codeId);
        if (c == null || c.expiresAt() < System.currentTimeMillis()) throw new ApiError(500, "图形验证码已失效，请刷新");
        if (!c.value().equalsIgnoreCase(answer.trim())) throw new ApiError(500, "图形验证码错误");
    }

    String captchaAnswer(String codeId) {
        Code c = codeId == null ? null : captchas.get(codeId);
        return c == null ? null : c.value();
    }

    // ---------------------------------------------------------------- SMS codes

    /** A 6-digit code for phone+type, valid 5 minutes; "sent" by writing it to the log. */
    String sendSms(String phone, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        sms.put(phone + "|" + type, new Code(code, System.currentTimeMillis() + SMS_TTL));
        lastSms.put(phone, code);
        BackendServer.log("SMS to " + phone + " (" + type + "): " + code);
        return code;
    }

    /** Checks the code against the ones sent to this phone for any of the types, and uses it up. */
    void checkSms(String phone, String code, String... types) {
        for (String type : types) {
            Code c = sms.get(phone + "|" + type);
            if (c != null && c.expiresAt() >= System.currentTimeMillis() && c.value().equals(code.trim())) {
                sms.remove(phone + "|" + type);
                return;
            }
        }
        throw new ApiError(500, "短信验证码错误或已过期");
    }

    String smsCode(String phone, String type) {
        Code c = sms.get(phone + "|" + type);
        return c == null || c.expiresAt() < System.currentTimeMillis() ? null : c.value();
    }

    String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    // ---------------------------------------------------------------- pictures

    /** The captcha picture: the text in dark random colours, slightly turned, over a few random lines. */
    static byte[] captchaImage(String text) {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas(img, new Color(0xF2F4F7), 28);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RANDOM.nextInt(0xFFFFFF)));
            g.drawLine(RANDOM.nextInt(120), RANDOM.nextInt(44), RANDOM.nextInt(120), RANDOM.nextInt(44));
        }
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(RANDOM.nextInt(0x80), RANDOM.nextInt(0x80), RANDOM.nextInt(0x80)));
            double angle = (RANDOM.nextDouble() - 0.5) * 0.5;
            g.rotate(angle, 10 + i * 26, 33);
            g.drawString(String.valueOf(text.charAt(i)), 10 + i * 26, 33);
            g.rotate(-angle, 10 + i * 26, 33);
        }
        return png(img, g);
    }

    private static Graphics2D canvas(BufferedImage img, Color background, int fontSize) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(background);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, fontSize));
        return g;
    }

    private static byte[] png(BufferedImage img, Graphics2D g) {
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
