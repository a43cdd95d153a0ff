package app.lanritro.livestreaming;

/**
 * A notice from Dashboard/notice_board. Gson fills the fields by the server's key names.
 */
public class NoticeBoardData {
    private String notice_title;
    private String course_name;
    private String batch_name;
    private String description;
    private String created_on;

    public String getNoticeTitle() {
        return notice_title;
    }

    public String getCourseName() {
        return course_name;
    }

    public String getBatchName() {
        return batch_name;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedOn() {
        return created_on;
    }
}
