/*
 * Shows membership packages as selectable cards and keeps a single selection in a parallel list of
 * flags. The constructor selects index 0. Each bind paints a card red or gray from its flag, and a
 * tap clears every flag, sets the tapped one and redraws all items. getSelectedPosition reads the
 * flags back for the fragment that submits the order.
 */
package com.sysalio.indong.adapter.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.model.MemberPriceInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberPriceAdapter extends  RecyclerView.Adapter<MemberPriceAdapter.PriceViewHolder>{
    private List<MemberPriceInfo> prices;
    private Context context;
    /**
     * Selection flags indexed by position. After a tap at most one is true, and
     * getSelectedPosition reports the first true index.
     */
    private List<Boolean> selected;

    public MemberPriceAdapter(List<MemberPriceInfo> priceList, Context context){
        this.prices = priceList;
        this.context = context;
        selected = new ArrayList<>();
        // With an empty price list the loop never runs and nothing is selected, so
        // getSelectedPosition returns -1. Otherwise position 0 starts selected.
        for(int a = 0;a < prices.size();a++){
            if(a == 0) selected.add(true);
            selected.add(false );
        }
    }

    /**
     * Returns the first index whose flag is true, or -1 when none is.
     */
    public int getSelectedPosition(){
        int position = -1;
        for (int a = 0; a < selected.size(); a++) {
            if(selected.get(a)){
                return a;
            }
        }
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull PriceViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if(position < prices.size()){
          holder.dayText.setText( String.format(context.getString(R.string.member_effective_time),prices.get(position).getEffectiveDays()));
          // The price reads as "¥" followed by getRmbNum; for example, a price of 30 shows "¥30".
          SpannableString text = new SpannableString("¥" + prices.get(position).getRmbNum());
          // Only the first character, the "¥" sign, gets the absolute size: 16 converted with
          // DensityUtils.dip2px.
          text.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 16.0f)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          holder.priceText.setText(text);
          holder.coinText.setText(String.format(context.getString(R.string.inCoin_num),prices.get(position).getInCoinNum()));
          holder.itemView.setTag(prices.get(position));
            Log.i("MemberPriceAdapter", "onBindViewHolder: "+position);
            // Both branches set a background, so a recycled card never keeps another item's
            // highlight.
            if(selected.get(position)){
                holder.itemLayout.setBackgroundResource(R.drawable.shape_corner_red_stroke);
            }else{
                holder.itemLayout.setBackgroundResource(R.drawable.shape_corner_gray_stroke);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing every flag before setting the tapped one keeps a single selection.
                    // notifyDataSetChanged then rebinds all cards so the old and new cards
                    // repaint.
                    for (int a = 0; a < selected.size(); a++) {
                        selected.set(a,false);
                    }
                    Log.i("MemberPriceAdapter", "onClick:"+position);
                    selected.set(position,true);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    @NonNull
    @Override
    public PriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the item take its layout params from
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_member_price_item, parent, false);
        return new PriceViewHolder(view);
    }

    static class PriceViewHolder extends RecyclerView.ViewHolder {

        TextView dayText;
        TextView priceText;
        TextView coinText;
        LinearLayout itemLayout;

        public PriceViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tv_effectiveDay);
            priceText = itemView.findViewById(R.id.tv_price);
            coinText = itemView.findViewById(R.id.tv_inCoin);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }
    }
}
