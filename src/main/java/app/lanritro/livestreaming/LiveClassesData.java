/*
 * One live class row as plain strings with getters only; Gson sets the fields and nothing here
 * changes them.
 */
package app.lanritro.livestreaming;

/**
 * A live class from LiveClasses/get_live_classes. Gson fills the fields by the server's key names.
 */
public class LiveClassesData {
    /**
     * A field is null when its key is absent, and ids are kept as strings, not numbers.
     */
    private String id;
    private String course_name;
    private String batch_name;
    private String subject_name;
    private String topic;
    private String user_name;
    private String youtube_id;

    public String getId() {
        return id;
    }

    public String getCourseName() {
        return course_name;
    }

    public String getBatchName() {
        return batch_name;
    }

    public String getSubjectName() {
        return subject_name;
    }

    public String getTopic() {
        return topic;
    }

    public String getUserName() {
        return user_name;
    }

    public String getYoutubeId() {
        return youtube_id;
    }
}
