/*
 * Static helpers shared by the app's screens, plus an options menu for activities that extend this
 * class. Reachability is checked in two steps: isConnected asks the system for an active network,
 * and isserverResponding sends a short HEAD request to the server. Network calls go through one
 * lazily created Volley queue, and outcomes are shown as toasts with custom layouts.
 * set_bottom_navigation wires the footer bar so each tab opens its screen only while a network is
 * present. The queue is the only state kept between calls.
 */
package app.lanritro.livestreaming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class CommonCode extends AppCompatActivity implements IConstants {

    /**
     * A network that is still connecting counts as connected, so a true result does not promise
     * that a request will get through.
     */
    public static boolean isConnected(Context ctx){
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the server answers a HEAD request, with 1 second timeouts. Callers run it
     * on the main thread, where Android refuses network calls, so the request is made on a worker
     * thread that this waits for.
     */
    public static boolean isserverResponding(){
        URL url;
        try {
            // setFollowRedirects is static, so this turns off redirects for every
            // HttpURLConnection created afterwards in the process, not only this one; a redirect
            // then comes back as its own 3xx code, which still counts as responding.
            HttpURLConnection.setFollowRedirects(false);
            url = new URL("https://livestreaming.example/live/androidNew/".concat("User/login_user"));
            // openConnection does not touch the network yet; the connect and the HEAD request
            // happen inside getResponseCode on the worker thread.
            HttpURLConnection con =
                    (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(1000); //set timeout to 1 second
            con.setReadTimeout(1000);
            con.setRequestMethod("HEAD");
            FutureTask<Integer> answer = new FutureTask<Integer>(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return con.getResponseCode();
                }
            });
            new Thread(answer).start();
            // The two-second wait covers the one-second connect timeout plus the one-second read
            // timeout. getResponseCode gives -1 only for a reply that is not valid HTTP, so any
            // status, including 404 or 500, returns true; a timeout here or an exception inside
            // the task reaches the catch and returns false.
            return answer.get(2, TimeUnit.SECONDS) != -1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

    }

    private static RequestQueue requestQueue;

    /**
     * The app's one Volley queue. Each Volley.newRequestQueue starts dispatcher threads that run
     * until the queue is stopped, so screens share this one instead of making their own.
     */
    public static synchronized RequestQueue requestQueue(Context ctx) {
        if (requestQueue == null) {
            // The queue is built from the application context, so this static field does not hold
            // on to the activity that first asked for it.
            requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        return requestQueue;
    }

    public static void show_toast_error(Context ctx, String s) {
        // The toast starts with empty text and has its view replaced by the inflated layout, which
        // must contain a TextView with id toastTextView.
        Toast toast = Toast.makeText(ctx, "", Toast.LENGTH_LONG);
        // Inflate the Layout
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_toast_error, null);

        // Get TextView id and set text
        TextView toastText = (TextView) layout.findViewById(R.id.toastTextView);
        toastText.setText(s);

        toast.setView(layout);
        toast.show();
    }
    public static void show_toast_success(Context ctx, String s) {
        // Same steps as show_toast_error, with the success layout in place of the error one.
        Toast toast = Toast.makeText(ctx, "", Toast.LENGTH_LONG);
        // Inflate the Layout
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_toast_success, null);

        // Get TextView id and set text
        TextView toastText = (TextView) layout.findViewById(R.id.toastTextView);
        toastText.setText(s);

        toast.setView(layout);
        toast.show();
    }
    
    /**
     * Needs an activity whose layout holds a BottomNavigationView with id footer.
     */
    public static void set_bottom_navigation(final Resources resources, final Context context, Activity activity) {

        BottomNavigationView bottomNavigationView = (BottomNavigationView) activity.findViewById(R.id.footer);
        bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // The cart tab is marked selected on every screen that calls this. Because this runs
        // before the listener is attached below, it does not start MyBatches.
        bottomNavigationView.setSelectedItemId(R.id.navigation_cart);

        BottomNavigationViewHelper.disableShiftMode(context,bottomNavigationView);
        // A null tint list lets each icon draw in its own colours instead of the bar's tint.
        bottomNavigationView.setItemIconTintList(null);


        // Takes the bar's first child to be its menu view and sets every item's icon to 18 by 18
        // dp; on a screen with density 2.0 that is 36 by 36 pixels.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // set your height here
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, displayMetrics);
            // set your width here
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Each tab opens its screen only when isConnected is true; otherwise an error
                // toast appears and the current screen stays.
                switch (item.getItemId()) {
                    case R.id.dashboard:
                        if (CommonCode.isConnected(context)) {
                            Intent i = new Intent(context,Wall.class);
                            context.startActivity(i);
                        } else {
                            show_toast_error(context,context.getString(R.string.connection_failed));
                        }
                        break;
                    case R.id.navigation_cart:
                        if (CommonCode.isConnected(context)) {
                            Intent i = new Intent(context,MyBatches.class);
                            context.startActivity(i);
                        } else {
                            show_toast_error(context,context.getString(R.string.connection_failed));
                        }
                        break;
                    case R.id.navigation_dashboard:
                        if (CommonCode.isConnected(context)) {
                            Intent i = new Intent(context,NoticeBoard.class);
                            context.startActivity(i);
                        } else {
                            show_toast_error(context,context.getString(R.string.connection_failed));
                        }
                        break;
                    case R.id.live_classes:
                        if (CommonCode.isConnected(context)) {
                            Intent i = new Intent(context,LiveClasses.class);
                            context.startActivity(i);
                        } else {
                            show_toast_error(context,context.getString(R.string.connection_failed));
                        }
                        break;
                }
                // Returning true for every item, matched or not, lets the bar show the tapped item
                // as selected.
                return true;
            }
        });
    }
    /**
     * Inflates side_menu into the action bar of any activity that extends this class.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.side_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the logout item is handled here, and it opens Logout; every item, logout included,
        // is still passed on to the superclass.
        switch (item.getItemId())
        {
            case R.id.logout:
                Intent i = new Intent(this,Logout.class);
                startActivity(i);
                break;

        }

        return super.onOptionsItemSelected(item);
    }
}
