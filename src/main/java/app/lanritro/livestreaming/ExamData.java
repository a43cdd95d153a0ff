package app.lanritro.livestreaming;

/**
 * An exam category from Cart/get_packages_new. Gson fills the fields by the server's key names.
 */
public class ExamData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
