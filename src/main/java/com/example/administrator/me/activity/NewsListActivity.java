/*
 * Lists orders using the list screen's machinery. The title comes from the "text" extra and the
 * address is the order list. The form adds "status" from the extra, and each row joins order
 * number, title, price and status text.
 */
package com.example.administrator.me.activity;

import com.example.administrator.me.utils.StringUtil;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

// Orders: the orders of the "status" extra (11: all), titled by "text".
public class NewsListActivity extends MessageAnnouncementActivity {

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("text");
    }

    @Override
    protected String getUrl() {
        return StringUtil.getOrderList();
    }

    @Override
    protected FormBody getForm() {
        return new FormBody.Builder()
                .add("access_token", token)
                .add("status", getIntent().getIntExtra("status", 11) + "")
                .build();
    }

    @Override
    protected String getRowText(JSONObject item) throws JSONException {
        // Example: ordersn "A1", title "Tea", price "9.90" and statusstr "Paid" give "A1  Tea
        // ￥9.90  Paid".
        return item.getString("ordersn") + "  " + item.getString("title") + "  ￥" + item.getString("price") + "  " + item.getString("statusstr");
    }
}
