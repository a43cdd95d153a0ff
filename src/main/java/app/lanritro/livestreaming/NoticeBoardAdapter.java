/*
 * Binds an array of NoticeBoardData to RecyclerView rows, one row per element. onCreateViewHolder
 * inflates the row layout and CartHolder caches its five TextViews once per view. onBindViewHolder
 * then fills them with the HTML-rendered title, the course and batch text and the description, and
 * it reformats the creation date.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoticeBoardAdapter  extends RecyclerView.Adapter<NoticeBoardAdapter.CartHolder> implements IConstants {

    private Context context;
    /**
     * Keeps the array reference passed to the constructor; getItemCount returns its length, so
     * rows always match the caller's array.
     */
    private NoticeBoardData[] data;
    SharedPreferences prefs;
    public List<String> id;
    private String id_item = null;


    Typeface face;
    private Date newDate1;

    public NoticeBoardAdapter(Context context, NoticeBoardData[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public NoticeBoardAdapter.CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_noticeboard_adapter, parent, false);
        return new NoticeBoardAdapter.CartHolder(itemLayoutView);
    }


    @Override
    public void onBindViewHolder(NoticeBoardAdapter.CartHolder holder, int position) {

        NoticeBoardData noticeData=data[position];
        holder.heading.setText(Html.fromHtml(noticeData.getNoticeTitle()));
        // Together with the next line this produces "(" + course + "||" in one view and batch +
        // ")" in the other, so the pair reads "(course||batch)".
        holder.coursename.setText("("+noticeData.getCourseName()+"||");
        holder.batchname.setText(Html.fromHtml(noticeData.getBatchName())+")");
        holder.description.setText(Html.fromHtml(noticeData.getDescription()));
        System.out.print("Batchname==="+noticeData.getBatchName());
        // Parses the leading yyyy-MM-dd part of createdOn and shows it as day, abbreviated month
        // and year; parse(String) ignores trailing text, so a value with a time after the date
        // still parses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String inputString1 = noticeData.getCreatedOn();
        // This local variable, not the field of the same name, holds the parsed date.
        Date newDate1=null;
        try {
            newDate1 = format.parse(inputString1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable creation date leaves the date view unchanged
        if (newDate1 != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
            String s = formatter.format(newDate1);
            holder.date.setText(s);
        }


    }

    @Override
    public int getItemCount() {
        return data.length;
    }


    public class CartHolder extends RecyclerView.ViewHolder{

        TextView coursename,batchname,description,
                date,heading;
        public CartHolder(View itemView) {
            super(itemView);
            coursename=(TextView) itemView.findViewById(R.id.coursename);
            batchname=(TextView) itemView.findViewById(R.id.batchname);
            description=(TextView) itemView.findViewById(R.id.description);
            heading=itemView.findViewById(R.id.heading);
            date=itemView.findViewById(R.id.date);



        }

    }

}
