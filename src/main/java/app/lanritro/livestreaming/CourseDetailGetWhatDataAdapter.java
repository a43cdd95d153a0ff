/*
 * Binds an array of GetWhatData to the vertical "what you get" list, one row per element. Each row
 * shows the element's detail text beside the same check icon. The two-argument constructor
 * supplies the array that both the row count and binding read.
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

import java.util.List;

public class CourseDetailGetWhatDataAdapter extends RecyclerView.Adapter<CourseDetailGetWhatDataAdapter.CartHolder>
        implements IConstants {

    public List<String> id;
    private GetWhatData[] data;
    private Context context;
    SharedPreferences prefs;

    public CourseDetailGetWhatDataAdapter(Context context) {
        this.context = context;
    }

    public CourseDetailGetWhatDataAdapter(Context context, GetWhatData[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.layout_course_detail_get_what_data_adapter, parent, false);

        return new CartHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CartHolder holder, int position) {
        GetWhatData currentItem = data[position];

        holder.get_text.setText(currentItem.getGetDetails());
        // Every row gets the same check icon; only the text differs between rows.
        holder.gifImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.check_icon));

    }

    @Override
    public int getItemCount() {
        // The row count equals the array length, so an array of three entries yields three rows.
        return data.length;
    }

    public class CartHolder extends RecyclerView.ViewHolder
    {
        TextView get_text;
        ImageView gifImageView;

        public CartHolder(View itemView) {
            super(itemView);
            get_text = itemView.findViewById(R.id.get_text);
            gifImageView = itemView.findViewById(R.id.get_image);
        }
    }
}
