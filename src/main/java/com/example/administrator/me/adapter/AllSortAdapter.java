/*
 * Binds GoodsEntity_AllSort rows to three layouts chosen by each row's type. getDefItemViewType
 * returns that type, and onCreateDefViewHolder inflates the grid card, list row or footer. convert
 * fills the picture, title, price and sales count for every row except the footer. When the
 * adapter is attached to a GridLayoutManager, a span lookup lets only grid cards share a line.
 * Taps reach the owner through the base adapter's child-click listener.
 */
package com.example.administrator.me.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.me.R;
import com.example.administrator.me.allsort_entity.GoodsEntity_AllSort;
import com.example.administrator.me.allsort_entity.GoodsItemEntity;
import com.example.administrator.me.utils.GlideImageLoader;
import com.example.administrator.me.utils.StringUtil;

import java.util.List;

/**
 * Goods list: type 0 a grid card (item_AllSort_goods), 1 a full-width row (rl_AllSort_goods),
 * 2 the footer; a tap on a card or row is a child click.
 */
public class AllSortAdapter extends BaseQuickAdapter<GoodsEntity_AllSort, BaseViewHolder> {
    private GlideImageLoader imageLoader = new GlideImageLoader();

    public AllSortAdapter(List<GoodsEntity_AllSort> data, Context context) {
        super(R.layout.item_allsort_grid, data);
        // Stored in the base adapter's mContext field, which convert passes to the image loader.
        this.mContext = context;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The type comes from the data, so a single list can mix cards, rows and a footer.
        return mData.get(position).getType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 or 2 gets the grid card layout.
        if (viewType == 1) {
            return createBaseViewHolder(parent, R.layout.item_allsort_list);
        } else if (viewType == 2) {
            return createBaseViewHolder(parent, R.layout.item_allsort_footer);
        }
        return createBaseViewHolder(parent, R.layout.item_allsort_grid);
    }

    // 列表行和底部占满一行
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager, or a subclass of it, gets the span rule; other managers keep
        // their own layout.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, a type 0 card takes 1 span, so two cards share a
                    // line. Any other view type takes both spans and stands alone.
                    return getItemViewType(position) == 0 ? 1 : manager.getSpanCount();
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsEntity_AllSort item) {
        // A footer row carries no goods, so it must return before getData is read.
        if (item.getType() == 2) {
            return;
        }
        GoodsItemEntity goods = item.getData();
        // A thumb without "http" is treated as a path and put after StringUtil.URL.
        String thumb = goods.getThumb().contains("http") ? goods.getThumb() : StringUtil.URL + goods.getThumb();
        imageLoader.displayImage(mContext, thumb, helper.getView(R.id.iv_goods));
        helper.setText(R.id.tv_title, goods.getTitle())
                .setText(R.id.tv_sale_price, "￥" + goods.getMinprice())
                .setText(R.id.tv_sale, goods.getSales() + "人付款");
        // The view registered depends on the type: a card uses item_AllSort_goods and a row uses
        // rl_AllSort_goods. Either way a tap reaches the child-click listener.
        helper.addOnClickListener(item.getType() == 0 ? R.id.item_AllSort_goods : R.id.rl_AllSort_goods);
    }
}
