// Stands in for the app's backend: QR codes, messenger-officer bindings, the officers' messenger
// lists and statistics. Binding statuses: see Store.Binding.
package backend;

import static backend.Store.obj;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;
import backend.Store.Binding;
import backend.Store.Event;
import backend.Store.User;

import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Bindings {

    static final long QR_TTL = 60_000;

    private final Store store;
    private final Auth auth;

    Bindings(Store store, Auth auth) {
        this.store = store;
        this.auth = auth;
    }

    void register(Map<String, Handler> routes) {
        routes.put("qrcode/generate", this::generate);
        routes.put("qrcode/scanQrcode", this::scan);
        routes.put("messagerApproval/detail", this::detail);
        routes.put("messagerApproval/apply", this::apply);
        routes.put("messagerApproval/status", this::adjust);
        routes.put("police/adjustStatus", this::adjust);
        routes.put("police/messagerApprovalList", r -> pending(r, "0"));
        routes.put("police/messagerApprovalListStatus3", r -> pending(r, "3"));
        routes.put("police/myMessengerList", r -> messengers(r, true));
        routes.put("police/messengerList", r -> messengers(r, false));
        routes.put("police/updateMessengerBz", this::updateBz);
        routes.put("police/analysis", this::analysis);
    }

    private Binding newBinding(String messengerId, String policeId, String status, String createType) {
        Binding b = new Binding();
        b.id = store.newId();
        b.messengerId = messengerId;
        b.policeId = policeId;
        b.status = status;
        b.createType = createType;
        b.createDate = b.updateDate = Store.now();
        store.bindings.put(b.id, b);
        return b;
    }

    private static void audit(Binding b, String status, User reviewer) {
        b.status = status;
        b.reviewer = reviewer.displayName();
        b.auditTime = b.updateDate = Store.now();
    }

    private static ApiError alreadyBound(User caller) {
        return new ApiError(2001, caller.isPolice() ? "该信息员已绑定民警" : "您已绑定过民警了");
    }

    private boolean isBoundTo(User messenger, User police) {
        Binding b = store.boundOf(messenger.id);
        return b != null && b.policeId.equals(police.id);
    }

    // ---------------------------------------------------------------- QR codes

    /** A fresh code for the caller (kind = type, else the caller's role), valid QR_TTL; a bound messenger gets 2001. */
    private Object generate(Req r) {
        User u = auth.user(r);
        String kind = r.opt("type").isEmpty() ? u.type : r.opt("type");
        if (!kind.equals(u.type)) throw new ApiError(403, "二维码类型与账号不符");
        if (!u.isPolice() && store.boundOf(u.id) != null) throw alreadyBound(u);
        long now = System.currentTimeMillis();
        store.qrCodes.values().removeIf(q -> q.expiresAt < now);
        Store.QrCode q = new Store.QrCode();
        q.codeInfo = "rlqb-" + kind + "-" + Auth.randomHex(12);
        q.ownerId = u.id;
        q.kind = kind;
        q.createDate = Store.now();
        q.expiresAt = now + QR_TTL;
        store.qrCodes.put(q.codeInfo, q);
        Binding latest = u.isPolice() ? null : store.latest(b -> b.messengerId.equals(u.id));
        Map<String, Object> m = latest != null ? store.refView(latest) : obj("id", "", "status", "");
        m.putAll(obj("userId", u.id, "username", u.userCode, "codeInfo", q.codeInfo, "createCodeTime", q.createDate));
        return m;
    }

    /**
     * type = the scanner's role. 2004 unknown or expired code, 2003 the scanner is not of that role,
     * 2002 the code's owner is not of the other role, 2001 the messenger is bound already; else they are bound.
     */
    private Object scan(Req r) {
        User u = auth.user(r);
        String type = r.need("type");
        Store.QrCode q = store.qrCodes.get(r.need("codeInfo"));
        User owner = q == null ? null : store.users.get(q.ownerId);
        if (owner == null || q.expiresAt < System.currentTimeMillis()) throw new ApiError(2004, "二维码已过期，请刷新二维码");
        if (!type.equals(u.type)) throw new ApiError(2003, "扫码身份与账号不符");
        if (owner.type.equals(u.type) || !q.kind.equals(owner.type)) {
            throw new ApiError(2002, u.isPolice() ? "请扫描信息员的二维码" : "请扫描民警的二维码");
        }
        User messenger = u.isPolice() ? owner : u, police = u.isPolice() ? u : owner;
        if (store.boundOf(messenger.id) != null) throw alreadyBound(u);
        Binding b = newBinding(messenger.id, police.id, "1", "scan");
        audit(b, "1", u);
        return store.refView(b);
    }

    // ---------------------------------------------------------------- applications and answers

    /** The messenger's latest binding record, or {}. */
    private Object detail(Req r) {
        User u = auth.user(r);
        String messengerId = r.opt("messengerId").isEmpty() ? u.id : r.opt("messengerId");
        if (!u.isPolice() && !messengerId.equals(u.id)) throw new ApiError(403, "只能查看自己的关联");
        Binding b = store.latest(x -> x.messengerId.equals(messengerId));
        return b == null ? Map.of() : store.refView(b);
    }

    /** The messenger applies to the officer whose police number is "username"; applyId (their last record) is reused. */
    private Object apply(Req r) {
        User u = auth.user(r);
        if (u.isPolice()) throw new ApiError(403, "民警不能申请关联");
        User police = store.policeByNo(r.need("username"));
        if (police == null) throw new ApiError(500, "警号不存在");
        if (store.boundOf(u.id) != null) throw alreadyBound(u);
        Binding b = store.bindings.get(r.opt("applyId"));
        if (b == null || !b.messengerId.equals(u.id)) b = newBinding(u.id, police.id, "0", "apply");
        b.policeId = police.id;
        b.status = "0";
        b.reason = b.reviewer = b.auditTime = "";
        b.createDate = b.updateDate = Store.now();
        return store.refView(b);
    }

    /**
     * messagerApproval/status and police/adjustStatus, told apart by the caller's role and keys: a
     * messenger's {status 1|2} answers the officer's "3" invitation; an officer's {messengerCode,
     * status 3} invites that messenger; an officer's {messengerId, status 1|2} approves or rejects
     * that messenger's "0" application to them.
     */
    private Object adjust(Req r) {
        User u = auth.user(r);
        String status = r.need("status");
        if (!u.isPolice() || r.opt("messengerCode").isEmpty()) {
            if (!status.equals("1") && !status.equals("2")) throw new ApiError(400, "status 应为 1 或 2");
            String messengerId = u.isPolice() ? r.need("messengerId") : u.id;
            Binding b = store.latest(x -> x.messengerId.equals(messengerId)
                    && (u.isPolice() ? "0".equals(x.status) && x.policeId.equals(u.id) : "3".equals(x.status)));
            if (b == null) throw new ApiError(500, u.isPolice() ? "没有该信息员的关联申请" : "没有待确认的物建邀请");
            if (status.equals("1") && store.boundOf(messengerId) != null) throw alreadyBound(u);
            audit(b, status, u);
            if (status.equals("2")) b.reason = r.opt("reason");
            return store.refView(b);
        }
        if (!status.equals("3")) throw new ApiError(400, "按信息员编号只能发起物建 (status 3)");
        User m = store.users.values().stream().filter(x -> !x.isPolice() && x.userCode.equals(r.opt("messengerCode")))
                .findFirst().orElseThrow(() -> new ApiError(500, "信息员不存在"));
        if (store.boundOf(m.id) != null) throw alreadyBound(u);
        Binding b = store.latest(x -> x.messengerId.equals(m.id) && x.policeId.equals(u.id) && "3".equals(x.status));
        if (b == null) b = newBinding(m.id, u.id, "3", "develop");
        b.updateDate = Store.now();
        return store.refView(b);
    }

    /** "0": applications to the caller as {messenger_id, nick_Name, user_code}; "3": the caller's invitations. */
    private Object pending(Req r, String status) {
        User p = auth.police(r);
        return Store.page(store.bindings.values().stream()
                .filter(b -> b.policeId.equals(p.id) && status.equals(b.status) && store.users.containsKey(b.messengerId))
                .sorted(Comparator.comparingLong((Binding b) -> Store.idOf(b.id)).reversed())
                .map(b -> store.users.get(b.messengerId))
                .map(m -> obj("messenger_id", m.id, "nick_Name", m.nickName, "user_code", m.userCode))
                .filter(Store.matches(r, row -> row.get("nick_Name") + " " + row.get("user_code")))
                .collect(Collectors.toList()), r);
    }

    // ---------------------------------------------------------------- messenger lists, remarks, statistics

    /** mine: the messengers bound to the caller, else all; [query], orderBy report_count|create_date|"", isAsc. */
    private Object messengers(Req r, boolean mine) {
        User p = auth.police(r);
        Comparator<Map<String, Object>> byId = Comparator.comparingLong(m -> Store.idOf((String) m.get("id")));
        Comparator<Map<String, Object>> order = switch (r.opt("orderBy")) {
            case "report_count" -> Comparator.<Map<String, Object>>comparingInt(m -> (Integer) m.get("reportCount")).thenComparing(byId);
            case "create_date" -> Comparator.<Map<String, Object>, String>comparing(m -> (String) m.get("createDate")).thenComparing(byId);
            default -> byId;
        };
        return Store.page(store.users.values().stream()
                .filter(u -> !u.isPolice() && (!mine || isBoundTo(u, p)))
                .map(u -> store.messengerView(u, p.id))
                .filter(Store.matches(r, m -> m.get("userCode") + " " + m.get("nickName") + " " + m.get("bz")))
                .sorted(r.flag("isAsc") ? order : order.reversed()).collect(Collectors.toList()), r);
    }

    private Object updateBz(Req r) {
        User p = auth.police(r);
        Binding b = store.boundOf(r.need("messengerId"));
        if (b == null || !b.policeId.equals(p.id)) throw new ApiError(500, "该信息员未与您关联");
        b.bz = r.opt("bz");
        b.updateDate = Store.now();
        return Map.of();
    }

    /**
     * my/all: xxy = bound messengers (mine / anyone's), eventTotalCount and eventAcceptCount = their
     * reports and adopted reports, awardCount = their rewarded reports, rxsm = registered users not
     * bound to anyone (mine: those who named me as referrer).
     */
    private Object analysis(Req r) {
        User p = auth.police(r);
        return obj("my", stat(u -> isBoundTo(u, p), u -> u.referrer.equals(p.userCode)),
                "all", stat(u -> store.boundOf(u.id) != null, u -> true));
    }

    private Map<String, Object> stat(Predicate<User> bound, Predicate<User> citizen) {
        List<User> messengers = store.users.values().stream().filter(u -> !u.isPolice()).collect(Collectors.toList());
        List<Event> events = messengers.stream().filter(bound).flatMap(u -> store.eventsOf(u.id).stream()).collect(Collectors.toList());
        return obj("xxy", Long.toString(messengers.stream().filter(bound).count()),
                "eventTotalCount", Integer.toString(events.size()),
                "eventAcceptCount", Long.toString(events.stream().filter(e -> e.approvalStatus == 4).count()),
                "rxsm", Long.toString(messengers.stream().filter(u -> store.boundOf(u.id) == null).filter(citizen).count()),
                "awardCount", Long.toString(events.stream().filter(e -> e.awarded).count()));
    }
}
