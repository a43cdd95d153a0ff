/*
 * Shows each subject as a tappable chip and highlights the one whose id matches the
 * "subject_seleted" value in the "sq_user" preferences. A tap stores that subject's name and id
 * under those preferences and starts ContentDetail. Each bind re-reads the stored id, so the
 * highlight follows whatever was saved last.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.StringRequest;

import java.util.List;

public class ContentDetailSubjectAdapter extends RecyclerView.Adapter<ContentDetailSubjectAdapter.CartHolder> implements IConstants {
    private ContentDetailSubjectData[] data;
    private Context context;
    StringRequest request;
    SharedPreferences prefs;
    private static final int MODE_PRIVATE = 0;
    public List<String> id;

    /**
     * Leaves data unset; only the two-argument constructor supplies the array that
     * onBindViewHolder and getItemCount index.
     */
    public ContentDetailSubjectAdapter(Context context){
        this.context=context;
    }

    public ContentDetailSubjectAdapter(Context context, ContentDetailSubjectData[] data){
        this.context=context;
        this.data=data;
    }

    @Override
    public CartHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_content_detail_subject_adapter,viewGroup,false);
        return new CartHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartHolder cartHolder, int i) {
        final ContentDetailSubjectData cart_packageData=data[i];
        cartHolder.subject_name.setText(cart_packageData.getSubjectName());

        SharedPreferences session = context.getSharedPreferences("sq_user", MODE_PRIVATE);
        // With nothing stored, the default "0" is compared, so no chip is highlighted unless a
        // subject's id is "0".
        String subject_seleted=session.getString("subject_seleted", "0");

        // The unselected background and text colour are applied on every bind before the
        // selection check, so a recycled chip that was highlighted gets the defaults back.
        cartHolder.subject_name.setBackground(context.getResources().getDrawable(R.drawable.reunded_corners_red));
        cartHolder.subject_name.setTextColor(cartHolder.textColors);


        // Highlight the currently selected subject
        if (subject_seleted.equals(cart_packageData.getId())) {
            cartHolder.subject_name.setTextColor(context.getResources().getColor(R.color.colorWhite));
            cartHolder.subject_name.setBackground(context.getResources().getDrawable(R.drawable.reunded_corners_selected));
        }

        cartHolder.subject_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and id are committed synchronously before the ContentDetail activity is
                // started, so the new selection is already written when it starts.
                SharedPreferences.Editor editor = context.getSharedPreferences("sq_user", MODE_PRIVATE).edit();
                editor.putString("subject_name", cart_packageData.getSubjectName() );
                editor.putString("subject_seleted", cart_packageData.getId());
                editor.commit();
                Intent intent=new Intent(context, ContentDetail.class);

                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public class CartHolder extends  RecyclerView.ViewHolder {
        TextView subject_name;
        /**
         * The text colours the layout gave the chip, kept so a bind can restore them after a
         * selected chip's white text.
         */
        ColorStateList textColors;

        public CartHolder(@NonNull View itemView) {
            super(itemView);

            subject_name=itemView.findViewById(R.id.subjectname);
            // Read here, before any bind, so it captures the layout's colours and never the white
            // of a selected chip.
            textColors=subject_name.getTextColors();


        }
    }
}
