/*
 * Lists notices and is the base of other list screens. onCreate sets the title from getTitleText,
 * reads the token, sets a vertical layout and calls getData. showData turns each entry of
 * data.list into one line of text through getRowText and shows the lines with a new adapter.
 * Subclasses change the title, address, form or row text, or replace showData entirely.
 */
package com.example.administrator.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.me.R;
import com.example.administrator.me.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Notices: the shop's notices.
public class MessageAnnouncementActivity extends BaseDataActivity {
    /**
     * Protected so subclasses can set their own layout manager and adapter on it.
     */
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_list_activity);
        initHead(getTitleText());
        token = getIntent().getStringExtra("access_token");
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData();
    }

    protected String getTitleText() {
        return "消息公告";
    }

    @Override
    protected String getUrl() {
        return StringUtil.getNoticeList();
    }

    @Override
    protected FormBody getForm() {
        // Only the token is sent; a subclass that needs filters overrides this form.
        return new FormBody.Builder().add("access_token", token).build();
    }

    @Override
    protected void showData(JSONObject result) throws JSONException {
        // An empty list yields an empty adapter and a blank screen, with no empty view.
        JSONArray list = result.getJSONObject("data").getJSONArray("list");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            texts.add(getRowText(list.getJSONObject(i)));
        }
        // A new adapter on each reply replaces whatever the list showed before.
        recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, texts) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_text, item);
            }
        });
    }

    /**
     * Hook for the text of one row. Subclasses join other fields of the entry here.
     */
    protected String getRowText(JSONObject item) throws JSONException {
        return item.getString("title");
    }
}
