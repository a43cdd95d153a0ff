/*
 * Binds one text row per entry of two parallel lists, the video ids and their titles. A tap saves
 * that row's id under youtubevideoid in sq_user and starts YoutubeVideoDemo, which reads the id
 * back from there; the row count comes from ids alone.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row per YouTube video of Wall's demo and strategy lists; ids and titles are parallel lists.
 * A tap stores the video id and opens YoutubeVideoDemo, as Wall's grid does.
 */
public class WallDemoVideosAdapter extends RecyclerView.Adapter<WallDemoVideosAdapter.CartHolder> implements IConstants {
    private Context context;
    /**
     * Raw lists: elements may be any objects and are turned into text with String.valueOf, so a
     * null element becomes the text null. titles must hold at least as many entries as ids.
     */
    private List ids;
    private List titles;

    public WallDemoVideosAdapter(Context context, List ids, List titles) {
        this.context = context;
        this.ids = ids;
        this.titles = titles;
    }

    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_wall_demo_videos_adapter, parent, false);
        return new CartHolder(view);
    }

    @Override
    public void onBindViewHolder(CartHolder holder, int position) {
        // Final so the anonymous listener can capture it; rebinding the holder replaces the
        // listener with one for the new row.
        final String videoId = String.valueOf(ids.get(position));
        holder.title.setText(String.valueOf(titles.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = context.getSharedPreferences("sq_user", Context.MODE_PRIVATE).edit();
                editor.putString("youtubevideoid", videoId);
                // commit is synchronous, so the id is saved before the next screen reads it.
                editor.commit();
                context.startActivity(new Intent(context, YoutubeVideoDemo.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }

    public class CartHolder extends RecyclerView.ViewHolder {
        TextView title;

        public CartHolder(View view) {
            super(view);
            title = view.findViewById(R.id.video_title);
        }
    }
}
