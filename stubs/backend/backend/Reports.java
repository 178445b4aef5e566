// Stands in for the app's backend: uploaded files, reports (events) with their approval records,
// the officers' review of them, the category dictionary and feedback.
// Report statuses: see Store.Event.
package backend;

import static backend.Store.obj;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;
import backend.Store.Binding;
import backend.Store.Event;
import backend.Store.StoredFile;
import backend.Store.User;

import java.time.LocalDateTime;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Reports {

    private final Store store;
    private final Auth auth;

    Reports(Store store, Auth auth) {
        this.store = store;
        this.auth = auth;
    }

    void register(Map<String, Handler> routes) {
        routes.put("file/upload", this::upload);
        routes.put("file/delete", this::deleteFile);
        routes.put("event/report", this::report);
        routes.put("event/update", this::update);
        routes.put("event/detail", this::detail);
        routes.put("event/list", r -> {
            User u = auth.user(r);
            return rows(r, e -> e.messengerId.equals(u.id), u.id);
        });
        routes.put("problem/feedback", this::feedback);
        routes.put("police/eventInfoList", r -> {
            User p = auth.police(r);
            return rows(r, visibleTo(p), p.id);
        });
        routes.put("police/eventInfoListByMessenger", r -> {
            User p = auth.police(r);
            String messengerId = r.need("messengerId");
            return rows(r, e -> e.messengerId.equals(messengerId), p.id);
        });
        routes.put("police/eventInfoListByTaskAndMessenger", r -> {
            User p = auth.police(r);
            String messengerId = r.opt("messengerId");
            return rows(r, e -> !e.taskId.isEmpty() && (messengerId.isEmpty() || e.messengerId.equals(messengerId)), p.id);
        });
        routes.put("police/eventInfoDetail", this::policeDetail);
        routes.put("police/updateEventInfo", this::approve);
        routes.put("police/eventInfoMarker", r -> { // reports the caller may see that wait for review
            User p = auth.police(r);
            return (int) store.events.values().stream().filter(visibleTo(p)).filter(e -> e.approvalStatus == 5).count();
        });
        routes.put("police/dictList", r -> {
            auth.police(r);
            return store.dictList;
        });
    }

    // ---------------------------------------------------------------- files

    /** One part per file (name "file", filename = the device path); answers [{id, name, fullPath}] in part order. */
    private Object upload(Req r) {
        User u = auth.user(r);
        if (r.files().isEmpty()) throw new ApiError(400, "没有上传文件");
        return r.files().stream().map(p -> Store.fileView(store.addFile(u.id, p.filename(), p.data()))).collect(Collectors.toList());
    }

    private Object deleteFile(Req r) {
        User u = auth.user(r);
        StoredFile f = store.files.get(r.need("id"));
        if (f == null) throw new ApiError(404, "文件不存在");
        if (!u.id.equals(f.ownerId)) throw new ApiError(403, "只能删除自己上传的文件");
        store.files.remove(f.id);
        store.events.values().forEach(e -> e.fileIds.remove(f.id));
        return Map.of();
    }

    /**
     * fileids arrives twice: once per id (fileids=a&fileids=b) and once as the map's List.toString()
     * ("[a, b]"). The plain values are used; the bracketed one only when there are none.
     */
    private List<String> fileIds(Req r, User u) {
        Set<String> ids = new LinkedHashSet<>();
        String listed = null;
        for (String v : r.all("fileids")) {
            if (v.startsWith("[")) listed = v;
            else if (!v.isBlank()) ids.add(v.trim());
        }
        if (ids.isEmpty() && listed != null) {
            Arrays.stream(listed.replaceAll("[\\[\\]]", "").split(",")).map(String::trim).filter(s -> !s.isEmpty()).forEach(ids::add);
        }
        for (String id : ids) {
            StoredFile f = store.files.get(id);
            if (f == null) throw new ApiError(404, "文件不存在: " + id);
            if (!u.id.equals(f.ownerId)) throw new ApiError(403, "文件不属于当前用户: " + id);
        }
        return new ArrayList<>(ids);
    }

    // ---------------------------------------------------------------- a messenger's reports

    /** content, lat, lng, address, city, district, street ("" before a location fix), fileids. */
    private void fill(Event e, Req r, User u) {
        e.content = r.need("content");
        e.lat = r.opt("lat");
        e.lng = r.opt("lng");
        e.address = r.opt("address");
        e.city = r.opt("city");
        e.district = r.opt("district");
        e.street = r.opt("street");
        e.fileIds = fileIds(r, u);
        e.approvalStatus = 5;
        e.reportDate = LocalDateTime.now().format(Store.COMPACT);
        store.records.add(new Store.Record(e.id, 5, u.displayName(), "", Store.now()));
    }

    /** A new report, status 5 (reported); [taskId] marks the caller's task as reported. */
    private Object report(Req r) {
        User u = auth.user(r);
        Event e = new Event();
        e.taskId = r.opt("taskId");
        if (!e.taskId.isEmpty() && !store.tasks.containsKey(e.taskId)) throw new ApiError(404, "任务不存在");
        e.id = store.newId();
        e.messengerId = u.id;
        e.createDate = Store.now();
        fill(e, r, u);
        store.events.put(e.id, e);
        return obj("id", e.id);
    }

    /** The owner edits a report that is unreviewed (5) or returned (2); it goes back to 5. */
    private Object update(Req r) {
        User u = auth.user(r);
        Event e = event(r.need("id"));
        if (!e.messengerId.equals(u.id)) throw new ApiError(403, "只能修改自己的上报");
        if (e.approvalStatus != 5 && e.approvalStatus != 2) throw new ApiError(500, "该信息已进入审核，不能修改");
        fill(e, r, u);
        return obj("id", e.id);
    }

    private Event event(String id) {
        Event e = store.events.get(id);
        if (e == null) throw new ApiError(404, "信息不存在");
        return e;
    }

    private List<Map<String, Object>> recordViews(Event e) {
        return store.records.stream().filter(x -> x.eventId().equals(e.id))
                .map(x -> obj("createDate", x.createDate(), "operate", x.operate(), "name", x.name(), "reason", x.reason()))
                .collect(Collectors.toList());
    }

    /** {eventInfo, fileInfos, eventInfoRecords}, for the owner or an officer. */
    private Object detail(Req r) {
        User u = auth.user(r);
        Event e = event(r.need("id"));
        if (!u.isPolice() && !e.messengerId.equals(u.id)) throw new ApiError(403, "无权查看该信息");
        Map<String, Object> info = obj("id", e.id, "content", e.content, "reportDate", e.reportDate, "address", e.address,
                "city", e.city, "district", e.district, "street", e.street, "lat", e.lat, "lng", e.lng,
                "approvalStatus", e.approvalStatus, "taskId", e.taskId, "reason", e.reason);
        return obj("eventInfo", info, "fileInfos", store.fileViews(e.fileIds), "eventInfoRecords", recordViews(e));
    }

    private Object feedback(Req r) {
        User u = auth.user(r);
        Map<String, Object> f = obj("id", store.newId(), "userId", u.id, "content", r.need("content"), "createDate", Store.now());
        store.feedback.add(f);
        return obj("id", f.get("id"));
    }

    // ---------------------------------------------------------------- rows and the officers' side

    private Map<String, Object> taskBrief(String taskId) {
        Store.Task t = store.tasks.get(taskId);
        return t == null ? null : obj("id", t.id, "title", t.title, "type", t.type, "content", t.content,
                "urgentLevel", t.urgentLevel, "createDate", t.createDate);
    }

    /** A report row (ReportHistoryListBean / PoliceReportHistoryBean records), carrying both task and taskBean. */
    private Map<String, Object> rowView(Event e, String viewerId) {
        User m = store.users.get(e.messengerId);
        return obj("id", e.id, "reportDate", e.reportDate, "createDate", e.createDate, "content", e.content,
                "approvalStatus", e.approvalStatus, "taskId", e.taskId, "task", taskBrief(e.taskId), "taskBean", taskBrief(e.taskId),
                "messengerId", e.messengerId, "messenger", m == null ? null : store.messengerView(m, viewerId),
                "messengerName", m == null ? "" : m.displayName(), "address", e.address, "city", e.city,
                "district", e.district, "street", e.street, "lat", e.lat, "lng", e.lng, "hasFile", e.fileIds.isEmpty() ? 0 : 1,
                "type", e.type, "typeName", e.typeName, "event", e.event, "eventTime", e.eventTime, "eventPlace", e.eventPlace,
                "eventPerson", e.eventPerson, "eventGroup", e.eventGroup, "eventGood", e.eventGood, "reason", e.reason);
    }

    /** A page of rows, newest first, filtered by the predicate, [taskId], [approvalStatus] and [query]. */
    private Map<String, Object> rows(Req r, Predicate<Event> which, String viewerId) {
        String taskId = r.opt("taskId"), status = r.opt("approvalStatus");
        return Store.page(store.events.values().stream().filter(which)
                .filter(e -> taskId.isEmpty() || taskId.equals(e.taskId))
                .filter(e -> status.isEmpty() || status.equals(Integer.toString(e.approvalStatus)))
                .filter(Store.matches(r, e -> e.content + " " + e.address))
                .sorted(Comparator.comparing((Event e) -> e.reportDate).thenComparingLong(e -> Store.idOf(e.id)).reversed())
                .map(e -> rowView(e, viewerId)).collect(Collectors.toList()), r);
    }

    /** QB, QBS and PCSLD officers see every report; the others their bound messengers' reports and their own. */
    private Predicate<Event> visibleTo(User p) {
        if (p.roles.contains("policeQB") || p.roles.contains("SWRY_PCSLD")) return e -> true;
        return e -> {
            Binding b = store.boundOf(e.messengerId);
            return e.messengerId.equals(p.id) || b != null && b.policeId.equals(p.id);
        };
    }

    /** The flat PoliceRecordDetailsBean; roles = those of the officer the reporter is bound to (none when unbound). */
    private Object policeDetail(Req r) {
        User p = auth.police(r);
        Event e = event(r.need("id"));
        User officer = store.officerOf(e.messengerId);
        Map<String, Object> m = rowView(e, p.id);
        m.remove("task");
        m.remove("taskBean");
        m.putAll(obj("eventCode", e.eventCode, "queryTime", Store.now(), "recordList", recordViews(e),
                "fileList", store.fileViews(e.fileIds), "roles", officer == null ? List.of()
                        : Arrays.stream(officer.roles.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList())));
        return m;
    }

    /**
     * id, approvalStatus; 2/3 carry a reason; 1/4/6 carry event, eventTime, eventPlace, eventPerson,
     * eventGroup, eventGood, [type], [typeName]. Voided (3) and adopted (4) reports are final;
     * adopting rewards the reporter (adoptScore points) once.
     */
    private Object approve(Req r) {
        User p = auth.police(r);
        Event e = event(r.need("id"));
        if (!visibleTo(p).test(e)) throw new ApiError(403, "无权审核该信息");
        if (e.approvalStatus == 3 || e.approvalStatus == 4) throw new ApiError(500, "该信息已处理完毕");
        int status = r.intOr("approvalStatus", -1);
        switch (status) {
            case 2, 3 -> e.reason = r.opt("reason");
            case 1, 4, 6 -> {
                e.event = r.opt("event");
                e.eventTime = r.opt("eventTime");
                e.eventPlace = r.opt("eventPlace");
                e.eventPerson = r.opt("eventPerson");
                e.eventGroup = r.opt("eventGroup");
                e.eventGood = r.opt("eventGood");
                if (r.str("type") != null) e.type = r.opt("type");
                if (r.str("typeName") != null) e.typeName = r.opt("typeName");
            }
            default -> throw new ApiError(400, "approvalStatus 应为 1、2、3、4 或 6");
        }
        e.approvalStatus = status;
        store.records.add(new Store.Record(e.id, status, p.displayName(), r.opt("reason"), Store.now()));
        if (status == 4 && !e.awarded && store.users.containsKey(e.messengerId)) {
            e.awarded = true;
            store.addScore(e.messengerId, "信息被采纳", store.adoptScore);
        }
        return obj("id", e.id, "approvalStatus", status);
    }
}
