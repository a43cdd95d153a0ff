/*
 * Shows the signed-in user's notices, fetched from the server, in a scrolling list. onCreate
 * resets a stored subject position, sets up the toolbar and bottom navigation, builds a GET URL
 * from the stored connection key and user id, and queues a Volley string request. The response
 * listener either parses the JSON array with Gson into NoticeBoardData items for
 * NoticeBoardAdapter or shows a no-notice message. Pressing back opens Wall as the root of a new
 * task.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class NoticeBoard extends HeaderMenu implements IConstants,View.OnClickListener{
    RecyclerView noticeBoard;
    LinearLayoutManager manager;
    StringRequest request;
    MyProgressDialog progress_data=MyProgressDialog.getInstance();
    String url="";
    TextView mTextView;
    int offset=0;
    boolean doubleBackToExitPressedOnce=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticeboard_activity);
        // Sets "positionsubject" in the "categry" preferences to 0 each time this screen is
        // created; commit writes it synchronously before the rest of setup runs.
        SharedPreferences prefs = getSharedPreferences("categry", Context.MODE_PRIVATE);
        SharedPreferences.Editor editpref=prefs.edit();
        editpref.putInt("positionsubject", 0);
        editpref.commit();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CommonCode.set_bottom_navigation(getResources(), this, this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTextView=findViewById(R.id.errormsg);
        noticeBoard=findViewById(R.id.noticeboard);
        manager=new LinearLayoutManager(NoticeBoard.this);
        noticeBoard.setLayoutManager(manager);
        SharedPreferences pref = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        String uid=pref.getString("uid",null);
        String connection_key=pref.getString("connection_key",null);
        url="https://livestream.example/live/androidNew/";
        url=url.concat("Dashboard/notice_board");
        // The final URL is base + "Dashboard/notice_board/" + connection_key + "/" + uid;
        // String.concat throws NullPointerException on a null argument, so both keys must already
        // be stored in "sq_user".
        url=url.concat("/").concat(connection_key).concat("/").concat(uid);
        request=new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress_data.hideProgress();
                System.out.println("Cart Package responce ===="+response);
                // A trimmed body of exactly two characters, such as an empty JSON array "[]",
                // counts as no notices; any other body is parsed as an array of NoticeBoardData.
                if(!(response.trim().length()== 2)) {
                    Log.d("CODE", response);
                    Gson gson = new GsonBuilder().create();
                    NoticeBoardData datas[] = gson.fromJson(response, NoticeBoardData[].class);
                    NoticeBoardAdapter adapter = new NoticeBoardAdapter(NoticeBoard.this, datas);
                    noticeBoard.setAdapter(adapter);
                    }
                else {
                        mTextView.setText(NoticeBoard.this.getString(R.string.no_notice));
                    }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path closes the dialog as well, so the screen is not left blocked when
                // the request fails.
                progress_data.hideProgress();

                Toast.makeText(NoticeBoard.this, "Poor internet connection", Toast.LENGTH_LONG).show();
                return;
            }
        });
        // offset starts at 0 and is not reassigned in this class, so the request is queued on
        // every onCreate.
        if (offset==0)
        {
            RequestQueue requestQueue = CommonCode.requestQueue(NoticeBoard.this);
            requestQueue.add(request);
            progress_data.showProgress(NoticeBoard.this, getString(R.string.loading_data), false);
        }

    }
    @Override
    public void onClick(View v) {
    }
    @Override
    public void onBackPressed(){
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        // The first press sets the flag, opens Wall and finishes this activity; the handler clears
        // the flag again after 2000 ms.
        this.doubleBackToExitPressedOnce = true;
        Intent intent=new Intent(NoticeBoard.this,Wall.class);
        // NEW_TASK together with CLEAR_TASK empties the existing task, so Wall becomes its only
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
