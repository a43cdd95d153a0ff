/*
 * Binds topics to rows that each hold a nested list of that topic's schedule, fetched over the
 * network when the row is bound. onBindViewHolder builds a request URL from session values in the
 * "sq_user" preferences, the topic id and the adapter's content_type. It cancels any request still
 * pending for the holder, then queues a Volley request whose JSON array reply is parsed with Gson
 * and handed to a new ContentDetailScheduleDataAdapter. A "conn_error" reply shows an error toast
 * and starts Logout; a network failure shows a toast and leaves the nested list unchanged.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.GsonBuilder;

import java.util.List;

public class ContentDetailTopicDataAdapter extends RecyclerView.Adapter<ContentDetailTopicDataAdapter.CartHolder> implements IConstants {
    private ContentDetailData[] data;
    private Context context;
    StringRequest request;
    SharedPreferences prefs;
    private static final int MODE_PRIVATE = 0;
    public List<String> id;
    /**
     * Sent as one URL segment after the topic id, so every row of this adapter asks for the same
     * content type.
     */
    int content_type;

    public ContentDetailTopicDataAdapter(Context context){
        this.context=context;
    }

    public ContentDetailTopicDataAdapter(Context context, ContentDetailData[] data, int content_type){
        this.context=context;
        this.data=data;
        this.content_type=content_type;
    }

    @Override
    public CartHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_content_detail_topic_data_adapter,viewGroup,false);
        return new CartHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartHolder cartHolder, int i) {
        final ContentDetailData cart_packageData=data[i];

        // A new LinearLayoutManager is set on every bind; the nested RecyclerView lays out no
        // items until it has one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            cartHolder.schedule.setLayoutManager(layoutManager);

        cartHolder.topic_name.setText(cart_packageData.getTopicName());
        cartHolder.topic_desc.setText(cart_packageData.getTopicDesc());

        SharedPreferences session = context.getSharedPreferences("sq_user", MODE_PRIVATE);
        // uid, batch_id and connection_key default to null, and String.concat throws
        // NullPointerException on a null argument, so all three must be stored before a row binds.
        String user_id_prefs = session.getString("uid", null);
        String batch_id_prefs = session.getString("batch_id", null);
        String subject_seleted=session.getString("subject_seleted", "0");
        String connection_key = session.getString("connection_key", null);
        // Path segments follow in this order: connection key, user id, topic id, content type,
        // batch id, selected subject.
        String link = "https://content.example/live/androidNew/".concat("Batch/get_batch_schedule/")
                .concat(connection_key)
                .concat("/")
                .concat(user_id_prefs)
                .concat("/")
                .concat(cart_packageData.getId().concat("/")
                        .concat(String.valueOf(content_type)))
                .concat("/")
                .concat(batch_id_prefs)
                .concat("/")
                .concat(subject_seleted);

            // A rebound row drops the request of the topic it showed before, so a late answer
            // cannot fill it with that topic's schedule.
            if (cartHolder.request != null) {
                cartHolder.request.cancel();
            }
            // Also written to the adapter's request field, which each bind overwrites, so only the
            // holder's copy identifies the request for a given row.
            request = new StringRequest(link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Compared after trimming, so surrounding whitespace or a trailing newline in
                    // the reply still matches.
                    if (response.trim().equals("conn_error")) {
                        CommonCode.show_toast_error(context, context.getString(R.string.logged_in));
                        Intent intent = new Intent(context, Logout.class);
                        context.startActivity(intent);
                    } else {
                        // A two-character response ("[]") means there is no schedule, and the row
                        // shows none, also when it showed another topic's before
                        if (response.trim().length() != 2) {
                            // Each reply gets its own schedule adapter, whose numbered rows
                            // therefore restart at 01 for every topic.
                            ContentDetailScheduleData[] batch_data = new GsonBuilder().create().fromJson(response, ContentDetailScheduleData[].class);
                            cartHolder.schedule.setAdapter(new ContentDetailScheduleDataAdapter(context, batch_data));
                        } else {
                            cartHolder.schedule.setAdapter(null);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only a toast; nothing in this listener retries the request.
                    CommonCode.show_toast_error(context, "Poor internet connection");
                }
            });

            cartHolder.request = request;
            com.android.volley.RequestQueue requestQueue = CommonCode.requestQueue(context);
            requestQueue.add(request);

    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    /**
     * Besides its views, the holder keeps the request last issued for it, which the cancel step
     * reads at the holder's next bind.
     */
    public class CartHolder extends  RecyclerView.ViewHolder  {
        RecyclerView schedule;
        TextView topic_name, topic_desc;
        StringRequest request;

        public CartHolder(@NonNull View itemView) {
            super(itemView);

            schedule=itemView.findViewById(R.id.schedule);
            topic_name=itemView.findViewById(R.id.topic_name);
            topic_desc=itemView.findViewById(R.id.topic_desc);



        }
    }
}
