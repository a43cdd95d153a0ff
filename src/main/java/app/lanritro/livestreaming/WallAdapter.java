/*
 * Binds an array of WallData into horizontal course cards showing course name, batch name with a
 * coloured Live Batch or VOD suffix, a live icon and a batch image loaded with Picasso. Tapping
 * the image stores the batch in the sq_user preferences and opens a screen: CourseDetail when the
 * subscribe id is empty, ContentDetail otherwise.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class WallAdapter extends RecyclerView.Adapter<WallAdapter.CartHolder> implements IConstants {

    private Context context;
    private WallData[] data;
    public List<String> id;
    SharedPreferences prefs;
    public String type;

    public WallAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rows and item count come straight from the given array; type is stored as given.
     */
    public WallAdapter(Context context, WallData[] data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_wall_adapter, parent, false);
        return new CartHolder(view);
    }

    @Override
    public void onBindViewHolder(CartHolder holder, int position) {
        final WallData cart_packageData = data[position];
        holder.coursename.setText(cart_packageData.getCourseName());
        // Batch type "1" gets an orange Live Batch suffix and any other value a dark red VOD
        // suffix; Html.fromHtml turns the font tag into coloured text.
        if (cart_packageData.getBatchType().equals("1")) {
            holder.batchname.setText(Html.fromHtml(cart_packageData.getBatchName() + "<font color='#ff8a00'> : Live Batch</font>"));
        } else {
            holder.batchname.setText(Html.fromHtml(cart_packageData.getBatchName() + "<font color='#8D021f'> : VOD</font>"));
        }
        if (cart_packageData.getLive().equals("1")) {
            holder.liveIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, so the card layout is the same
            // whether the batch is live or not.
            holder.liveIcon.setVisibility(View.INVISIBLE);
        }
        // The image URL is the base address, then the batch_images folder, then the row's file
        // name.
        Picasso.with(context).load("https://edustream.example/live/".concat("/uploaded/batch_images/").concat(cart_packageData.getAndroidImage())).into(holder.batch_image);

        holder.batch_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty subscribe id stores only batch_id before CourseDetail opens; otherwise
                // the batch name, type, descriptions, dates and start time are stored as well
                // before ContentDetail opens. commit finishes writing before either screen starts.
                if (cart_packageData.getSubscribeBatchId().equals("")) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("sq_user", Context.MODE_PRIVATE).edit();
                    editor.putString("batch_id", cart_packageData.getBatchId());
                    editor.commit();
                    Intent intent = new Intent(context, CourseDetail.class);
                    context.startActivity(intent);
                } else {
                    SharedPreferences.Editor editor = context.getSharedPreferences("sq_user", Context.MODE_PRIVATE).edit();
                    editor.putString("batch_id", cart_packageData.getBatchId());
                    editor.putString("batch_name", cart_packageData.getBatchName());
                    editor.putString("batch_type", cart_packageData.getBatchType());
                    editor.putString("batch_desc", cart_packageData.getDescription());
                    editor.putString("batch_short_desc", cart_packageData.getShortDescription());
                    editor.putString("batch_end_date", cart_packageData.getBatchEndDate());
                    editor.putString("batch_start_date", cart_packageData.getBatchStartDate());
                    editor.putString("batch_start_time", cart_packageData.getStartTime());
                    editor.commit();
                    Intent intent = new Intent(context, ContentDetail.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    /**
     * Looks up the card's views once per inflated layout, so rebinding a recycled card reuses
     * them.
     */
    public class CartHolder extends RecyclerView.ViewHolder {
        TextView batchname, coursename;
        ImageView gifImageView, batch_image, liveIcon;

        public CartHolder(View view) {
            super(view);
            this.batchname = (TextView) view.findViewById(R.id.batchname);
            this.coursename = (TextView) view.findViewById(R.id.coursename);
            this.gifImageView = (ImageView) view.findViewById(R.id.GifImageView);
            this.batch_image = (ImageView) view.findViewById(R.id.batch_image);
            this.liveIcon = view.findViewById(R.id.liveIcon);
        }
    }
}
