/*
 * Test helpers that create, decide and read reports through the app's ApiService, each unwrapping
 * the response with Backend.call and taking its value. report sends the same form map as the
 * new-report screen, with fixed location fields, and reads the new id out of an untyped map.
 * decide switches the session to an officer, submits, and switches back to the messenger, so
 * callers are expected to be running as the messenger. latest chains history(1) into details, so
 * it depends on the list being newest-first.
 */
package com.evdeza.rlqb.biz.messagereport;

import static com.evdeza.rlqb.Backend.api;
import static com.evdeza.rlqb.Backend.call;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.biz.messagereport.bean.RecordDetailsBean;
import com.evdeza.rlqb.biz.messagereport.bean.ReportHistoryListBean;
import com.evdeza.rlqb.biz.messagereport.bean.UploadFileBean;
import com.evdeza.rlqb.biz.task.bean.TaskListBean;
import com.evdeza.rlqb.util.ErrorHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reports made, decided and read back through the app's own ApiService, as the logged-in user. */
final class ReportData {

    private ReportData() {
    }

    /** A small real file standing in for a picked photo, recording or clip. */
    static File mediaFile(String suffix) throws IOException {
        // createTempFile keeps the given suffix at the end of the name, so a call with ".mp4"
        // yields a file ending in ".mp4".
        File file = File.createTempFile("media", suffix);
        // Four bytes give each upload a non-empty body.
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        file.deleteOnExit();
        return file;
    }

    static List<UploadFileBean> upload(File... files) {
        // All files go in one request as parts under the field name "file"; the returned list is
        // what the tests index to find the image, clip and audio entries.
        return call(api().uploadFiles(ErrorHandler.buildParts("file", List.of(files)), "app")).value;
    }

    /** event/report as the new-report screen sends it; returns the new report's id. */
    @SuppressWarnings("unchecked")
    static String report(String content, String taskId, List<String> fileIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        // With no task the key is left out of the map rather than sent as null.
        if (taskId != null) {
            map.put("taskId", taskId);
        }
        map.put("lat", "39.12");
        map.put("lng", "117.20");
        map.put("address", "和平区南京路1号");
        map.put("city", "天津市");
        map.put("district", "和平区");
        map.put("street", "南京路");
        // A null fileIds becomes an empty list, so the call always gets a list; the response value
        // is read as a map, and a non-String "id" would throw ClassCastException.
        return (String) ((Map<String, Object>) call(api().reportEvent(map, fileIds == null ? new ArrayList<>() : fileIds)).value).get("id");
    }

    /** An officer who sees every report (100002, policeQB) decides it; the messenger logs back in. */
    static void decide(String id, int approvalStatus, String reason) {
        Backend.police("100002");
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("approvalStatus", approvalStatus);
        map.put("reason", reason);
        // The response is only checked here, and its content is not returned.
        call(api().submitPoliceRecordApproval(map)).data();
        // If the approval call throws, this line is never reached and the session stays logged in
        // as the officer.
        Backend.messenger();
    }

    static RecordDetailsBean details(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        return call(api().fetchEventDetail(map)).value;
    }

    static ReportHistoryListBean history(int size) {
        Map<String, Object> map = new HashMap<>();
        // Always page 1, so history(1) returns just the newest record, together with the overall
        // total.
        map.put("current", 1);
        map.put("size", size);
        return call(api().fetchEventList(map)).value;
    }

    /** The newest seeded task. */
    static TaskListBean.RecordsBean firstTask() {
        Map<String, Object> map = new HashMap<>();
        map.put("current", 1);
        map.put("size", 1);
        // get(0) throws IndexOutOfBoundsException when no task exists.
        return call(api().getTaskList(map)).value.getRecords().get(0);
    }

    /** The messenger's newest report. */
    static RecordDetailsBean latest() {
        return details(history(1).getRecords().get(0).getId());
    }
}
