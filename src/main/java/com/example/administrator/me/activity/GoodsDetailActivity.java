/*
 * Shows one goods item. onCreate reads the "id" and "access_token" extras and calls getData at
 * once, and getForm posts both values. showData fills the picture, title, subtitle, sale price and
 * crossed-out list price from the reply's data object. Every field read with getString must be
 * present, or the handler only prints the JSONException.
 */
package com.example.administrator.me.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.me.R;
import com.example.administrator.me.utils.GlideImageLoader;
import com.example.administrator.me.utils.StringUtil;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

// Goods detail: the goods with the "id" extra.
public class GoodsDetailActivity extends BaseDataActivity {
    private String id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        initHead("商品详情");
        id = getIntent().getStringExtra("id");
        token = getIntent().getStringExtra("access_token");
        getData();
    }

    @Override
    protected String getUrl() {
        return StringUtil.getGoodsDetail();
    }

    @Override
    protected FormBody getForm() {
        // Extras that were missing arrive as null and are sent as empty strings.
        return new FormBody.Builder()
                .add("access_token", token == null ? "" : token)
                .add("id", id == null ? "" : id)
                .build();
    }

    @Override
    protected void showData(JSONObject result) throws JSONException {
        JSONObject data = result.getJSONObject("data");
        String thumb = data.getString("thumb");
        // A thumb that contains "http" is used as is. Any other value, e.g. "img/a.jpg", becomes
        // StringUtil.URL + "img/a.jpg".
        new GlideImageLoader().displayImage(this, thumb.contains("http") ? thumb : StringUtil.URL + thumb,
                (ImageView) findViewById(R.id.iv_goods));
        ((TextView) findViewById(R.id.tv_title)).setText(data.getString("title"));
        ((TextView) findViewById(R.id.tv_subtitle)).setText(data.getString("subtitle"));
        ((TextView) findViewById(R.id.tv_sale_price)).setText("￥" + data.getString("minprice"));
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        // Strikes through the list price so it reads as the old price beside the sale price.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_price.setText("￥" + data.getString("productprice"));
    }
}
