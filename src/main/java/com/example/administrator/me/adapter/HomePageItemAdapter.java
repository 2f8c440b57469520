/*
 * Binds one goods entry to a product card showing its image, title, free-shipping tag, sale price,
 * struck-through original price and sales count.
 */
package com.example.administrator.me.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.me.R;
import com.example.administrator.me.allsort_entity.GoodsItemEntity;
import com.example.administrator.me.utils.GlideImageLoader;
import com.example.administrator.me.utils.StringUtil;

public class HomePageItemAdapter extends BaseQuickAdapter<GoodsItemEntity, BaseViewHolder> {
   private GlideImageLoader imageLoader = new GlideImageLoader();
    public HomePageItemAdapter() {
        super(R.layout.home_page_item_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, GoodsItemEntity item) {
        ImageView iv_goods = helper.getView(R.id.iv_goods);

        // A thumbnail that contains "http" loads as it is; any other gets StringUtil.URL in front,
        // so "img/1.png" becomes StringUtil.URL + "img/1.png".
        if (item.getThumb().contains("http")){
            imageLoader.displayImage(mContext,item.getThumb(),iv_goods);

        }else {
            imageLoader.displayImage(mContext,StringUtil.URL+item.getThumb(),iv_goods);

        }


        helper.setText(R.id.tv_title,item.getTitle());

        // The tag shows only when issendfree equals the string "0", and any other value, null
        // included, hides it. Calling equals on the literal keeps a null from throwing.
        helper.getView(R.id.tv_issendfree).setVisibility("0".equals(item.getIssendfree())?View.VISIBLE:View.GONE);
        helper.setText(R.id.tv_sale_price,item.getMinprice());
        TextView tv_price=helper.getView(R.id.tv_price);
        // setFlags replaces the paint's whole flag set with the strike-through flag. It runs on
        // every bind, so recycled views keep the strike-through.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_price,"￥"+item.getProductprice());

        helper.setText(R.id.tv_sale,item.getSales()+"人付款");
    }
}
