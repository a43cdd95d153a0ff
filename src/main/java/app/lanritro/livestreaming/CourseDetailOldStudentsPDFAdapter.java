/*
 * Binds an array of parsed course items into RecyclerView rows, showing course, batch, subject,
 * title and description, plus a label and icon chosen by content type and status. Rows with
 * content type "1" are PDFs, and tapping one opens the uploaded file through ACTION_VIEW. The
 * other rows are videos whose label follows the status code, and tapping them does nothing in this
 * adapter.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

public class CourseDetailOldStudentsPDFAdapter extends RecyclerView.Adapter<CourseDetailOldStudentsPDFAdapter.CartHolder> implements IConstants
{

	SharedPreferences prefs;
	public List<String> id;
	private Context context;

	private Date newDate1;
	private String id_item = null;
	/**
	 * The array passed in by the activity is kept as given; its length is the row count.
	 */
	private CourseDetailOldStudentsVideoData[] data;

	public CourseDetailOldStudentsPDFAdapter(Context context, CourseDetailOldStudentsVideoData[] data)
	{
		this.context = context;
		this.data = data;
	}

	@Override
	public CartHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_course_detail_old_students_pdf_adapter, parent, false);

		return new CartHolder(view);
	}

	@Override
	public void onBindViewHolder(CartHolder holder, int position)
	{
		final CourseDetailOldStudentsVideoData cart_packageData = data[position];

		holder.coursename.setText(cart_packageData.getCourseName());

		// Html.fromHtml renders any markup in the server strings; the batch name is shown with
		// "||" in front of it.
		holder.batchname.setText(Html.fromHtml("||"+cart_packageData.getBatchName()));

		holder.subject.setText(Html.fromHtml(cart_packageData.getSubjectName()));

		holder.tittle.setText(Html.fromHtml(cart_packageData.getContentTitle()));
		holder.type.setText(Html.fromHtml(cart_packageData.getDescription()));

		// Content type "1" marks a PDF row; any other type is treated as a video.
		if (cart_packageData.getContentType().equals("1"))
		{
			holder.selection.setText("View PDF");
			holder.selectionimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pdf_icon));
		}
		else
		{
			// Status "0" shows "Watch Time Finish", "1" shows "Play Video" and "2" shows
			// "Expired"; any other value leaves the label and icon from the row this holder last
			// bound.
			if (cart_packageData.getStatus().equals("0"))
			{
				holder.selection.setText("Watch Time Finish");
				holder.selectionimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.videoicon));
			}
			else if (cart_packageData.getStatus().equals("1"))
			{
				holder.selection.setText("Play Video");
				holder.selectionimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.videoicon));
			}
			else if (cart_packageData.getStatus().equals("2"))
			{
				holder.selection.setText("Expired");
				holder.selectionimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_expired));
			}
		}

		// Only PDF rows respond: the file name is appended to the uploaded-content path and passed
		// to ACTION_VIEW, so whichever installed app handles the link opens it.
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (cart_packageData.getContentType().equals("1"))
				{
					Intent intent4 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://academy.example/live/uploaded/content_data/" + cart_packageData.getFileName()));
					context.startActivity(intent4);
				}
			}
		});

	}

	@Override
	public int getItemCount()
	{
		return data.length;
	}

	/**
	 * Caches each row's views once, so onBindViewHolder only sets text and images on them.
	 */
	public class CartHolder extends RecyclerView.ViewHolder
	{

		TextView coursename, batchname, subject, tittle, playvideo;

		TextView type, selection;
		ImageView selectionimage;
		public CartHolder(View itemView)
		{
			super(itemView);

			coursename = (TextView) itemView.findViewById(R.id.coursename);

			batchname = (TextView) itemView.findViewById(R.id.batchname);

			type = (TextView) itemView.findViewById(R.id.type);
			selection = (TextView) itemView.findViewById(R.id.selection);
			subject = (TextView) itemView.findViewById(R.id.subject);
			tittle = (TextView) itemView.findViewById(R.id.tittle);
			selectionimage = (ImageView) itemView.findViewById(R.id.selectionimage);

		}
	}
}
