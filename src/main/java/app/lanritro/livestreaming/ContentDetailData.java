package app.lanritro.livestreaming;

/**
 * A topic from Batch/get_batch_sessions. Gson fills the fields by the server's key names.
 */
public class ContentDetailData {
    private String id;
    private String topic_name;
    private String topic_desc;

    public String getId() {
        return id;
    }

    public String getTopicName() {
        return topic_name;
    }

    public String getTopicDesc() {
        return topic_desc;
    }
}
