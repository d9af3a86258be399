/*
 * Inflates item_order_goods only for a row that has no view to recycle, then rebinds every field
 * from the ShopCartInfo at that position. Because views are recycled, each field is set on every
 * bind, including the visibility of the spec lines.
 */
package com.sysalio.indong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.model.ShopCartInfo;

import java.util.List;

/**
 * Goods rows of an order ("1": an order's goods) or of an order being confirmed ("2"): image,
 * name, the two specifications, price and count. Both show the goods price, the price the order
 * is charged at.
 */
public class OrderGoodsAdapter extends BaseListAdapter<ShopCartInfo> {

    public OrderGoodsAdapter(Context context, List<ShopCartInfo> list, String orderState) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_order_goods, null);
        }
        ImageView goodsImage = getViewByID(convertView, R.id.iv_order_commit_goods_imag);
        TextView nameText = getViewByID(convertView, R.id.tv_order_commit_goods_name);
        TextView firstSpecText = getViewByID(convertView, R.id.tv_order_commit_more_one);
        TextView secondSpecText = getViewByID(convertView, R.id.tv_order_commit_more_two);
        TextView priceText = getViewByID(convertView, R.id.tv_order_commit_money);
        TextView numText = getViewByID(convertView, R.id.tv_order_commit_num);

        ShopCartInfo info = getList().get(position);
        // goodsImg is preferred, and an empty value falls back to goodsPhoto. default_square_image
        // is the placeholder passed to the loader.
        String image = TextUtils.isEmpty(info.getGoodsImg()) ? info.getGoodsPhoto() : info.getGoodsImg();
        ImageLoaderUtils.loadImage(getContext(), R.drawable.default_square_image, image, goodsImage);
        nameText.setText(info.getGoodsName());
        // Each specification line is shown only when both its name and its value are non-empty.
        setSpec(firstSpecText, info.getFirstSpecificationName(), info.getFirstSpecificationValueName());
        setSpec(secondSpecText, info.getSecondSpecificationName(), info.getSecondSpecificationValueName());
        // The rmb string is put in front of the price text exactly as the model gives it.
        priceText.setText(getContext().getString(R.string.rmb) + info.getGoodsPrice());
        // A buy count of 3 shows as "x3".
        numText.setText("x" + info.getBuyNum());
        return convertView;
    }

    private void setSpec(TextView textView, String name, String value) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE on purpose, because a recycled row may have hidden this line for
            // earlier goods.
            textView.setVisibility(View.VISIBLE);
            textView.setText(name + "：" + value);
        }
    }
}
