/*
 * One batch card as plain strings with getters only. Dates, times, the live flag and the image are
 * all kept as the server's text, and nothing here parses them.
 */
package app.lanritro.livestreaming;

/**
 * A course batch card from the Dashboard lists. Gson fills the fields by the server's key names.
 */
public class WallData {
    /**
     * Null when the key is absent; batch_id and subscribe_batch_id are separate fields, and this
     * class does not relate them.
     */
    private String batch_id;
    private String batch_name;
    private String course_name;
    private String batch_type;
    private String live;
    private String android_image;
    private String subscribe_batch_id;
    private String description;
    private String short_description;
    private String batch_start_date;
    private String batch_end_date;
    private String start_time;

    public String getBatchId() {
        return batch_id;
    }

    public String getBatchName() {
        return batch_name;
    }

    public String getCourseName() {
        return course_name;
    }

    public String getBatchType() {
        return batch_type;
    }

    public String getLive() {
        return live;
    }

    public String getAndroidImage() {
        return android_image;
    }

    public String getSubscribeBatchId() {
        return subscribe_batch_id;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return short_description;
    }

    public String getBatchStartDate() {
        return batch_start_date;
    }

    public String getBatchEndDate() {
        return batch_end_date;
    }

    public String getStartTime() {
        return start_time;
    }
}
