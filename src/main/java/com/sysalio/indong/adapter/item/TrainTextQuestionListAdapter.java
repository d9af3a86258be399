/*
 * Shows the answer options of a text test question. Each row is labelled with a letter taken from
 * its position, shows the option text, and is highlighted when its check flag is set. Rows are
 * recycled through a holder in the tag, and a tap anywhere on the option layout reports the
 * position to the listener. This adapter never changes the check flag itself.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.imp.AdapterViewClickListener;
import com.sysalio.indong.R;
import com.sysalio.indong.model.TrainTextQuestionInfo;

import java.util.List;

/**
 * 训练测试题文字列表
 */
public class TrainTextQuestionListAdapter extends BaseListAdapter<TrainTextQuestionInfo> {
	private AdapterViewClickListener listener;

	public TrainTextQuestionListAdapter(Context context, List<TrainTextQuestionInfo> list,
			AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TrainTextQuestionViewHolder holder;
		if (convertView == null) {
			holder = new TrainTextQuestionViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_train_test_question_list_text, null);
			holder.indexView = (TextView) convertView.findViewById(R.id.tv_index);
			holder.optionView= (TextView) convertView.findViewById(R.id.tv_option);
			holder.optionLayout= (LinearLayout) convertView.findViewById(R.id.ll_option);
			convertView.setTag(holder);
		} else {
			holder = (TrainTextQuestionViewHolder) convertView.getTag();
		}
		TrainTextQuestionInfo info = getList().get(position);
		// option letter: A, B, C ...
		holder.indexView.setText(""+(char)(position+65));
		holder.optionView.setText(info.getOptionDesc());
		// Both backgrounds are set explicitly so that a recycled selected row does not stay
		// highlighted.
		if(info.isCheck()){
			holder.optionLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_train_test_option_select));
		}else{
			holder.optionLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_train_test_option_not_select));
		}
		holder.optionLayout.setOnClickListener(v -> listener.onAdapterViewClick(position, v));
		return convertView;
	}

	private class TrainTextQuestionViewHolder {
		private TextView indexView;
		private TextView optionView;
		private LinearLayout optionLayout;
	}
}
