/*
 * One content item of a course as plain strings with getters only; content_type and the file and
 * player id fields are kept as the server sends them, and none is checked or converted here.
 */
package app.lanritro.livestreaming;

/**
 * A video or PDF item from Dashboard/course_details_video and course_details_pdf. Gson fills the fields by the server's key names.
 */
public class CourseDetailOldStudentsVideoData {
    /**
     * Every field stays null when its key is absent from the JSON, and all of them are strings,
     * ids included.
     */
    private String id;
    private String course_name;
    private String batch_name;
    private String subject_name;
    private String content_title;
    private String description;
    private String content_type;
    private String status;
    private String file_name;
    private String video_id;
    private String jwplayer_id;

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

    public String getContentTitle() {
        return content_title;
    }

    public String getDescription() {
        return description;
    }

    public String getContentType() {
        return content_type;
    }

    public String getStatus() {
        return status;
    }

    public String getFileName() {
        return file_name;
    }

    public String getVideoId() {
        return video_id;
    }

    public String getJwplayerId() {
        return jwplayer_id;
    }
}
