/*
 * Shows a batch's session list, filtered by content type and subject, with a strip of the batch's
 * subjects and a banner for a class that is live now. onCreate wires the views; once both
 * reachability checks pass, it loads the video sessions and the subjects and starts a timer that
 * polls the live status every two minutes. All three requests build their path from the uid,
 * batch_id and connection_key saved in the sq_user preferences, open Logout on a "conn_error"
 * reply, and treat a two-character reply as empty. The tab buttons reload the list with another
 * content type. Static helpers collapse long text behind a See More link and reformat dates, times
 * and week counts.
 */
package app.lanritro.livestreaming;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentDetail extends HeaderMenu  implements IConstants, View.OnClickListener {

    /**
     * topic lists the sessions vertically and subjects shows the subject choices in a horizontal
     * row; each gets its adapter only when a response arrives.
     */
    RecyclerView topic,subjects;
    LinearLayoutManager topicLayout,subjectLayout;
    Button pdfs,quizzes,videos;
    TextView error_msg,topicName,subjectName,teacherName,batch_name_text,subj_selected_text;
    ImageView liveIcon;
    LinearLayout liveClassDetail;
    // Polls the live status; cancelled when the screen is destroyed.
    Timer timerSend;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contentdetail_activity);
        CommonCode.set_bottom_navigation(getResources(),this,this);
        SharedPreferences sp = getSharedPreferences("sq_user", MODE_PRIVATE);
        String batch_id = sp.getString("batch_id",null);
        String batch_name = sp.getString("batch_name",null);
        String batch_desc = sp.getString("batch_desc","0");
        String batch_short_desc = sp.getString("batch_short_desc","0");
        String batch_end_date = sp.getString("batch_end_date","0");
        String batch_start_date = sp.getString("batch_start_date","0");
        String batch_start_time = sp.getString("batch_start_time","0");
        pdfs = (Button) findViewById(R.id.pdfs);
        quizzes = (Button) findViewById(R.id.quizzes);
        videos = (Button) findViewById(R.id.videos);
        error_msg = (TextView) findViewById(R.id.error_msg);
        topicName = (TextView) findViewById(R.id.topic_name);
        subjectName = (TextView) findViewById(R.id.subject_name);
        teacherName = (TextView) findViewById(R.id.teacher_name);
        batch_name_text = (TextView) findViewById(R.id.batch_name);
        liveIcon = (ImageView) findViewById(R.id.liveIcon);
        liveClassDetail = (LinearLayout) findViewById(R.id.live_class_detail);
        subj_selected_text = (TextView) findViewById(R.id.subj_selected_text);
        pdfs.setOnClickListener(this);
        videos.setOnClickListener(this);
        quizzes.setOnClickListener(this);
        liveIcon.setOnClickListener(this);

        batch_name_text.setText(batch_name);
        topic = (RecyclerView) findViewById(R.id.topic);
        topicLayout = new LinearLayoutManager(this);
        topic.setLayoutManager(topicLayout);
        subjects = (RecyclerView) findViewById(R.id.subjects);
        subjectLayout = new LinearLayoutManager(this);
        subjectLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        subjects.setLayoutManager(subjectLayout);
        // isserverResponding waits up to two seconds for its HEAD request, so setup can stall that
        // long before the lists start loading.
        if (CommonCode.isConnected(this)) {
            if (CommonCode.isserverResponding()) {
                // Type 2 is the same value the videos button sends, so the list opens on video
                // sessions.
                prepareListData(2);
                subjectListData();
                timerSend = new Timer();//At this line a new Thread will be created
                // The first poll runs at once and then every 120,000 ms. run() is called on the
                // timer's own thread, which only builds and queues the request; Volley delivers
                // the responses on the main thread, where the views are changed.
                timerSend.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        getLiveStatus();
                    }
                }, 0, 2 * 60 * 1000);
            }
            else {
                ShowMessage(getString(R.string.server_failed));
            }
        } else {
            ShowMessage(getString(R.string.connection_failed));
        }

    }

    @Override
    protected void onDestroy() {
        // timerSend stays null when either check fails, hence the test. Cancelling stops the
        // polling, which would otherwise go on after the screen is closed, with requests that
        // update its views.
        if (timerSend != null) {
            timerSend.cancel();
        }
        super.onDestroy();
    }

    /**
     * Each tab button highlights itself, resets the other two and reloads the list with its type:
     * pdfs 1, videos 2, quizzes 3. The live icon opens PlayVideoLive.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pdfs:
                pdfs.setBackground(getResources().getDrawable(R.drawable.button_rounded_corners_selected));
                videos.setBackground(getResources().getDrawable(R.drawable.button_rounded_corners));
                quizzes.setBackground(getResources().getDrawable(R.drawable.button_rounded_corners));
                prepareListData(1);
                break;
            case R.id.videos:
                quizzes.setBackground(getResources().getDrawable(R.drawable.button_rounded_corners));
                videos.setBackground(getResources().getDrawable(R.drawable.button_rounded_corners_selected));
                pdfs.setBackground(getResources().getDrawable(R.drawable.button_rounded_corners));
                prepareListData(2);
                break;
            case R.id.quizzes:
                pdfs.setBackground(getResources().getDrawable(R.drawable.button_rounded_corners));
                videos.setBackground(getResources().getDrawable(R.drawable.button_rounded_corners));
                quizzes.setBackground(getResources().getDrawable(R.drawable.button_rounded_corners_selected));
                prepareListData(3);
                break;
            case R.id.liveIcon:
                Intent i = new Intent(this,PlayVideoLive.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Asks whether a class is live for the saved batch and shows or hides the banner; the topic,
     * subject and teacher come from the reply.
     */
    private void getLiveStatus() {
        SharedPreferences sp = getSharedPreferences("sq_user", MODE_PRIVATE);
        String uid = sp.getString("uid",null);
        String batch_id = sp.getString("batch_id",null);
        String connection_key = sp.getString("connection_key",null);
        // String.concat throws NullPointerException on a null argument, so uid, batch_id and
        // connection_key must all be saved before the first poll.
        String url = "https://livestreaming.example/live/androidNew/".concat("Batch/get_batch_live_status/")
                .concat(connection_key).concat("/").concat(uid).concat("/").concat(batch_id);
        System.out.println("URL = "+url);
        // request is a field that each loader here reassigns; every request is queued right after
        // it is built, so a later one replacing the field loses nothing.
        request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(ContentDetail.this, getString(R.string.logged_in));
                    Intent i = new Intent(ContentDetail.this, Logout.class);
                    startActivity(i);
                } else {
                    // A two-character reply such as [] or {} means no class is live; the banner is
                    // hidden and its layout height set to zero.
                    if (response.trim().length() == 2) {
                        liveClassDetail.setVisibility(View.INVISIBLE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) liveClassDetail.getLayoutParams();
                        params.height = 0;
                    } else {
                        liveClassDetail.setVisibility(View.VISIBLE);

                        // Fresh MATCH_PARENT by WRAP_CONTENT params undo the zero height left by
                        // an earlier empty reply.
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        liveClassDetail.setLayoutParams(params);

                        JSONObject obj = null;
                        try {
                            // A reply that is not a JSON object ends the handler here, leaving the
                            // banner visible with its earlier text.
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            String topic = obj.getString("topic");
                            String subject_name = obj.getString("subject_name");
                            String user_name = obj.getString("user_name");
                            // The live session's id is saved as videoidlive; commit writes it out
                            // before returning, on the main thread.
                            String video_id = obj.getString("id");

                            SharedPreferences sp = getSharedPreferences("sq_user", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("videoidlive", video_id);
                            editor.commit();

                            topicName.setText(topic);
                            subjectName.setText(subject_name);
                            teacherName.setText(user_name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown on every failed poll, so while offline the toast comes back every two
                // minutes.
                CommonCode.show_toast_error(ContentDetail.this, "Poor internet connection");
            }
        });
        CommonCode.requestQueue(this).add(request);
    }

    /**
     * Loads the sessions of one content type (1, 2 or 3, as sent by the tab buttons) for the saved
     * batch and subject, and puts them in topic.
     */
    private void prepareListData(final int content_type) {
        SharedPreferences sp = getSharedPreferences("sq_user", MODE_PRIVATE);
        final String uid = sp.getString("uid",null);
        String batch_id = sp.getString("batch_id",null);
        // With no subject saved under subject_seleted, the id is "0". For uid 5, batch 9, the
        // videos tab and no subject, the path ends in 5/9/2/0 after the key.
        String subject_id = sp.getString("subject_seleted","0");

        String connection_key = sp.getString("connection_key",null);
        String url = "https://livestreaming.example/live/androidNew/".concat("Batch/get_batch_sessions/")
                .concat(connection_key).concat("/").concat(uid).concat("/").concat(batch_id)
                .concat("/").concat(String.valueOf(content_type)).concat("/").concat(subject_id);
        Log.e("URL = ", url);

        request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The message is cleared and the list shown again first, so a no-data state from a
                // previous tab does not stick.
                error_msg.setText("");
                topic.setVisibility(View.VISIBLE);
                if (response.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(ContentDetail.this, getString(R.string.logged_in));
                    Intent i = new Intent(ContentDetail.this, Logout.class);
                    startActivity(i);
                } else {
                    // An empty reply hides the list and shows the no-data text; the old adapter
                    // stays in place but is not visible.
                    if (response.trim().length() == 2) {
                        error_msg.setText("Sorry \n No Data Found");
                        topic.setVisibility(View.INVISIBLE);
                    } else {
                        Gson gson = new GsonBuilder().create();
                        // Gson maps the reply, a JSON array, onto ContentDetailData objects;
                        // content_type goes to the adapter along with them.
                        ContentDetailData[] feedItems = gson.fromJson(response, ContentDetailData[].class);

                        ContentDetailTopicDataAdapter m = new ContentDetailTopicDataAdapter(ContentDetail.this, feedItems,content_type);
                        topic.setAdapter(m);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonCode.show_toast_error(ContentDetail.this, "Poor internet connection");
            }
        });
        CommonCode.requestQueue(this).add(request);
    }

    /**
     * Shows the saved subject name, or All Subjects when none is saved, and loads the batch's
     * subjects into the horizontal strip.
     */
    private void subjectListData() {
        SharedPreferences sp = getSharedPreferences("sq_user", MODE_PRIVATE);
        final String uid = sp.getString("uid",null);
        String batch_id = sp.getString("batch_id",null);
        String subject_name_seleted = sp.getString("subject_name","All Subjects");
        String connection_key = sp.getString("connection_key",null);


        subj_selected_text.setText("Subject : "+subject_name_seleted);

        String url = "https://livestreaming.example/live/androidNew/".concat("Batch/get_batch_subjects/")
                .concat(connection_key).concat("/").concat(uid).concat("/").concat(batch_id);
        Log.e("URL = ", url);

        request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(ContentDetail.this, getString(R.string.logged_in));
                    Intent i = new Intent(ContentDetail.this, Logout.class);
                    startActivity(i);
                } else {
                    // An empty subject list hides the session list, not the subject strip, and
                    // shows the no-data text.
                    if (response.trim().length() == 2) {
                        error_msg.setText("Sorry \n No Data Found");
                        topic.setVisibility(View.INVISIBLE);
                    } else {
                        Gson gson = new GsonBuilder().create();
                        ContentDetailSubjectData[] feedItems = gson.fromJson(response, ContentDetailSubjectData[].class);

                        ContentDetailSubjectAdapter m = new ContentDetailSubjectAdapter(ContentDetail.this, feedItems);
                        subjects.setAdapter(m);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonCode.show_toast_error(ContentDetail.this, "Poor internet connection");
            }
        });
        CommonCode.requestQueue(this).add(request);
    }

    /**
     * Turns a yyyy-MM-dd string into the abbreviated month name and two-digit day, with the month
     * name in the device's default locale.
     */
    public String change_date_format(String date)
    {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd");
        Date date1 = null;
        try {
            date1 = originalFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetFormat.format(date1);
    }
    public String change_time_format(String time)
    {
        // The input is on the 24-hour clock (HH), the output on the 12-hour clock (hh) with the
        // AM/PM marker.
        SimpleDateFormat originalFormat = new SimpleDateFormat("HH:mm:ss");
        // For example, 14:05:00 becomes 02:05 PM in an English locale.
        SimpleDateFormat targetFormat = new SimpleDateFormat("hh:mm aa");
        Date date1 = null;
        try {
            date1 = originalFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetFormat.format(date1);
    }

    /**
     * Counts whole weeks between two yyyy-MM-dd strings. The millisecond gap is cut to whole days,
     * then to whole weeks, so 20 days gives 20 / 7.0 = 2.857 and then 2. An end before the start
     * gives a negative count, and an unparseable date leaves 0.
     */
    public int getNoOfWeek(String startDate,String endDate)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy,mm,dd");
        int week = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date begindate = sdf.parse(startDate);
            Date enddate = sdf.parse(endDate);
            String date1  = simpleDateFormat.format(begindate);
            String date2 = simpleDateFormat.format(enddate);

            String[] parts1 = date1.split(",");
            int year1 = Integer.parseInt(parts1[0]);
            int month1 = Integer.parseInt(parts1[1]);
            int day1 = Integer.parseInt(parts1[2]);

            String[] parts2 = date2.split(",");
            int year2 = Integer.parseInt(parts2[0]);
            int month2 = Integer.parseInt(parts2[1]);
            int day2 = Integer.parseInt(parts2[2]);

            long diff = (enddate.getTime() - begindate.getTime())/(1000*60*60*24);
            float diff2 = (int) diff / 7.0F;
            week = (int)diff2;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return week;
    }
    /**
     * Waits for the next layout, then cuts tv's text and appends expandText as a clickable link.
     * maxLine 0 keeps one line, and a positive maxLine cuts only when the text has more lines than
     * that. Otherwise, including the -1 used for See Less, all the text is kept and the label is
     * added.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The full text is stored in the tag on the first call only, so later calls, which start
        // from shortened text, can still restore the original.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();

                // The listener removes itself first, so it runs once per call even though the
                // setText calls below trigger further layouts.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    // Room for expandText is cut from the line end. For example, a line ending at
                    // 120 with ".. See More" (11 chars) keeps the first 110 chars, then a space
                    // and the label. A line shorter than the label keeps none of its text.
                    String text = tv.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() + 1)) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The text goes through Html.fromHtml, so HTML tags in it are rendered rather
                    // than shown.
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() > maxLine) {
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() + 1)) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }
    /**
     * Makes the first occurrence of the label in the text clickable; if the label's wording
     * already occurs earlier in the content, the span lands there, and a text without the label
     * comes back unchanged. A click restores the full text from the tag and calls
     * makeTextViewResizable again: with See Less and no limit after See More, or with three lines
     * and See More after See Less.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new ReadMoreSpannableClass(false) {
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        // Setting the view's own params again makes it request a new layout, which
                        // the listener added by makeTextViewResizable waits for.
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "See Less", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, ".. See More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }
    /**
     * Shows s in the error toast for this screen.
     */
    public void ShowMessage(String s)
    {
        CommonCode.show_toast_error(ContentDetail.this,s);
    }
}
