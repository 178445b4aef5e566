// Stands in for the app's backend: tasks, receipts and patrol lines, and news.
package backend;

import static backend.Store.obj;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;
import backend.BackendServer.Raw;
import backend.Store.Line;
import backend.Store.LinePoint;
import backend.Store.Task;
import backend.Store.User;
import com.google.gson.*;

import java.util.*;
import java.util.stream.Collectors;

final class Tasks {

    private final Store store;
    private final Auth auth;

    Tasks(Store store, Auth auth) {
        this.store = store;
        this.auth = auth;
    }

    void register(Map<String, Handler> routes) {
        routes.put("task/list", this::list);
        routes.put("task/detail", r -> {
            User u = auth.user(r);
            Task t = task(r.need("id"));
            return obj("task", taskView(t, u, true), "fileInfos", store.fileViews(t.fileIds));
        });
        routes.put("task/receive", this::receive);
        routes.put("taskReceiverLine/report", this::reportLine);
        routes.put("taskReceiverLine/list", r -> lines(r, auth.user(r), false));
        routes.put("police/taskReceiverLineList", r -> lines(r, auth.police(r), true));
        routes.put("taskReceiverLine/detail", this::lineDetail);
        // guest mode reaches the news too, so no token is required there
        routes.put("news/tabbars", r -> new Raw(store.tabbars));
        routes.put("news/category", r -> { // type = a tab's value; [] hides the second bar
            JsonArray list = store.categories.getAsJsonArray(r.opt("type"));
            return list == null ? List.of() : list;
        });
        routes.put("news/list", this::news);
    }

    // ---------------------------------------------------------------- tasks

    private Task task(String id) {
        Task t = store.tasks.get(id);
        if (t == null) throw new ApiError(404, "任务不存在");
        return t;
    }

    private boolean received(Task t, User u) {
        return store.receipts.values().stream().anyMatch(x -> x.taskId().equals(t.id) && x.userId().equals(u.id));
    }

    private static long surplus(Task t) {
        return Math.max(0, t.endMillis - System.currentTimeMillis());
    }

    /** TaskListBean row; the detail (TaskDetailBean.task) has surplusDate as a number, the flags as "true"/"false". */
    private Map<String, Object> taskView(Task t, User u, boolean detail) {
        boolean receive = received(t, u);
        boolean reported = store.events.values().stream().anyMatch(e -> e.taskId.equals(t.id) && e.messengerId.equals(u.id));
        boolean patroled = store.lines.values().stream().anyMatch(l -> l.taskId.equals(t.id) && l.userId.equals(u.id));
        List<User> receivers = store.receipts.values().stream().filter(x -> x.taskId().equals(t.id))
                .sorted(Comparator.comparingLong(x -> Store.idOf(x.id()))).map(x -> store.users.get(x.userId()))
                .filter(x -> x != null).collect(Collectors.toList());
        Map<String, Object> m = obj("id", t.id, "title", t.title, "content", t.content, "type", t.type,
                "createDate", t.createDate, "startTime", t.startTime, "endTime", t.endTime,
                "surplusDate", detail ? (Object) surplus(t) : Long.toString(surplus(t)),
                "personSum", Integer.toString(receivers.size()), "urgentLevel", t.urgentLevel,
                "attendFlag", receive ? "1" : "0", "delFlag", 0, "hasFile", t.fileIds.isEmpty() ? 0 : 1,
                "isReceive", detail ? (Object) Boolean.toString(receive) : receive,
                "isReported", detail ? (Object) Boolean.toString(reported) : reported,
                "isPatroled", detail ? (Object) Boolean.toString(patroled) : patroled);
        if (detail) {
            m.put("receiverNames", receivers.stream().map(User::displayName).collect(Collectors.joining(",")));
            m.put("taskLinePoints", t.points.stream().map(Store::linePointView).collect(Collectors.toList()));
        }
        return m;
    }

    /** isMe=true: the tasks the caller received; else every task. Newest first. */
    private Object list(Req r) {
        User u = auth.user(r);
        boolean mine = r.flag("isMe");
        return Store.page(store.tasks.values().stream().filter(t -> !mine || received(t, u))
                .sorted(Comparator.comparing((Task t) -> t.createDate).thenComparingLong(t -> Store.idOf(t.id)).reversed())
                .map(t -> taskView(t, u, false)).collect(Collectors.toList()), r);
    }

