package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.StubServer.*;

/** The stand-in's dashboard lists (Cart/*, Dashboard/*, LiveClasses/*) and the batch images. */
final class DashboardApi {
    private DashboardApi() {}

    /** The answer for ep with its path arguments a ({key}/{uid}/...), or null when ep is not one of these. */
    static Reply handle(String ep, String[] a) {
        if (ep.equals("/uploaded/batch_images")) return one("batches", "android_image", a[0]) == null ? null : png(a[0]);
        int n = switch (ep) {
            case "Cart/get_packages_new", "Cart/get_youtube_id", "Dashboard/notice_board",
                    "LiveClasses/get_live_classes" -> 2;
            case "Dashboard/get_featured_data", "Dashboard/get_featured_data_module", "Dashboard/get_mycourse_data",
                    "Dashboard/get_strategy_data", "Dashboard/get_demo_data" -> 3;
            default -> 0;
        };
        if (n == 0 || a.length != n) return null;
        if (!keyOk(a)) return CONN;
        String uid = a[1];
        switch (ep) {
            case "Cart/get_packages_new":
                return list(rows("exams"), "id", "name");
            case "Cart/get_youtube_id":
                return text(s(db, "youtube_key"));
            case "Dashboard/get_strategy_data":
                return videos("strategy_videos", "StrategyVideos", a[2]);
            case "Dashboard/get_demo_data":
                return videos("demo_videos", "DemoVideos", a[2]);
            case "Dashboard/notice_board": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject nt : rows("notices"))
                    if (bought(uid, s(nt, "batch_id"))) out.add(merge(nt, batch(s(nt, "batch_id"))));
                out.sort(Comparator.comparing((JsonObject o) -> s(o, "created_on")).reversed());
                return list(out, "notice_title", "course_name", "batch_name", "description", "created_on");
            }
            case "LiveClasses/get_live_classes": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject lc : rows("live_classes"))
                    if (bought(uid, s(lc, "batch_id")))
                        out.add(merge(lc, batch(s(lc, "batch_id")), subject(s(lc, "subject_id"))));
                return list(out, "id", "course_name", "batch_name", "subject_name", "topic", "user_name", "youtube_id");
            }
            default: { // the three batch lists of a category
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject b : where("batches", "category", a[2])) {
                    if (ep.endsWith("get_featured_data") && !s(b, "featured").equals("true")) continue;
                    if (ep.endsWith("_module") && !s(b, "module").equals("true")) continue;
                    JsonObject o = pick(b, "batch_id", "batch_name", "course_name", "batch_type", "live", "android_image",
                            "description", "short_description", "batch_start_date", "batch_end_date", "start_time");
                    o.addProperty("subscribe_batch_id", bought(uid, s(b, "batch_id")) ? s(b, "batch_id") : "");
                    out.add(o);
                }
                return list(out);
            }
        }
    }

    static Reply videos(String table, String name, String category) {
        List<JsonObject> l = where(table, "category", category);
        if (l.isEmpty()) return EMPTY;
        JsonObject o = new JsonObject();
        o.add(name, array(l, "video_id", "title"));
        return json(o);
    }
}
