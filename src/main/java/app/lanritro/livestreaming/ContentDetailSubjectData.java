package app.lanritro.livestreaming;

/**
 * A subject from Batch/get_batch_subjects. Gson fills the fields by the server's key names.
 */
public class ContentDetailSubjectData {
    private String id;
    private String subject_name;

    public String getId() {
        return id;
    }

    public String getSubjectName() {
        return subject_name;
    }
}
