/*
 * Shows favourite goods in a two-column grid. It reuses the list screen's start, token and form,
 * and replaces showData. Each entry of data.list becomes a GoodsItemEntity in a
 * HomePageItemAdapter. A tap opens GoodsDetailActivity with that item's id and the same token.
 */
package com.example.administrator.me.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.me.adapter.HomePageItemAdapter;
import com.example.administrator.me.allsort_entity.GoodsItemEntity;
import com.example.administrator.me.utils.MyGridLayoutManager;
import com.example.administrator.me.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Favourites: the user's favourite goods; a tap opens the goods detail.
public class MyCollectActivity extends MessageAnnouncementActivity {

    @Override
    protected String getTitleText() {
        return "我的收藏";
    }

    @Override
    protected String getUrl() {
        return StringUtil.getFavoriteList();
    }

    @Override
    protected void showData(JSONObject result) throws JSONException {
        JSONArray list = result.getJSONObject("data").getJSONArray("list");
        List<GoodsItemEntity> goods = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            // Only fields the favourites reply provides are filled; the other slots get empty
            // strings. issendfree and productprice have no constructor parameters and are set just
            // after.
            GoodsItemEntity entity = new GoodsItemEntity(item.getString("id"), item.getString("title"), item.getString("subtitle"),
                    item.getString("thumb"), "", item.getString("minprice"), "", "", item.getString("sales"), "", "", "", "", "", "", "");
            entity.setIssendfree(item.getString("issendfree"));
            entity.setProductprice(item.getString("productprice"));
            goods.add(entity);
        }
        final HomePageItemAdapter adapter = new HomePageItemAdapter();
        adapter.setNewData(goods);
        // Plain item clicks are used here, unlike the search list, which listens for child clicks.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Intent intent = new Intent(MyCollectActivity.this, GoodsDetailActivity.class);
                // getItem reads from the adapter's own data, which was filled with goods just
                // above.
                intent.putExtra("id", adapter.getItem(position).getId());
                intent.putExtra("access_token", token);
                startActivity(intent);
            }
        });
        // Replaces the vertical layout manager set in onCreate with a two-column grid each time
        // data arrives.
        recyclerView.setLayoutManager(new MyGridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
    }
}
