/*
 * Renders shipping addresses as rows with the consignee's first character, name, phone and
 * address, plus an edit control that reports the row position to the listener. For a default
 * address the text is prefixed with the default_address label, drawn by RoundBackgroundSpan over a
 * rounded rectangle. Size and bold spans split that label from the city and detail that follow.
 * Rows are recycled through a holder kept in the view tag.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.imp.AdapterViewClickListener;
import com.sysalio.indong.R;
import com.sysalio.indong.model.UserAddressInfo;

import java.util.List;

/**
 * 收货地址列表适配器
 */

public class UserAddressAdapter extends BaseListAdapter<UserAddressInfo> {

    /**
     * May be null; edit clicks are then ignored.
     */
    private AdapterViewClickListener listener;

    public UserAddressAdapter(Context context, List<UserAddressInfo> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserAddressHolder holder = null;
        if (view == null) {
            holder = new UserAddressHolder();
            view = View.inflate(getContext(), R.layout.item_user_address, null);
            holder.initialView = (TextView) getViewByID(view, R.id.tv_user_address_initial);
            holder.consigneeView = (TextView) getViewByID(view, R.id.tv_user_address_consignee);
            holder.phoneView = (TextView) getViewByID(view, R.id.tv_user_address_phone);
            holder.addressView = (TextView) getViewByID(view, R.id.tv_user_address_address);
            holder.editView = (TextView) getViewByID(view, R.id.tv_user_address_edit);
            view.setTag(holder);
        } else {
            holder = (UserAddressHolder) view.getTag();
        }
        UserAddressInfo addressInfo = getList().get(i);
        // The first character of the consignee is the initial, so "Li Lei" shows "L"; a null or
        // empty consignee clears it so a recycled row shows no old letter.
        if(!TextUtils.isEmpty(addressInfo.getConsignee())) {
            holder.initialView.setText(addressInfo.getConsignee().charAt(0) + "");
        } else {
            holder.initialView.setText("");
        }
        holder.consigneeView.setText(addressInfo.getConsignee());
        holder.phoneView.setText(addressInfo.getTelphone());
        // isDefault "1" builds the labelled string; equals on a null isDefault throws.
        if (addressInfo.getIsDefault().equals("1")){
            String defaultLabel = getContext().getString(R.string.default_address);
            int labelEnd = defaultLabel.length();
            SpannableString spannableString = new SpannableString(defaultLabel + addressInfo.getCityName() + addressInfo.getAddressDetail());
            //开头的默认地址标签，绘制圆角背景
            RoundBackgroundSpan blueSpan= new RoundBackgroundSpan(Color.parseColor("#F3F4FB"), Color.parseColor("#6B7FEF"));
            // The label spans 0..labelEnd, the length of the default_address string. The city name
            // and the detail start at labelEnd.
            spannableString.setSpan(blueSpan, 0, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The label gets 12 dip and bold, and everything from labelEnd to the end gets 13 dip;
            // the true flag makes the sizes dip rather than pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, labelEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),  0, labelEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), labelEnd, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.addressView.setText(spannableString);
        }else{
            // Plain text here replaces any spanned text left from a recycled default row.
            holder.addressView.setText(addressInfo.getCityName() + addressInfo.getAddressDetail());
        }
        AddressClickListener addressClickListener = new AddressClickListener(i);
        holder.editView.setOnClickListener(addressClickListener);
        return view;
    }

    /**
     * Replacement span that draws its own text over a rounded background and reports a width that
     * includes padding, so following text is laid out after the box.
     */
    public class RoundBackgroundSpan extends ReplacementSpan{
        private int backgroundColor;
        private int textColor;
        public RoundBackgroundSpan(int backgroundColor, int textColor) {
            super();
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int color = paint.getColor();
            paint.setColor(this.backgroundColor);
            // The box is the text width plus 20 px on each side, inset 1 px top and bottom, with
            // corner radius 5; text measuring 60 px gives a 100 px box starting at x.
            canvas.drawRoundRect(new RectF(x, top + 1, (int)paint.measureText(text, start, end) + 20 * 2 + x, bottom - 1), 5, 5, paint);
            paint.setColor(textColor);
            // Text starts 20 px in from x; the saved paint color is restored afterwards so later
            // text is not drawn in the span's colors.
            canvas.drawText(text, start, end, x + 20, y, paint);
            paint.setColor(color);
        }
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The reserved width is text + 40 + 10, leaving 10 px after the padded box; 60 px of
            // text reserves 110 px.
            return (int)paint.measureText(text, start, end) + 20 * 2 + 10;
        }
    }

    /**
     * Forwards an edit click with its captured position when a listener exists.
     */
    private class AddressClickListener implements View.OnClickListener {

        int position;

        public AddressClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onAdapterViewClick(position, view);
            }
        }
    }

    /**
     * Child views of one inflated address row.
     */
    private class UserAddressHolder {
        TextView initialView;
        TextView consigneeView;
        TextView phoneView;
        TextView addressView;
        TextView editView;
    }
}
