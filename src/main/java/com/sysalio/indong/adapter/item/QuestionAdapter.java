/*
 * Shows one source name per row, reusing inflated rows through a ViewHolder stored in the view
 * tag.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.sysalio.indong.R;
import com.sysalio.indong.model.viewmodel.QuestionInfo;

import java.util.List;

public class QuestionAdapter extends BaseListAdapter<QuestionInfo> {
    public QuestionAdapter(Context context, List<QuestionInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated, and its single TextView looked up, only when no view is offered for
        // reuse. Otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout
                    .view_question_source_list_item, null);
            holder.sourceText = (TextView) getViewByID(convertView, R
                    .id.tv_question_source_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuestionInfo model = getList().get(position);
        holder.sourceText.setText(model
                .getSourceName());
        return convertView;
    }

    /**
     * Holds the only view each row updates.
     */
    public class ViewHolder {
        TextView sourceText;
    }
}
