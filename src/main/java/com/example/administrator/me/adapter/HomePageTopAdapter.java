/*
 * Binds each top entry's text to the tv_text view of its row layout; no image, selection state or
 * click handling is set here.
 */
package com.example.administrator.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.me.R;
import com.example.administrator.me.homepage_entity.HomePageTopBean;

public class HomePageTopAdapter extends BaseQuickAdapter<HomePageTopBean, BaseViewHolder>{

    public HomePageTopAdapter() {
        super(R.layout.home_page_top_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, HomePageTopBean item) {
        helper.setText(R.id.tv_text,item.getText());
    }
}
