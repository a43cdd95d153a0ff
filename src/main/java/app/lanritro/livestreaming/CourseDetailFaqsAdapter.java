/*
 * Feeds an expandable list from a question list and a map from question text to its answers. Group
 * positions index the question list; children are found by looking that question up in the map, so
 * the two collections must agree. Rows are inflated once and then reused through convertView.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * FAQ list of the course detail sheet: each question is a group, its answers are the children.
 */
public class CourseDetailFaqsAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> questions;
    /**
     * Keyed by the question text itself, so two identical questions share one answer list, and
     * every question needs an entry here for the lookups below to succeed.
     */
    private HashMap<String, List<String>> answers;

    public CourseDetailFaqsAdapter(Context context, List<String> questions, HashMap<String, List<String>> answers) {
        this.context = context;
        this.questions = questions;
        this.answers = answers;
    }

    @Override
    public int getGroupCount() {
        return questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: if the question at position 1 is "Fees?" and answers maps it to two strings,
        // group 1 reports 2 children.
        return answers.get(questions.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return answers.get(questions.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, so they change whenever the lists change.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflate only when the list offers no recycled row; a reused row just gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_faqs_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.faq_question)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_faqs_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.faq_answer)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers are for display only; taps on them are not handled.
        return false;
    }
}
