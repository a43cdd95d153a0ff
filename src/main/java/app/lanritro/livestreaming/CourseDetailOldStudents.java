/*
 * Shows one batch's course screen: a live-class panel at the top and a list that switches between
 * recorded videos and PDF material. onCreate binds the views, shows the batch title from the
 * "sq_user" preferences and, when the connection and server checks pass, starts the video and
 * live-class loads; the two buttons reload the list later. Each loader builds a request path from
 * ids stored in the "sq_user" and "categry" preferences, queues a Volley request and handles the
 * reply on the main thread. On a "conn_error" reply the loader sends the user to Logout. All
 * loaders overwrite the one request field and share the single progress dialog.
 */
package app.lanritro.livestreaming;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailOldStudents extends HeaderMenu implements IConstants
{

	/**
	 * Shared dialog instance: getCourseDetail and getLiveClassDetail show it after queuing and
	 * hide it in both of their listeners.
	 */
	MyProgressDialog progress_data = MyProgressDialog.getInstance();
	/**
	 * Holds whichever request was built last; each loader overwrites it before adding it to the
	 * queue.
	 */
	StringRequest request = null;
	RecyclerView myCourseList;
	LinearLayoutManager manager;
	public int check = 0;

	/**
	 * Set by the first back press and cleared 2000 ms later, so only a second press inside that
	 * window reaches the default back handling.
	 */
	boolean doubleBackToExitPressedOnce = false;

	TextView courseName, batchName, subjectname, topicname, teachername, subjectnametext, topicnametext, teachernametext, topcourse;
	ImageView live, selectionimage;
	LinearLayout liveClassDetail;
	Button youtubelive;
	Button material, backupvideos;
    TextView errormsg, errormsgvideo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.coursedetailoldstudents_activity);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		CommonCode.set_bottom_navigation(getResources(), this, this);

		if (toolbar != null)
		{
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		errormsg = (TextView) findViewById(R.id.errormsg);
		errormsgvideo = (TextView) findViewById(R.id.errormsgvideo);
		courseName = (TextView) findViewById(R.id.courseName);
		batchName = (TextView) findViewById(R.id.batchName);
		subjectname = (TextView) findViewById(R.id.subjectname);
		topicname = (TextView) findViewById(R.id.topicname);
		teachername = (TextView) findViewById(R.id.teachername);
		subjectnametext = (TextView) findViewById(R.id.subjectnametext);
		topicnametext = (TextView) findViewById(R.id.topicnametext);
		teachernametext = (TextView) findViewById(R.id.teachernametext);
		youtubelive = (Button) findViewById(R.id.youtubelive);
		selectionimage = (ImageView) findViewById(R.id.selectionimage);
		liveClassDetail = (LinearLayout) findViewById(R.id.live_class_detail);
		myCourseList = (RecyclerView) findViewById(R.id.subjectList);
		live = (ImageView) findViewById(R.id.selectionimage);
		material = (Button) findViewById(R.id.material);
		backupvideos = (Button) findViewById(R.id.backupvideos);

		// Switches the list to recorded videos; the network and server checks run first, so no
		// request is queued while offline or when the server check fails.
		backupvideos.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				material.setBackgroundResource(R.color.pallet_color_blue);

				if (CommonCode.isConnected(CourseDetailOldStudents.this))
				{
					if (CommonCode.isserverResponding())
					{
						getBackupVideos();
					}
					else
					{
						Toast.makeText(getApplicationContext(), R.string.server_failed, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.connection_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Switches the list to PDF material, behind the same connection and server checks as the
		// video button.
		material.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				backupvideos.setBackgroundResource(R.color.pallet_color_blue);

				if (CommonCode.isConnected(CourseDetailOldStudents.this))
				{
					if (CommonCode.isserverResponding())
					{
						getCourseDetail();
					}
					else
					{
						Toast.makeText(getApplicationContext(), R.string.server_failed, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.connection_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The batch name becomes the top title; if it was never stored the title is set to null.
		final SharedPreferences session_pref = getSharedPreferences("sq_user", MODE_PRIVATE);
		String mTitle = null;
		mTitle = session_pref.getString("batch_name", null);
		String courseName = session_pref.getString("course_name", null);

		topcourse = (TextView) findViewById(R.id.topcourse);
		topcourse.setText(mTitle);

		// The layout manager is set once here; the loaders only swap the adapter on this same
		// RecyclerView.
		manager = new LinearLayoutManager(CourseDetailOldStudents.this);
		myCourseList.setLayoutManager(manager);

		// On start the list shows videos by default and the live panel loads alongside it; on a
		// failed check only a toast appears and nothing is queued.
		if (CommonCode.isConnected(CourseDetailOldStudents.this))
		{
			if (CommonCode.isserverResponding())
			{
				getBackupVideos();
				getLiveClassDetail();
			}
			else
			{
				ShowMessage(getString(R.string.server_failed));

			}
		}
		else
		{
			ShowMessage(getString(R.string.connection_failed));

		}

	}

	/**
	 * Loads the material list: it highlights the material button, hides the video message and
	 * requests course_details_pdf with key, uid, course, batch, sub-batch and subject ids as path
	 * segments, each falling back to "0" when unset.
	 */
	public void getCourseDetail()
	{
		material.setBackgroundColor(getResources().getColor(R.color.pallet_color_blue));
		backupvideos.setBackgroundColor(getResources().getColor(R.color.pallet_color_darkgreen));
		errormsgvideo.setVisibility(View.GONE);
		SharedPreferences session_pref = getSharedPreferences("sq_user", MODE_PRIVATE);
		SharedPreferences course_pref = getSharedPreferences("categry", MODE_PRIVATE);
		String uid = session_pref.getString("uid", "0");
		String key = session_pref.getString("connection_key", "0");
		String course_id = session_pref.getString("course_id", "0");
		String batch_id = session_pref.getString("batch_id", "0");
		String sub_batch_id = session_pref.getString("sub_batch_id", "0");
		String subject_id = course_pref.getString("subjectid", "0");

		// For key k, uid 7, course 3, batch 4, sub-batch 0 and subject 9, the path ends in
		// course_details_pdf/k/7/3/4/0/9.
		String url = "https://academy.example/live/androidNew/".concat("Dashboard/course_details_pdf")
				.concat("/")
				.concat(key)
				.concat("/")
				.concat(uid)
				.concat("/")
				.concat(course_id)
				.concat("/")
				.concat(batch_id)
				.concat("/")
				.concat(sub_batch_id)
				.concat("/")
				.concat(subject_id);

		// The URL carries the connection key, so only the endpoint is logged
		Log.e("URL = ", "Dashboard/course_details_pdf");
		request = new StringRequest(url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				progress_data.hideProgress();

				System.out.println("Cart Package responce ====" + response);
				// The session check comes before any parsing, so an expired key leads to Logout
				// instead of a parse attempt.
				if (response.trim().equals("conn_error"))
				{

					CommonCode.show_toast_error(CourseDetailOldStudents.this, getString(R.string.logged_in));
					Intent ii = new Intent(CourseDetailOldStudents.this, Logout.class);
					startActivity(ii);


				}
				else
				{
                    // A trimmed body of exactly two characters, such as an empty JSON array "[]",
                    // counts as no items: the message replaces the list.
                    if (response.trim().length() == 2) {

                        errormsg.setText(getString(R.string.no_previoud_data));
                        errormsg.setVisibility(View.VISIBLE);
                        errormsgvideo.setVisibility(View.GONE);
                        myCourseList.setVisibility(View.INVISIBLE);

                    }else {

                        Log.d("CODE", response);
                        Gson gson = new GsonBuilder().create();
                        // Parses the JSON array into the same element type the video list uses;
                        // only the adapter differs between the two lists.
                        CourseDetailOldStudentsVideoData[] pdf = gson.fromJson(response, CourseDetailOldStudentsVideoData[].class);
                        myCourseList.setVisibility(View.VISIBLE);
                        myCourseList.setAdapter(new CourseDetailOldStudentsPDFAdapter(CourseDetailOldStudents.this, pdf));
                    }

				}
			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				progress_data.hideProgress();
				CommonCode.show_toast_error(CourseDetailOldStudents.this, "Poor internet connection");

			}
		});
		// Every loader adds its request to the app's one shared queue.
		RequestQueue requestQueue = CommonCode.requestQueue(CourseDetailOldStudents.this);
		requestQueue.add(request);
		// Shown after queuing; because Volley delivers replies on the main thread after this
		// method returns, the hide in either listener always comes after this show.
		progress_data.showProgress(CourseDetailOldStudents.this, getString(R.string.loading_data), false);
	}

	/**
	 * Fills the live-class panel from live_class_details. Unlike the other loaders, uid and key
	 * default to null here, and String.concat throws NullPointerException on null, so both must
	 * already be stored.
	 */
	public void getLiveClassDetail()
	{
		SharedPreferences session_pref = getSharedPreferences("sq_user", MODE_PRIVATE);
		SharedPreferences course_pref = getSharedPreferences("categry", MODE_PRIVATE);
		String uid = session_pref.getString("uid", null);
		String key = session_pref.getString("connection_key", null);
		String course_id = session_pref.getString("course_id", "0");
		String batch_id = session_pref.getString("batch_id", "0");
		String subject_id = course_pref.getString("subjectid", "0");

		String url = "https://academy.example/live/androidNew/".concat("Dashboard/live_class_details")
				.concat("/")
				.concat(key)
				.concat("/")
				.concat(uid)
				.concat("/")
				.concat(course_id)
				.concat("/")
				.concat(batch_id);

		// The URL carries the connection key, so only the endpoint is logged
		Log.e("URL = ", "Dashboard/live_class_details");
		request = new StringRequest(url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				progress_data.hideProgress();

				System.out.println("Cart Package responce ====" + response + "-----" + response.trim().length());

				// The payload is wrapped in one extra character on each side; an empty body has none
				String inner = response.length() < 2 ? response : response.substring(1, response.length() - 1);

				// The wrapper is stripped before this check, so a reply of "conn_error" in quotes
				// becomes conn_error and still triggers Logout.
				if (inner.trim().equals("conn_error"))
				{

					CommonCode.show_toast_error(CourseDetailOldStudents.this, getString(R.string.logged_in));
					Intent ii = new Intent(CourseDetailOldStudents.this, Logout.class);
					startActivity(ii);


				}
				else if (response.trim().length() == 2)
				{

					liveClassDetail.setVisibility(View.INVISIBLE);

					// Collapses the panel by editing its existing layout params in place to zero
					// height.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) liveClassDetail.getLayoutParams();
					params.height = 0;

					// The course-name view doubles as the "no live class" message, centred in
					// accent colour, while the other fields are cleared and the batch, button and
					// image are hidden.
					courseName.setText(getString(R.string.no_live));
					courseName.setGravity(Gravity.CENTER);
					courseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textmedium));
					courseName.setTextColor(getResources().getColor(R.color.colorAccent));
					topicname.setText("");
					subjectname.setText("");
					teachername.setText("");
					subjectnametext.setText("");
					teachernametext.setText("");
					batchName.setVisibility(View.GONE);
					youtubelive.setVisibility(View.GONE);
					selectionimage.setVisibility(View.GONE);

				}
				else
				{
					liveClassDetail.setVisibility(LinearLayout.VISIBLE);

					// Fresh params restore full width and content height, undoing a collapse from
					// an earlier empty reply.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					liveClassDetail.setLayoutParams(params);

					JSONObject jo = null;
					try
					{

						// The stripped payload must be one JSON object; if it is not, the method
						// returns, leaving the panel visible with its previous texts.
						jo = new JSONObject(inner);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						return;
					}

					try
					{
						// getString throws when a key is missing, so fields set before that key
						// show new values while later ones keep their old text.
						courseName.setText(jo.getString("course_name"));

						batchName.setText(jo.getString("batch_name"));
						subjectnametext.setText(jo.getString("subject_name"));
						topicnametext.setText(jo.getString("topic"));
						teachernametext.setText(jo.getString("user_name"));
						final String video_id = jo.getString("id");
						final String youtube_id = jo.getString("youtube_id");

						youtubelive.setVisibility(View.VISIBLE);

						// An empty youtube_id hides the button but keeps its space (INVISIBLE
						// rather than GONE).
						if (youtube_id.length() > 0)
						{
							youtubelive.setText("Play Live Class");

							youtubelive.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// commit writes synchronously, so the live video id is stored
									// before PlayVideoLive is started.
									SharedPreferences.Editor editor = getSharedPreferences("sq_user", MODE_PRIVATE).edit();
									editor.putString("videoidlive", video_id);
									editor.commit();

									Intent intent = new Intent(CourseDetailOldStudents.this, PlayVideoLive.class);
									startActivity(intent);
								}
							});

						}
						else
						{
							youtubelive.setVisibility(View.INVISIBLE);
						}


					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				progress_data.hideProgress();
				CommonCode.show_toast_error(CourseDetailOldStudents.this, "Poor internet connection");

			}
		});
		RequestQueue requestQueue = CommonCode.requestQueue(CourseDetailOldStudents.this);
		requestQueue.add(request);
		progress_data.showProgress(CourseDetailOldStudents.this, getString(R.string.loading_data), false);
	}

	/**
	 * The first press opens Wall as a fresh task and finishes this screen; only a press within the
	 * next 2000 ms falls through to the default handling.
	 */
	@Override
	public void onBackPressed()
	{
		if (doubleBackToExitPressedOnce)
		{
			super.onBackPressed();
			return;
		}
		this.doubleBackToExitPressedOnce = true;
		Intent intent = new Intent(this, Wall.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();

		// Resets the flag after 2000 ms so that a later single press navigates to Wall again.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);

	}

	/**
	 * Loads the recorded-video list: it highlights the video button, hides the material message
	 * and uses the same path shape as getCourseDetail with course_details_video. It shows no
	 * progress dialog itself, and only its error listener hides it.
	 */
	public void getBackupVideos()
	{

		material.setBackgroundColor(getResources().getColor(R.color.pallet_color_darkgreen));
		backupvideos.setBackgroundColor(getResources().getColor(R.color.pallet_color_blue));

		errormsg.setVisibility(View.GONE);

		SharedPreferences session_pref = getSharedPreferences("sq_user", MODE_PRIVATE);
		SharedPreferences course_pref = getSharedPreferences("categry", MODE_PRIVATE);
		String uid = session_pref.getString("uid", "0");
		String key = session_pref.getString("connection_key", "0");
		String course_id = session_pref.getString("course_id", "0");
		String batch_id = session_pref.getString("batch_id", "0");
		String sub_batch_id = session_pref.getString("sub_batch_id", "0");

		String subject_id = course_pref.getString("subjectid", "0");

		String url = "https://academy.example/live/androidNew/".concat("Dashboard/course_details_video")
				.concat("/")
				.concat(key)
				.concat("/")
				.concat(uid)
				.concat("/")
				.concat(course_id)
				.concat("/")
				.concat(batch_id)
				.concat("/")
				.concat(sub_batch_id)
				.concat("/")
				.concat(subject_id);

		// The URL carries the connection key, so only the endpoint is logged
		Log.e("URL = ", "Dashboard/course_details_video");
		request = new StringRequest(url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{

				System.out.println("Cart Package responce ====" + response);
				if (response.trim().equals("conn_error"))
				{

					CommonCode.show_toast_error(CourseDetailOldStudents.this, getString(R.string.logged_in));
					Intent ii = new Intent(CourseDetailOldStudents.this, Logout.class);
					startActivity(ii);


				}
				else
				{
                    // The same two-character empty test as for material, but here the video
                    // message is shown and the material message hidden.
                    if (response.trim().length() == 2) {

                        errormsgvideo.setText(getString(R.string.no_previoud_data));
                        errormsgvideo.setVisibility(View.VISIBLE);
                        errormsg.setVisibility(View.GONE);
                        myCourseList.setVisibility(View.INVISIBLE);

                    }else {

                        Log.d("CODE", response);
                        Gson gson = new GsonBuilder().create();
                        CourseDetailOldStudentsVideoData[] videos = gson.fromJson(response, CourseDetailOldStudentsVideoData[].class);
                        myCourseList.setVisibility(View.VISIBLE);
                        // Same parsed type as the material list, bound through the video adapter.
                        myCourseList.setAdapter(new CourseDetailOldStudentsVideoAdapter(CourseDetailOldStudents.this, videos));
                    }
				}
			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				progress_data.hideProgress();
				CommonCode.show_toast_error(CourseDetailOldStudents.this, "Poor internet connection");

			}
		});
		RequestQueue requestQueue = CommonCode.requestQueue(CourseDetailOldStudents.this);
		requestQueue.add(request);
	}

	/**
	 * Routes every failure message on this screen through the common error toast.
	 */
	public void ShowMessage(String msg)
	{
		CommonCode.show_toast_error(CourseDetailOldStudents.this, msg);

	}

}
