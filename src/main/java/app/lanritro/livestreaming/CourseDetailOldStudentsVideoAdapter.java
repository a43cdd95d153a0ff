/*
 * RecyclerView adapter that shows one row per entry of a fixed array of old-student video records,
 * with course, batch, subject, title, description and a status label and icon. The status string
 * picks the label and icon at bind time. A tap on a row takes one of two paths. If the content
 * type is "1", the file is opened by whatever app handles a view intent for its URL. Otherwise,
 * only when the status is "1", the video identifiers are committed to the "sq_user" preferences
 * and then ExoplayerCustom is started.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

public class CourseDetailOldStudentsVideoAdapter extends RecyclerView.Adapter<CourseDetailOldStudentsVideoAdapter.CartHolder> implements IConstants{
    private Context context;
    /**
     * Backing array, bound once in the constructor; the item count is its length, so it must not
     * be null.
     */
    private CourseDetailOldStudentsVideoData[] data;
    public List<String> id;
    private String id_item=null;
    private Date newDate1;
    SharedPreferences prefs;

     public CourseDetailOldStudentsVideoAdapter(Context context, CourseDetailOldStudentsVideoData[] data){
        this.context = context;
        this.data = data;
     }

    public class CartHolder extends RecyclerView.ViewHolder{
        TextView coursename,type,tittle,batchname,subject,selection;
        ImageView selectionimage;

        TextView playvideo ;
        public CartHolder(View itemview){
            super(itemview);
            coursename=(TextView)itemview.findViewById(R.id.coursename);
            batchname=(TextView)itemview.findViewById(R.id.batchname);
            type=(TextView)itemview.findViewById(R.id.type);
            selection=(TextView)itemview.findViewById(R.id.selection);
            subject=(TextView)itemview.findViewById(R.id.subject);
            tittle=(TextView)itemview.findViewById(R.id.tittle);
            selectionimage=(ImageView)itemview.findViewById(R.id.selectionimage);
        }
    }
    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_course_detail_old_students_video_adapter,parent,false);
        return new CartHolder(view);
    }
    @Override
    public void onBindViewHolder(CartHolder holder, int position) {

        // The record is declared final so the click listener created below can capture it.
        final CourseDetailOldStudentsVideoData cart_packageData = data[position];
        holder.coursename.setText(cart_packageData.getCourseName());
        // The literal "||" is prepended to the batch name before HTML parsing, so it shows as
        // plain text in front of the name.
        holder.batchname.setText(Html.fromHtml("||"+cart_packageData.getBatchName()));
        holder.subject.setText(Html.fromHtml(cart_packageData.getSubjectName()));
        holder.tittle.setText(Html.fromHtml(cart_packageData.getContentTitle()));
        holder.type.setText(Html.fromHtml(cart_packageData.getDescription()));

        // The status is compared as a string. A value other than "0", "1" or "2" sets neither
        // label nor icon, so a recycled holder keeps the previous row's values. A null status
        // throws here.
        if (cart_packageData.getStatus().equals("0")){
            holder.selection.setText("Watch Time Finish");
            holder.selectionimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.videoicon));
        }
        else if (cart_packageData.getStatus().equals("1")){
            holder.selection.setText("Play Video");
            holder.selectionimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.videoicon));
        }
        else if (cart_packageData.getStatus().equals("2")){
            holder.selection.setText("Expired");
            holder.selectionimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_expired));
        }


        // A new listener is attached on every bind, replacing the one from the row this holder
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content type is checked before the status, so a type "1" record opens its
                // file even when its status is "2" (Expired).
                if (cart_packageData.getContentType().equals("1")){

                    // ACTION_VIEW with a parsed URL lets the system choose the app. If no app can
                    // handle it, startActivity throws ActivityNotFoundException.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri u = Uri.parse("https://app-host.example/live/uploaded/content_data/" + cart_packageData.getFileName());
                    i.setData(u);
                    context.startActivity(i);

                }
                else if (cart_packageData.getStatus().equals("1")){

                    SharedPreferences.Editor editor=context.getSharedPreferences("sq_user", Context.MODE_PRIVATE).edit();
                    editor.putString("video_id",cart_packageData.getId());
                    editor.putString("youtube_video_id",cart_packageData.getVideoId());
                    editor.putString("jwplayer_video_id",cart_packageData.getJwplayerId());
                    // commit writes synchronously, so the three ids are stored before the player
                    // activity is launched.
                    editor.commit();
                    Intent intent=new Intent(context,ExoplayerCustom.class);
                    context.startActivity(intent);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }
}
