package app.lanritro.livestreaming;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts JSON to the server for the sign-in, registration and OTP screens.
 */
public class WebUtils {

    /**
     * Sends the object as the request body and returns the reply text. Returns null when the
     * request fails or the server answers with an error status. It blocks, so callers run it off
     * the UI thread.
     */
    public static String getPostResponce(Context context, JSONObject body, String url) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = con.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (con.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStreamReader in = new InputStreamReader(con.getInputStream(), "UTF-8");
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                text.append(buffer, 0, count);
            }
            in.close();
            return text.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
