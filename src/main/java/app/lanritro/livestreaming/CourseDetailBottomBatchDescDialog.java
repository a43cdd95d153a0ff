/*
 * Shows a bottom sheet in one of two modes chosen by a type string. "Desc" renders the supplied
 * text as HTML. "Faqs" downloads the FAQ list and shows it in an expandable list, with each
 * question as a header and its answer as the only child. The constructor stores the type and text
 * in the fragment arguments, and onAttach reads them back, so a sheet the system recreates with
 * the no-argument constructor keeps its mode. The host context must implement BottomSheetListener,
 * or onAttach throws.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailBottomBatchDescDialog extends BottomSheetDialogFragment implements IConstants {
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    /**
     * Set in onAttach from the host context.
     */
    private BottomSheetListener mListener;
    StringRequest request;
    Context contextThis;
    String typeThis, textToSetThis;

    /** Used when the system recreates the sheet; its type and text come back as arguments. */
    public CourseDetailBottomBatchDescDialog() {
    }

    public CourseDetailBottomBatchDescDialog(Context context, String type, String textToSet)
    {
        contextThis = context;
        typeThis = type;
        textToSetThis = textToSet;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        arguments.putString("textToSet", textToSet);
        // The arguments survive recreation, unlike the plain fields set above them.
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onAttach runs before onCreateView and sets typeThis from the arguments, so the mode is
        // known here even after recreation.
        if(typeThis.equals("Desc")) {
            View v = inflater.inflate(R.layout.bottom_sheet_layout, container, false);

            TextView batch_desc = v.findViewById(R.id.batch_desc_text);
            // textToSet is rendered as HTML, not plain text. It is null while the batch detail has
            // not arrived, and the sheet is then empty.
            batch_desc.setText(Html.fromHtml(textToSetThis == null ? "" : textToSetThis));

            return v;
        }
        else if (typeThis.equals("Faqs")){
            View v = inflater.inflate(R.layout.bottom_sheet_faqs_layout, container, false);
            expListView = v.findViewById(R.id.lvExp);
            // The view is returned before any FAQ data arrives; the list receives its adapter
            // later, in the response callback.
            prepareListData();
            return v;
        }
        else {
            // Any other type produces a sheet with no content view.
            return null;
        }


    }




    public interface BottomSheetListener {
        void onButtonClicked(String text);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contextThis = context;
        // Overwrites the fields with the stored arguments, which also covers the no-argument
        // constructor path.
        typeThis = getArguments().getString("type");
        textToSetThis = getArguments().getString("textToSet");

        try {
            // The cast fails for any host that does not implement the interface, and the rethrown
            // exception names that host.
            mListener = (BottomSheetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BottomSheetListener");
        }
    }


    private void prepareListData() {
        // contextThis is the host activity at this point, so the same "sq_user" preferences as
        // CourseDetail are read.
        SharedPreferences prefs = contextThis.getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        String connectionkey = prefs.getString("connection_key", null);
        String url = "https://live-courses.example/live/androidNew/".concat("Batch/get_faq_data/").concat(connectionkey).concat("/").concat(uid);
        request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Cart Package responce ====" + response);
                if (response.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(contextThis, contextThis.getString(R.string.logged_in));
                    Intent login_activity = new Intent(contextThis, Logout.class);
                    contextThis.startActivity(login_activity);
                } else {
                    if (response.trim().length() == 2) {
                    } else {
                        listDataHeader = new ArrayList<String>();
                        listDataChild = new HashMap<String, List<String>>();

                        String title="";
                        String answer="";

                        try {
                            // The body must be a JSON object with a "faqs" array, and each entry
                            // must hold "question" and "answer" strings; any missing piece stops
                            // the loop and only logs the error.
                            JSONObject object = new JSONObject(response);

                            JSONArray list = object.getJSONArray("faqs");

                            System.out.println("FAQs Length = "+list.length());

                            for(int i = 0; i < list.length(); i++)
                            {
                                JSONObject obj = list.getJSONObject(i);
                                System.out.println("FAQs Question = "+obj.getString("question"));

                                title = obj.getString("question");
                                answer = obj.getString("answer");

                                // Adding header data
                                listDataHeader.add(title);

                                // Adding child data
                                List<String> faqData = new ArrayList<String>();
                                faqData.add(answer);

                                // The map is keyed by question text, so two entries with the same
                                // question leave two headers, both mapped to the later answer.
                                listDataChild.put(listDataHeader.get(i), faqData); // Header, Child data
                            }

                            // initialize the adapter with the header and child data
                            listAdapter = new CourseDetailFaqsAdapter(contextThis, listDataHeader, listDataChild);

                            // set the adapter on the list view
                            expListView.setAdapter(listAdapter);

                        } catch (JSONException e) {

                            // log the parsing error
                            Log.e("JSON RESPONSE", "Json parsing error: " + e.getMessage());
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show a toast, and the expandable list stays without an adapter.
                CommonCode.show_toast_error(contextThis, "Poor internet connection");
            }
        });

        RequestQueue requestQueue = CommonCode.requestQueue(contextThis);
        requestQueue.add(request);
    }
}
