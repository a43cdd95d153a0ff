/*
 * Binds an array of schedule items to rows that each show a date or a position number, an icon and
 * a short description, and turns a tap on the name, icon or description into the start of another
 * activity. onBindViewHolder first picks the left-hand label from the item's content type and
 * class type, and uses the flag field to know whether any branch set it. It then sets the icon and
 * description text, and installs three click listeners with the same logic. Those listeners pass
 * ids to the started activity through the "sq_user" preferences, committing before startActivity
 * so the value is written before the activity starts. change_date_format turns the item's class
 * date into its day and month parts.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.StringRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ContentDetailScheduleDataAdapter extends RecyclerView.Adapter<ContentDetailScheduleDataAdapter.CartHolder> implements IConstants {
    private ContentDetailScheduleData[] data;
    private Context context;
    StringRequest request;
    SharedPreferences prefs;
    /**
     * Has the same value as Context.MODE_PRIVATE, so the preferences file is opened private to the
     * app.
     */
    private static final int MODE_PRIVATE = 0;
    public List<String> id;
    /**
     * Set by whichever label branch runs within one bind and reset at the start of each
     * onBindViewHolder, so a value from an earlier row never carries over.
     */
    Boolean flag=false;

    /**
     * Leaves data unset; getItemCount and onBindViewHolder read data, which only the two-argument
     * constructor assigns.
     */
    public ContentDetailScheduleDataAdapter(Context context){
        this.context=context;
    }

    public ContentDetailScheduleDataAdapter(Context context, ContentDetailScheduleData[] data){
        this.context=context;
        this.data=data;
    }

    /**
     * Inflates one row without attaching it to the parent, as RecyclerView requires; the holder
     * looks up its child views once here, so later binds reuse them.
     */
    @Override
    public CartHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_content_detail_schedule_data_adapter,viewGroup,false);
        return new CartHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartHolder cartHolder, int i) {
        // Position i indexes data directly, so it is also the number shown on numbered rows.
        final ContentDetailScheduleData cart_packageData=data[i];
        SharedPreferences session = context.getSharedPreferences("sq_user", MODE_PRIVATE);
        String batch_type=session.getString("batch_type", "0");
        flag=false;




        // Only a type "2" item with class type "1" shows its class date, as day over month; every
        // other row shows its position number instead.
        if (cart_packageData.getContentType().equals("2") && cart_packageData.getClassType().equals("1")) {

            flag=true;

            cartHolder.day.setText(change_date_format(cart_packageData.getClassDate(), "day"));
            cartHolder.month.setText(change_date_format(cart_packageData.getClassDate(), "month"));
            // Undoes the zero height that a numbered row may have left on this recycled holder.
            cartHolder.month.setMaxHeight(Integer.MAX_VALUE);

        }

        // Type "2" with class type "2" shows the position number and collapses the month line to
        // zero height, which the dated branch above restores when the holder is reused.
        if (cart_packageData.getContentType().equals("2") &&
                cart_packageData.getClassType().equals("2")) {

            flag=true;


                // Pads positions 0 to 8 to two digits: i = 4 shows "05", while i = 9 shows "10"
                // with no padding.
                if (i<9){
                    cartHolder.day.setText("0"+String.valueOf(i+1));
                }
                else {
                    cartHolder.day.setText(String.valueOf(i+1));
                }

                cartHolder.month.setText("");
                cartHolder.month.setHeight(0);
            }


            // This if/else-if is separate from the type "2" checks above, so a type "2" item
            // matches neither arm here and keeps what those checks set.
            if (cart_packageData.getContentType().equals("1")) {
                flag=true;
                if (i<9){
                    cartHolder.day.setText("0"+String.valueOf(i+1));
                }
                else {
                    cartHolder.day.setText(String.valueOf(i+1));
                }
                cartHolder.month.setText("");
                cartHolder.month.setHeight(0);

            }

            else if (cart_packageData.getContentType().equals("3")) {
                flag=true;
                if (i<9){
                     cartHolder.day.setText("0"+String.valueOf(i+1));
                }
                else {
                    cartHolder.day.setText(String.valueOf(i+1));
                }
                cartHolder.month.setText("");
                cartHolder.month.setHeight(0);

            }

        // Fallback: show the item's position as a two-digit number
        if (flag==false){
            // Reached for content types other than "1", "2" and "3", and for type "2" with a class
            // type other than "1" or "2".
            if (i<9){
                cartHolder.day.setText("0"+String.valueOf(i+1));
            }
            else {
                cartHolder.day.setText(String.valueOf(i+1));
            }
            cartHolder.month.setText("");
            cartHolder.month.setHeight(0);
        }




        cartHolder.schedule_name.setText(cart_packageData.getTopicHeading());

        // Icon and description depend on the content type alone: the chapter name for type "2", a
        // quiz action for "3", a fixed PDF label for "1".
        if (cart_packageData.getContentType().equals("2")) {
            cartHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_play_icon));
            cartHolder.schedule_desc.setText(cart_packageData.getChapterName());
        }
        else if (cart_packageData.getContentType().equals("3")) {
            cartHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_quiz_icon));
            // Empty gives Start Quiz, "0" Restart Quiz and "1" View Result; this matches the click
            // handling, which sends only "1" to QuizResult.
            if (cart_packageData.getResult().equals("")) {
                cartHolder.schedule_desc.setText("Start Quiz");
            } else if (cart_packageData.getResult().equals("0")) {
                cartHolder.schedule_desc.setText("Restart Quiz");
            } else if (cart_packageData.getResult().equals("1")) {
                cartHolder.schedule_desc.setText("View Result");
            }
        }
        else if (cart_packageData.getContentType().equals("1")) {
            cartHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_pdf_icon));
            cartHolder.schedule_desc.setText("View PDF ");
        }


        // The name, icon and description listeners carry the same logic, so all three must change
        // together; a type "2" item with class type "1" starts nothing on tap.
        cartHolder.schedule_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The video id reaches the player activity through the "sq_user" preferences key,
                // not an Intent extra; commit writes it synchronously before startActivity runs.
                if (cart_packageData.getContentType().equals("2") && cart_packageData.getClassType().equals("2")){
                    SharedPreferences.Editor editor = context.getSharedPreferences("sq_user", MODE_PRIVATE).edit();
                    editor.putString("jwplayer_video_id", cart_packageData.getJwplayerVideoId() );
                    editor.commit();

                    Intent intent=new Intent(context,  ExoplayerCustom.class);
                    context.startActivity(intent);
                }

                if (cart_packageData.getContentType().equals("1")){

                    // The file name is appended to a fixed base URL and opened with ACTION_VIEW,
                    // so the system picks an app that handles the link.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://content.example/live/uploaded/content_data/"+cart_packageData.getFileName()));
                    context.startActivity(intent);
                }

                if (cart_packageData.getContentType().equals("3")){

                    // Result "1" opens QuizResult, and any other value, including empty and "0",
                    // opens QuizAttempt; both paths store the test id under quiz_id first.
                    if(cart_packageData.getResult().equals("1") ){
                        SharedPreferences.Editor editor = context.getSharedPreferences("sq_user", MODE_PRIVATE).edit();
                        editor.putString("quiz_id", cart_packageData.getTestId());
                        editor.commit();
                        Intent intent = new Intent(context, QuizResult.class);
                        context.startActivity(intent);
                    }

                    else {
                        SharedPreferences.Editor editor = context.getSharedPreferences("sq_user", MODE_PRIVATE).edit();
                        editor.putString("quiz_id", cart_packageData.getTestId());
                        editor.commit();
                        Intent intent = new Intent(context, QuizAttempt.class);
                        context.startActivity(intent);
                    }

                }

            }
        });

        // Same logic as the name listener above.
        cartHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cart_packageData.getContentType().equals("2") && cart_packageData.getClassType().equals("2")){
                    SharedPreferences.Editor editor = context.getSharedPreferences("sq_user", MODE_PRIVATE).edit();
                    editor.putString("jwplayer_video_id", cart_packageData.getJwplayerVideoId() );
                    editor.commit();

                    Intent intent=new Intent(context,  ExoplayerCustom.class);
                    context.startActivity(intent);
                }

                if (cart_packageData.getContentType().equals("1")){

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://content.example/live/uploaded/content_data/"+cart_packageData.getFileName()));
                    context.startActivity(intent);
                }

                if (cart_packageData.getContentType().equals("3")) {
                    if (cart_packageData.getResult().equals("1")) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("sq_user", MODE_PRIVATE).edit();
                        editor.putString("quiz_id", cart_packageData.getTestId());
                        editor.commit();
                        Intent intent = new Intent(context, QuizResult.class);
                        context.startActivity(intent);
                    } else {
                        SharedPreferences.Editor editor = context.getSharedPreferences("sq_user", MODE_PRIVATE).edit();
                        editor.putString("quiz_id", cart_packageData.getTestId());
                        editor.commit();
                        Intent intent = new Intent(context, QuizAttempt.class);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Same logic as the name listener above.
        cartHolder.schedule_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cart_packageData.getContentType().equals("2") && cart_packageData.getClassType().equals("2")){
                    SharedPreferences.Editor editor = context.getSharedPreferences("sq_user", MODE_PRIVATE).edit();
                    editor.putString("jwplayer_video_id", cart_packageData.getJwplayerVideoId() );
                    editor.commit();

                    Intent intent=new Intent(context,  ExoplayerCustom.class);
                    context.startActivity(intent);
                }

                if (cart_packageData.getContentType().equals("1")){

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://content.example/live/uploaded/content_data/"+cart_packageData.getFileName()));
                    context.startActivity(intent);
                }

                if (cart_packageData.getContentType().equals("3")) {
                    if (cart_packageData.getResult().equals("1")) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("sq_user", MODE_PRIVATE).edit();
                        editor.putString("quiz_id", cart_packageData.getTestId());
                        editor.commit();
                        Intent intent = new Intent(context, QuizResult.class);
                        context.startActivity(intent);
                    } else {
                        SharedPreferences.Editor editor = context.getSharedPreferences("sq_user", MODE_PRIVATE).edit();
                        editor.putString("quiz_id", cart_packageData.getTestId());
                        editor.commit();
                        Intent intent = new Intent(context, QuizAttempt.class);
                        context.startActivity(intent);
                    }
                }
            }
        });




    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    /**
     * Holds one row's views, looked up once when the row is inflated.
     */
    public class CartHolder extends  RecyclerView.ViewHolder  {
        ImageView icon;
        TextView schedule_desc, schedule_name, day,month;

        public CartHolder(@NonNull View itemView) {
            super(itemView);


            icon=itemView.findViewById(R.id.icon);
            day=itemView.findViewById(R.id.day);

            month=itemView.findViewById(R.id.month);

            schedule_name=itemView.findViewById(R.id.schedule_name);
            schedule_desc=itemView.findViewById(R.id.schedule_desc);





        }


    }

    /**
     * Parses date as yyyy-MM-dd and reformats it: type "day" gives the two-digit day of the month,
     * "month" gives the abbreviated month name in the default locale, and any other type gives the
     * month, a space, then the day. New SimpleDateFormat objects are built on every call.
     */
    public String change_date_format(String date,String type){

        DateFormat formatter  = new SimpleDateFormat("MMM dd");

        if (type.equals("day")){
             formatter  = new SimpleDateFormat("dd");
        }
        else if (type.equals("month")){
             formatter  = new SimpleDateFormat("MMM");
        }




        String strDate= "";
        Date date1=null;
        try {
            // DateFormat.parse(String) reads from the start and ignores trailing text, so a value
            // with a time after the date still parses to that date.
            date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A date that does not parse shows as empty
        if (date1 != null) {
            strDate = formatter.format(date1);
        }

        return strDate;

    }
}