    private Object receive(Req r) {
        User u = auth.user(r);
        Task t = task(r.need("taskId"));
        if (surplus(t) == 0) throw new ApiError(500, "任务已结束");
        if (received(t, u)) throw new ApiError(500, "您已领取过该任务");
        Store.Receipt x = new Store.Receipt(store.newId(), t.id, u.id, Store.now());
        store.receipts.put(x.id(), x);
        return obj("id", x.id(), "taskId", x.taskId(), "userId", x.userId(), "createDate", x.createDate());
    }

    // ---------------------------------------------------------------- patrol lines

    /** taskId, speed, mileage, timeLength, point = JSON [{pid, latitude, longitude, appCreateDate, sequence}]. */
    private Object reportLine(Req r) {
        User u = auth.user(r);
        Line line = new Line();
        line.taskId = task(r.need("taskId")).id;
        line.userId = u.id;
        line.speed = (float) r.num("speed");
        line.mileage = (float) r.num("mileage");
        line.timeLength = (long) r.num("timeLength");
        line.createDate = Store.now();
        line.id = store.newId();
        JsonArray points;
        try {
            points = BackendServer.GSON.fromJson(r.need("point"), JsonArray.class);
            for (JsonElement el : points) {
                JsonObject o = el.getAsJsonObject();
                LinePoint p = new LinePoint();
                p.id = store.newId();
                p.lineId = line.id;
                p.taskId = line.taskId;
                p.latitude = o.get("latitude").getAsString();
                p.longitude = o.get("longitude").getAsString();
                p.sequence = o.has("sequence") ? o.get("sequence").getAsString() : Integer.toString(line.points.size());
                p.createDate = o.has("appCreateDate") ? o.get("appCreateDate").getAsString() : line.createDate;
                line.points.add(p);
            }
            line.points.sort(Comparator.comparingDouble(p -> Double.parseDouble(p.sequence)));
        } catch (JsonParseException | ClassCastException | IllegalStateException | NullPointerException | NumberFormatException e) {
            throw new ApiError(400, "point 应为轨迹点的 JSON 数组 [{latitude, longitude, sequence, ...}]");
        }
        if (line.points.isEmpty()) throw new ApiError(500, "没有轨迹点");
        store.lines.put(line.id, line);
        return obj("id", line.id);
    }

    /** all=false: the caller's own lines; all=true (officers): everyone's. [taskId]. Newest first. */
    private Object lines(Req r, User u, boolean all) {
        String taskId = r.opt("taskId");
        return Store.page(store.lines.values().stream()
                .filter(l -> (all || l.userId.equals(u.id)) && (taskId.isEmpty() || l.taskId.equals(taskId)))
                .sorted(Comparator.comparingLong((Line l) -> Store.idOf(l.id)).reversed())
                .map(Tasks::lineView).collect(Collectors.toList()), r);
    }

    private static Map<String, Object> lineView(Line l) {
        return obj("id", l.id, "taskId", l.taskId, "userId", l.userId, "createDate", l.createDate,
                "mileage", l.mileage, "speed", l.speed, "timeLength", l.timeLength);
    }

    /** {taskLinePoints (the task's planned route, none when it has none), taskReceiverLine, taskReceiverLinePoints}. */
    private Object lineDetail(Req r) {
        User u = auth.user(r);
        Line l = store.lines.get(r.need("id"));
        if (l == null) throw new ApiError(404, "巡逻记录不存在");
        if (!u.isPolice() && !l.userId.equals(u.id)) throw new ApiError(403, "无权查看该巡逻记录");
        Task t = store.tasks.get(l.taskId);
        List<LinePoint> planned = t != null ? t.points : List.of();
        return obj("taskLinePoints", planned.stream().map(Store::linePointView).collect(Collectors.toList()),
                "taskReceiverLine", lineView(l),
                "taskReceiverLinePoints", l.points.stream().map(p -> obj("id", p.id, "lineId", p.lineId,
                        "longitude", p.longitude, "latitude", p.latitude, "sequence", p.sequence)).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- news

    /** JSON body {current, size, [category]}; newest first. */
    private Object news(Req r) {
        String category = r.opt("category");
        boolean recommended = "1".equals(r.opt("recommend")); // the home tabs' list (BasePagingList.putParam)
        return Store.page(store.news.values().stream().filter(n -> category.isEmpty() || n.category().equals(category))
                .filter(n -> !recommended || n.recommend())
                .sorted(Comparator.comparing(Store.News::createDate).thenComparingLong(n -> Store.idOf(n.id())).reversed())
                .map(n -> obj("id", n.id(), "title", n.title(), "titleImg", n.titleImg(), "createDate", n.createDate(),
                        "readCount", n.readCount(), "category", n.category()))
                .collect(Collectors.toList()), r);
    }
}
