/*
 * Shows one indicator entry as a name line and a description line split out of its text, and marks
 * both lines with the entry's selected flag.
 */
package com.example.administrator.me.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.me.R;
import com.example.administrator.me.homepage_entity.HomePageIndicatorBean;

public class HomePageIndicatorAdapter extends BaseQuickAdapter<HomePageIndicatorBean, BaseViewHolder>{

    public HomePageIndicatorAdapter(){
        super(R.layout.home_page_indicator_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, HomePageIndicatorBean item) {
        TextView tv_name=helper.getView(R.id.tv_name);
        TextView tv_desc=helper.getView(R.id.tv_desc);
        // E.g. "Sales&lt;120&gt;" becomes ["Sales", "120"]. "A&lt;" gives one part, because split
        // drops trailing empty strings.
        String[] split= item.getText().replace("&gt;","").split("&lt;");
        // Both lines are filled only when there are exactly two parts. Text with no marker, or
        // with extra markers as in "a&lt;b&lt;c", goes whole into the name line and the
        // description is cleared.
        if (split!=null&&split.length==2){
            tv_name.setText(split[0]);
            tv_desc.setText(split[1]);

        }else {
            tv_name.setText(item.getText());
            tv_desc.setText("");
        }
        tv_name.setSelected(item.isSelect());
        tv_desc.setSelected(item.isSelect());
    }
}
