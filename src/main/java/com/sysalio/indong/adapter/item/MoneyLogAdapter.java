/*
 * Lists money log entries, each with a title, amount, description, time and remaining balance.
 * Rows are inflated once and reused through a ViewHolder held in the view tag.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.sysalio.indong.R;
import com.sysalio.indong.model.viewmodel.MoneyInfo;

import java.util.List;

public class MoneyLogAdapter extends BaseListAdapter<MoneyInfo> {
    public MoneyLogAdapter(Context context, List<MoneyInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout
                    .view_money_log_list_item, null);
            holder.titleText = (TextView) getViewByID(convertView, R.id.tv_log_title);
            holder.amountText = (TextView) getViewByID(convertView, R.id
                    .tv_money_count);
            holder.descText = (TextView) getViewByID(convertView, R.id.tv_log_desc);
            holder.timeText = (TextView) getViewByID(convertView, R.id.tv_log_time);
            holder.balanceText = (TextView) getViewByID(convertView, R.id
                    .tv_money_balance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoneyInfo info = getList().get(position);
        holder.titleText.setText(info
                .getLogTitle());
        // Income entries get a leading "+", so a change of "20.00" reads "+20.00". Other entries
        // show getAccountChangeFees as stored. getIsIncome must be non-null because equals is
        // called on it.
        if (info.getIsIncome().equals("1")) {
            holder.amountText.setText("+" + info.getAccountChangeFees());
        } else {
            holder.amountText.setText(info.getAccountChangeFees());
        }
        holder.descText.setText(info
                .getLogDesc());
        holder.timeText.setText(info.getAddTime());
        // The balance is inserted into the money_balance format string, so that string's
        // placeholder decides how the number appears.
        holder.balanceText.setText(String.format(getContext().getString(R.string.money_balance), info.getAccountBalance()));
        return convertView;
    }

    private class ViewHolder {
        /**
         * The five cached views let getView only set text when a row is reused.
         */
        TextView titleText, amountText, descText, timeText, balanceText;
    }
}
