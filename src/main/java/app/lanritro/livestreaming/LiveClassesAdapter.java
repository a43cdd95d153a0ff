/*
 * Shows one row per live-class record in a RecyclerView and lets the user start playback of a
 * class that has a stream id. RecyclerView calls onCreateViewHolder to inflate a row and cache its
 * views in a CartHolder, then calls onBindViewHolder to fill those views from the array entry at
 * the given position. Pressing a row's play button writes that class's id and stream id to the
 * "sq_user" preferences, then opens PlayVideoLive.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

public class LiveClassesAdapter extends RecyclerView.Adapter<LiveClassesAdapter.CartHolder> implements IConstants {
    /**
     * Backing array, set once by the constructor. Its length is the row count, and adapter
     * positions index into it directly.
     */
    private LiveClassesData data[];
    private Context context;
    public List<String> id;
    private String id_item = null;
    Typeface face;
    SharedPreferences prefs;
    private Date newDate1;


    public LiveClassesAdapter(Context context, LiveClassesData[] data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_liveclassesadapter, parent, false);
        return new CartHolder(view);
    }

    @Override
    public void onBindViewHolder(final CartHolder holder, int position) {

         final LiveClassesData cart_packageData = data[position];
        holder.coursename.setText(cart_packageData.getCourseName());
        // Batch, subject and topic text goes through Html.fromHtml, so markup in those values is
        // rendered rather than shown literally. Course and teacher names are set as plain text.
        holder.batchname.setText(Html.fromHtml(cart_packageData.getBatchName()));

        holder.subjectnametext.setText(Html.fromHtml("Subject :"+cart_packageData.getSubjectName()));
        holder.topicnametext.setText(Html.fromHtml("Topic :"+cart_packageData.getTopic()));
        System.out.print("Batchname===" + cart_packageData.getBatchName());
        holder.teachernametext.setText("Teacher :"+cart_packageData.getUserName());

       // An empty stream id hides the button with INVISIBLE rather than GONE, so the row keeps its
       // layout space. Holders are recycled, so the else branch must set VISIBLE again and rebind
       // the listener. Otherwise a row reused from a class without a stream would stay hidden.
       if (cart_packageData.getYoutubeId().length() == 0){
           holder.youtubelive.setVisibility(View.INVISIBLE);
       }else{
           holder.youtubelive.setVisibility(View.VISIBLE);
           holder.youtubelive.setText("Play Live Class");
           holder.youtubelive.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // The ids are handed over through shared preferences rather than Intent extras.
                   // commit writes synchronously, so both values are stored before the activity is
                   // started.
                   SharedPreferences preferences = context.getSharedPreferences("sq_user", Context.MODE_PRIVATE);
                   SharedPreferences.Editor editor = preferences.edit();
                   editor.putString("videoidlive",cart_packageData.getId());
                   editor.putString("youtubelive",cart_packageData.getYoutubeId());
                   editor.commit();

                   Intent intent = new Intent(context, PlayVideoLive.class);

                   context.startActivity(intent);
               }
           });
       }
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    /**
     * Caches each row's child views once, at inflation, so that binding does not repeat
     * findViewById lookups.
     */
    public class CartHolder extends RecyclerView.ViewHolder {
        TextView coursename, batchname,subjectnametext,topicnametext,teachernametext;

        ImageView selectionimage,playlivevideo;
        Button youtubelive;


        public CartHolder(View itemView) {
            super(itemView);
            coursename = (TextView) itemView.findViewById(R.id.courseName);
            batchname = (TextView) itemView.findViewById(R.id.batchName);
            subjectnametext = (TextView) itemView.findViewById(R.id.subjectnametext);
            topicnametext = (TextView) itemView.findViewById(R.id.topicnametext);
            teachernametext = (TextView) itemView.findViewById(R.id.teachernametext);

            selectionimage = (ImageView) itemView.findViewById(R.id.selectionimage);
            youtubelive = (Button) itemView.findViewById(R.id.youtubelive);
        }
    }
}
