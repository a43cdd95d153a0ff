/*
 * Spinner adapter over a list of strings that draws every row from one custom layout holding a
 * label and an arrow image. The closed spinner and the dropdown both go through getCustomView, and
 * a boolean makes the arrow visible only in the closed view.
 */
package app.lanritro.livestreaming;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {


    private Context context;
    LayoutInflater inflater;
    public Resources res;
    private List<String> data;

    public CustomSpinnerAdapter(Context context,List<String> data) {
        super(context, R.layout.layout_custom_spinner_adapter, data);
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Passing false hides the arrow in each dropdown row.
        return getCustomView(position, convertView, parent, false);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Passing true keeps the arrow visible on the collapsed spinner.
        return getCustomView(position, convertView, parent,true);
    }
    @SuppressLint("WrongConstant")
    public View getCustomView(int position, View convertView, ViewGroup parent,boolean flag) {
        // A fresh row is inflated on every call and convertView is ignored, so views are never
        // reused.
        View row = inflater.inflate(R.layout.layout_custom_spinner_adapter, parent, false);
        TextView label = (TextView) row.findViewById(R.id.cart_category);
        ImageView upar = (ImageView) row.findViewById(R.id.drop_arroaw);
        upar.setVisibility(View.VISIBLE);


        // The position indexes the same list handed to the superclass, so it must be below
        // data.size().
        label.setText(data.get(position).toString());

        if(flag){
            upar.setVisibility(View.VISIBLE);
        }else{
            upar.setVisibility(View.INVISIBLE);
        }
        return row;
    }
}
