/*
 * Holds one schedule row as plain strings, with getters only; nothing in the class converts or
 * checks them, so dates, types and results keep the server's text form.
 */
package app.lanritro.livestreaming;

/**
 * A schedule entry of a topic from Batch/get_batch_schedule. Gson fills the fields by the server's key names.
 */
public class ContentDetailScheduleData {
    /**
     * Gson leaves a field null when its key is missing from the reply, so each getter may return
     * null.
     */
    private String content_type;
    private String class_type;
    private String class_date;
    private String topic_heading;
    private String chapter_name;
    private String result;
    private String jwplayer_video_id;
    private String file_name;
    private String test_id;

    public String getContentType() {
        return content_type;
    }

    public String getClassType() {
        return class_type;
    }

    public String getClassDate() {
        return class_date;
    }

    public String getTopicHeading() {
        return topic_heading;
    }

    public String getChapterName() {
        return chapter_name;
    }

    public String getResult() {
        return result;
    }

    public String getJwplayerVideoId() {
        return jwplayer_video_id;
    }

    public String getFileName() {
        return file_name;
    }

    public String getTestId() {
        return test_id;
    }
}
