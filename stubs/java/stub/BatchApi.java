package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stub.StubServer.*;

/** The stand-in's course detail and batch content (Batch/*, Dashboard/live_class_details and
 *  course_details_*) and the faculty and user pictures. */
final class BatchApi {
    private BatchApi() {}

    /** The answer for ep with its path arguments a ({key}/{uid}/...), or null when ep is not one of these. */
    static Reply handle(String ep, String[] a) {
        if (ep.equals("/uploaded/user_profile"))
            return one("faculty", "profile", a[0]) == null && one("users", "profile", a[0]) == null ? null : png(a[0]);
        int n = switch (ep) {
            case "Batch/get_what_get_data", "Batch/get_faq_data" -> 2;
            case "Batch/get_batch_detail", "Batch/get_faculty_data", "Batch/get_batch_subjects",
                    "Batch/get_batch_live_status" -> 3;
            case "Dashboard/live_class_details" -> 4;
            case "Batch/get_batch_sessions" -> 5;
            case "Batch/get_batch_schedule", "Dashboard/course_details_video", "Dashboard/course_details_pdf" -> 6;
            default -> 0;
        };
        if (n == 0 || a.length != n) return null;
        boolean details = ep.equals("Dashboard/live_class_details");
        if (!keyOk(a)) return details ? text("\"conn_error\"") : CONN;
        String uid = a[1];
        // shown before buying
        switch (ep) {
            case "Batch/get_what_get_data":
                return list(rows("what_you_get"), "get_details");
            case "Batch/get_faq_data": {
                JsonObject o = new JsonObject();
                o.add("faqs", array(rows("faqs"), "question", "answer"));
                return json(o);
            }
            case "Batch/get_faculty_data":
                return list(where("faculty", "batch_id", a[2]), "teacher_name", "profile");
            case "Batch/get_batch_detail": {
                JsonObject b = batch(a[2]);
                if (b == null) return EMPTY;
                JsonObject o = pick(b, "course_id", "batch_name", "batch_start_date", "start_time", "discount_batch_fee",
                        "batch_schedule_name", "batch_preview", "description");
                o.addProperty("id", s(b, "batch_id"));
                return json(o);
            }
            default:
                break;
        }
        // content of a bought batch only
        String bid = ep.equals("Batch/get_batch_schedule") ? a[4] : ep.startsWith("Dashboard/") ? a[3] : a[2];
        if (!bought(uid, bid)) return EMPTY;
        JsonObject lc = one("live_classes", "batch_id", bid);
        switch (ep) {
            case "Batch/get_batch_subjects":
                return list(where("subjects", "batch_id", bid), "id", "subject_name");
            case "Batch/get_batch_live_status":
                return lc == null ? EMPTY : json(pick(merge(lc, subject(s(lc, "subject_id"))),
                        "id", "topic", "subject_name", "user_name"));
            case "Dashboard/live_class_details": {
                if (lc == null) return EMPTY;
                JsonArray one = new JsonArray();
                one.add(pick(merge(lc, batch(bid), subject(s(lc, "subject_id"))),
                        "id", "course_name", "batch_name", "subject_name", "topic", "user_name", "youtube_id"));
                return json(one);
            }
            case "Batch/get_batch_sessions": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject t : topics(bid, a[4]))
                    if (!items(t, a[3]).isEmpty()) out.add(t);
                return list(out, "id", "topic_name", "topic_desc");
            }
            case "Batch/get_batch_schedule": {
                JsonObject t = one("topics", "id", a[2]);
                if (t == null || !topics(bid, a[5]).contains(t)) return EMPTY;
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : items(t, a[3])) {
                    JsonObject o = pick(c, "content_type", "class_type", "class_date", "topic_heading", "chapter_name",
                            "jwplayer_video_id", "file_name", "test_id");
                    String result = "";
                    for (JsonObject r : where("quiz_results", "user_id", uid))
                        if (!s(c, "test_id").isEmpty() && s(r, "test_id").equals(s(c, "test_id"))) result = s(r, "result");
                    o.addProperty("result", result);
                    out.add(o);
                }
                return list(out);
            }
            default: { // course_details_video / course_details_pdf
                String type = ep.endsWith("video") ? "2" : "1";
                String status = LocalDate.parse(s(batch(bid), "batch_end_date")).isBefore(LocalDate.now()) ? "2" : "1";
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject t : topics(bid, a[5]))
                    for (JsonObject c : items(t, type)) {
                        JsonObject o = pick(merge(c, batch(bid), subject(s(t, "subject_id"))), "id", "course_name",
                                "batch_name", "subject_name", "content_title", "description", "content_type", "file_name",
                                "video_id");
                        o.addProperty("status", status);
                        o.addProperty("jwplayer_id", s(c, "jwplayer_video_id"));
                        out.add(o);
                    }
                return list(out);
            }
        }
    }

    /** The batch's topics of that subject ("0" = all subjects). */
    static List<JsonObject> topics(String batchId, String subjectId) {
        List<JsonObject> l = where("topics", "batch_id", batchId);
        if (!subjectId.equals("0")) l.removeIf(t -> !s(t, "subject_id").equals(subjectId));
        return l;
    }

    /** The topic's content items of that content type. */
    static List<JsonObject> items(JsonObject topic, String type) {
        List<JsonObject> l = where("contents", "topic_id", s(topic, "id"));
        l.removeIf(c -> !s(c, "content_type").equals(type));
        return l;
    }
}
