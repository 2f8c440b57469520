/*
 * Binds menu entries to cells of the layout the caller passes in. Each cell shows its icon and
 * text. ll_four_item is registered for child clicks, so the owner's child-click listener receives
 * taps on it.
 */
package com.example.administrator.me.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.me.R;
import com.example.administrator.me.homepage_entity.MenuEntity;
import com.example.administrator.me.utils.GlideImageLoader;
import com.example.administrator.me.utils.StringUtil;

import java.util.List;

/**
 * Menu entries, four to a row: icon and text; a tap on the cell is a child click.
 */
public class FourItemAdapter extends BaseQuickAdapter<MenuEntity, BaseViewHolder> {
    private Context context;
    private GlideImageLoader imageLoader = new GlideImageLoader();

    public FourItemAdapter(int layoutResId, List<MenuEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuEntity item) {
        ImageView iv_icon = helper.getView(R.id.iv_four_item);
        // An address containing "http" is used as is; any other is put after StringUtil.URL_. This
        // is a different prefix from the StringUtil.URL used by the goods lists.
        String imgurl = item.getImgurl().contains("http") ? item.getImgurl() : StringUtil.URL_ + item.getImgurl();
        imageLoader.displayImage(context, imgurl, iv_icon);
        helper.setText(R.id.tv_four_item, item.getText());
        helper.addOnClickListener(R.id.ll_four_item);
    }
}
