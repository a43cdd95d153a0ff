package app.lanritro.livestreaming;

/**
 * A "what you get" row from Batch/get_what_get_data. Gson fills the fields by the server's key names.
 */
public class GetWhatData {
    private String get_details;

    public String getGetDetails() {
        return get_details;
    }
}
