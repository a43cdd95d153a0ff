/*
 * RecyclerView adapter that lists exam names from a fixed array, one text row each. Tapping a name
 * commits the exam's id under "courseid" in the "categry" preferences and then opens MyBatches.
 * The stored id carries the chosen exam forward, since no id is placed on the intent itself.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ExamDataAdapter extends RecyclerView.Adapter<ExamDataAdapter.CartHolder> implements IConstants{
    private Context context;
    /**
     * Row source; getItemCount returns its length, so it must not be null.
     */
    private ExamData[] data;

    public ExamDataAdapter(Context context, ExamData[] data) {
       this.context =  context;
       this.data =  data;
    }

    public class CartHolder extends RecyclerView.ViewHolder{
        TextView examname;

        public CartHolder(View itemview){
            super(itemview);
            examname=(TextView)itemview.findViewById(R.id.examname);
        }
    }
    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_exam_data_adapter,parent,false);
        return new CartHolder(view);
    }
    @Override
    public void onBindViewHolder(CartHolder holder, int position) {
        final ExamData examData = data[position];
        holder.examname.setText(examData.getName());

        // The listener is set on the name text view rather than the whole row, so only taps that
        // land on the text respond.
        holder.examname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor=context.getSharedPreferences("categry", Context.MODE_PRIVATE).edit();
                editor.putString("courseid",examData.getId());
                // commit is synchronous, so the id is written before MyBatches starts.
                editor.commit();
                // The intent carries no extras; the selection passes only through the stored
                // preference.
                Intent intent=new Intent(context,MyBatches.class);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.length;
    }
}
