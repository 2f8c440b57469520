/*
 * Binds a tab entry to an icon loaded through Glide and a text label.
 */
package com.example.administrator.me.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.me.R;
import com.example.administrator.me.homepage_entity.HomePageTabBean;
import com.example.administrator.me.utils.GlideImageLoader;
import com.example.administrator.me.utils.StringUtil;

public class HomePageTabAdapter extends BaseQuickAdapter<HomePageTabBean, BaseViewHolder>{


    private GlideImageLoader imageLoader = new GlideImageLoader();
    public HomePageTabAdapter() {
        super(R.layout.home_page_tab_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, HomePageTabBean item) {
        ImageView iv_head=helper.getView(R.id.iv_head);
        // An icon URL that contains "http" loads as it is. Any other gets StringUtil.URL_ in
        // front, the same constant the home headers use, not the StringUtil.URL of the goods
        // cards.
        if(item.getImgurl().contains("http")){
            imageLoader.displayImage(mContext,item.getImgurl(),iv_head);
        }else {
            imageLoader.displayImage(mContext,StringUtil.URL_+item.getImgurl(),iv_head);
        }

        helper.setText(R.id.tv_text,item.getText());
    }
}
