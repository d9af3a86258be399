/*
 * Shows one page of goods categories as a grid. newInstance stores the category list in the
 * arguments bundle under "list". initView reads the list back, gives it to GoodsClassAdapter, and
 * opens MallGoodsClassListActivity with the tapped category's ID. ServiceTabFragment builds one of
 * these for every eight categories in its pager.
 */
package com.sysalio.indong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.fragment.BaseLoadFragment;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.merchant.MallGoodsClassListActivity;
import com.sysalio.indong.adapter.goods.GoodsClassAdapter;
import com.sysalio.indong.model.GoodsClassInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassFragment extends BaseLoadFragment {
    private HHAtMostGridView gridView;
    private List<GoodsClassInfo> classList;

    /**
     * This is the only path that sets the arguments. An instance built with the plain constructor
     * has none, so initView would fail when it reads "list".
     */
    public static GoodsClassFragment newInstance(ArrayList<GoodsClassInfo> list) {
        GoodsClassFragment classFragment = new GoodsClassFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        classFragment.setArguments(bundle);
        return classFragment;
    }

    @Override
    protected void initView() {
        // Clears the base fragment's top bar so only the grid is shown.
        topViewManager().topView().removeAllViews();
        View contentView =
                View.inflate(getPageContext(), R.layout.fragment_mall_class_gridview, null);
        containerView().addView(contentView);
        classList = (List<GoodsClassInfo>) getArguments().getSerializable("list");
        gridView = contentView.findViewById(R.id.activity_goods_class_gv);
        gridView.setAdapter(new GoodsClassAdapter(getPageContext(), classList));
        // position indexes classList directly, in the same order the adapter received the list.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent =new Intent(getPageContext(), MallGoodsClassListActivity.class);
            intent.putExtra("firstClassID",classList.get(position).getClassID());
            startActivity(intent);
        });
    }
}
