/*
 * Supplies a grid with one tile per image, reusing recycled tiles and setting the image and
 * caption at that index. getCount uses images alone, so names must be at least as long; getItem
 * returns the caption and the item id is the position.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tiles of Wall's video grid: the image and the name at the same index form one tile.
 */
public class WallVideosGridAdapter extends BaseAdapter implements IConstants {
    private Context context;
    private int[] images;
    private String[] names;

    public WallVideosGridAdapter(Context context, int[] images, String[] names) {
        this.context = context;
        this.images = images;
        this.names = names;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when there is no recycled tile; both views are set on every call, so a
        // reused tile shows nothing stale.
        View tile = convertView;
        if (tile == null) {
            tile = LayoutInflater.from(context).inflate(R.layout.layout_wall_videos_grid_adapter, parent, false);
        }
        ((ImageView) tile.findViewById(R.id.grid_image)).setImageResource(images[position]);
        ((TextView) tile.findViewById(R.id.grid_text)).setText(names[position]);
        return tile;
    }
}
