package app.lanritro.livestreaming;

/**
 * A teacher from Batch/get_faculty_data. Gson fills the fields by the server's key names.
 */
public class FacultyData {
    private String teacher_name;
    private String profile;

    public String getTeacherName() {
        return teacher_name;
    }

    public String getProfile() {
        return profile;
    }
}
