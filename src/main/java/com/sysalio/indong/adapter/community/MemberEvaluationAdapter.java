/*
 * One row layout serves two lists, and the mark chosen at construction decides which count goes
 * into the count field. Everything else is bound the same way for both, and every field is set on
 * each bind because rows are recycled.
 */
package com.sysalio.indong.adapter.community;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.model.GoodsInfo;

import java.util.List;

/**
 * Goods rows of the member evaluation list (mark "1": the count shown is how often the goods was
 * evaluated) and of the goods picker for a new topic (mark "2": the sales count is shown).
 */
public class MemberEvaluationAdapter extends BaseListAdapter<GoodsInfo> {

    private final String mark;

    public MemberEvaluationAdapter(Context context, List<GoodsInfo> list, String mark) {
        super(context, list);
        this.mark = mark;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the layout from the second-kill list, so the view ids carry that layout's
            // names.
            convertView = View.inflate(getContext(), R.layout.item_secondkill_list, null);
        }
        ImageView goodsImg = getViewByID(convertView, R.id.iv_secondKillList_goodsImg);
        TextView goodsName = getViewByID(convertView, R.id.tv_secondKillList_goodsName);
        TextView salesLabel = getViewByID(convertView, R.id.tv_secondKillList_salesLabel);
        TextView saleNum = getViewByID(convertView, R.id.tv_secondKillList_saleNum);
        TextView memberPrice = getViewByID(convertView, R.id.tv_secondKillList_memberPrice);
        TextView marketPrice = getViewByID(convertView, R.id.tv_secondKillList_marketPrice);

        GoodsInfo info = getList().get(position);
        ImageLoaderUtils.loadImage(getContext(), R.drawable.default_square_image, info.getGoodsImg(), goodsImg);
        goodsName.setText(info.getGoodsName());
        // Only "1" means the evaluation list; any other mark, including null, takes the sales
        // branch.
        if ("1".equals(mark)) {
            salesLabel.setVisibility(View.GONE);
            saleNum.setText(info.getEvaluatedCount());
        } else {
            // Shown and given its text again on each bind, because a recycled row may come from a
            // list where the label was hidden.
            salesLabel.setVisibility(View.VISIBLE);
            salesLabel.setText(R.string.salesCount);
            saleNum.setText(info.getSaleNum());
        }
        // Member price and market price both get the rmb string in front of them.
        memberPrice.setText(getContext().getString(R.string.rmb) + info.getMemberPrice());
        marketPrice.setText(getContext().getString(R.string.rmb) + info.getMarketPrice());
        // setFlags replaces all of the paint's flags, leaving exactly strike-through plus
        // anti-aliasing, so the market price is always crossed out.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return convertView;
    }
}
