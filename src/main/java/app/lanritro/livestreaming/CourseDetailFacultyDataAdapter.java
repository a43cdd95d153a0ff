/*
 * Binds an array of FacultyData to rows of the horizontal faculty list, one teacher per row. Each
 * row shows the teacher's name and a profile image that Picasso loads from the upload folder plus
 * the row's profile file name. The two-argument constructor supplies the array that both the row
 * count and binding read.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CourseDetailFacultyDataAdapter extends RecyclerView.Adapter<CourseDetailFacultyDataAdapter.CartHolder>
        implements IConstants {

    public List<String> id;
    private FacultyData[] data;
    private Context context;
    SharedPreferences prefs;

    public CourseDetailFacultyDataAdapter(Context context) {
        this.context = context;
    }

    public CourseDetailFacultyDataAdapter(Context context, FacultyData[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.layout_course_detail_faculty_adapter, parent, false);

        return new CartHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CartHolder holder, int position) {
        FacultyData currentItem = data[position];
        holder.teacher_name.setText(currentItem.getTeacherName());
        // Picasso fetches the image asynchronously and fills the ImageView when the download
        // completes; the URL is the fixed upload path followed by getProfile().
        Picasso.with(context).load("https://live-courses.example/live/".concat("uploaded/user_profile/").concat(currentItem.getProfile())).into(holder.teacher_profile);
    }

    @Override
    public int getItemCount() {
        // One row per array element, in array order.
        return data.length;
    }

    public class CartHolder extends RecyclerView.ViewHolder
    {
        TextView teacher_name;
        ImageView teacher_profile;

        public CartHolder(View itemView) {
            super(itemView);
            teacher_name = itemView.findViewById(R.id.teacher_name);
            teacher_profile = itemView.findViewById(R.id.teacher_profile);
        }
    }
}
