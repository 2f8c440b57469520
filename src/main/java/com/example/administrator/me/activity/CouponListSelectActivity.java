/*
 * Shows the coupons usable for the goods of an order being confirmed, and reports the one the user
 * picks through EventBus as a CheckCouponsEvent. onCreate reads the token, goods, merchant string
 * and current coupon id from the intent, then builds the views and starts the first load.
 * getListData posts the goods as an indexed form on a background thread. The OkHttp callback hands
 * the outcome to the main-thread handler, which ends both loading indicators and passes the body
 * to parseListData. parseListData preselects the current coupon, replaces the adapter, and keeps
 * at most one coupon selected per tap.
 */
package com.example.administrator.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.me.R;
import com.example.administrator.me.adapter.CouponListSelectAdapter;
import com.example.administrator.me.confirm_order_entity.ConfirmOrder_GoodsBean;
import com.example.administrator.me.event.CheckCouponsEvent;
import com.example.administrator.me.shopcar_entity.CouponSelectBean;
import com.example.administrator.me.utils.StringUtil;
import com.example.administrator.me.utils.ToastUtil;
import com.google.gson.Gson;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//切换订单中优惠券页面
public class CouponListSelectActivity extends Activity {

    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.coupon_recyclerview)
    RecyclerView couponRecyclerview;
    @BindView(R.id.refresh_coupon)
    SwipeRefreshLayout refreshCoupon;


    /**
     * Rebuilt in parseListData whenever the server returns coupons, so it is not always the
     * instance created in initView.
     */
    private CouponListSelectAdapter couponListSelectAdapter;
    private ZLoadingDialog waiting_dialog;
    private OkHttpClient client = new OkHttpClient();
    private Gson gson = new Gson();
    private String token = "";
    /**
     * List backing the adapter; parseListData swaps in the server's list object rather than
     * filling this one.
     */
    private List<CouponSelectBean.DataBean.CouponsBean> list = new ArrayList<>();
    private StringUtil stringUtil = new StringUtil();
    private List<ConfirmOrder_GoodsBean> list_goods = new ArrayList<>();
    private String listgoods;
    private String mearchs;
    /**
     * Id of the coupon already applied to the order, used to mark that coupon as selected once the
     * list arrives.
     */
    private String couponid;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Created on the main thread, so messages sent from OkHttp's callback thread are handled
        // here where views may be touched; what 0 means failure and what 1 carries the response
        // body in obj.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both the dialog and the swipe indicator are ended, because either the first load
                // or a pull-to-refresh may have started the request.
                case 0:
                    waiting_dialog.dismiss();
                    refreshCoupon.setRefreshing(false);
                    ToastUtil.showToast_S(CouponListSelectActivity.this, "网络连接失败，请稍后重试");
                    break;
                case 1:
                    waiting_dialog.dismiss();
                    refreshCoupon.setRefreshing(false);
                    String result = (String) msg.obj;
                    parseListData(result);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_coupon_list);
        ButterKnife.bind(this);
        // All four extras must be present before initData runs, because getListData sends them
        // without checking.
        token = getIntent().getStringExtra("access_token");
        list_goods = (List<ConfirmOrder_GoodsBean>) getIntent().getSerializableExtra("goodsbean");
        mearchs = getIntent().getStringExtra("mearchs");
        couponid = getIntent().getStringExtra("couponid");
        // initView must run first: it creates waiting_dialog, which initData shows right away.
        initView();


        initData();
    }

    public void initView() {
        tvHead.setText("选择优惠券");
        initDialog();
        // 下拉刷新的监听回调
        refreshCoupon.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });
        // Starts empty; rows appear only after parseListData installs an adapter on the downloaded
        // list.
        couponListSelectAdapter = new CouponListSelectAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponRecyclerview.setLayoutManager(layoutManager);
        couponRecyclerview.setAdapter(couponListSelectAdapter);
    }

    public void initData() {
        // The dialog covers only the first load; a pull-to-refresh relies on the swipe indicator
        // instead.
        waiting_dialog.show();
        getListData();
    }

    private void initDialog() {
        waiting_dialog = new ZLoadingDialog(this);
        // Touches outside the dialog are ignored, so the user cannot dismiss it while the request
        // is pending.
        waiting_dialog.setLoadingBuilder(Z_TYPE.LEAF_ROTATE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("Loading...")
                .setCanceledOnTouchOutside(false)
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                .setDialogBackgroundColor(Color.parseColor("#CC111111")); // 设置背景色
    }

    private void doRefresh() {
        // Clearing the list shared with the current adapter and notifying it blanks the rows while
        // new data loads.
        list.clear();
        couponListSelectAdapter.notifyDataSetChanged();
        getListData();
    }

    @OnClick({R.id.img_back, R.id.tv_noUse, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Choices are already posted on each tap, so confirming only needs to close the
            // screen.
            case R.id.tv_sure:
                finish();
                break;
            // Deselects every row and posts an event with null, which stands for using no coupon
            // on the order.
            case R.id.tv_noUse:
                for (CouponSelectBean.DataBean.CouponsBean couponsBean : list) {
                    couponsBean.setSelect(false);
                }
                couponListSelectAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new CheckCouponsEvent(null));
                finish();
                break;
        }
    }

    private void getListData() {
        // The request is built off the main thread; its result returns through handler, never
        // straight to views.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // type and money are fixed at "0"; merchs carries the mearchs extra as received.
                FormBody.Builder formBuilder = new FormBody.Builder()
                        .add("access_token", token)
                        .add("type", "0")
                        .add("money", "0")
                        .add("merchs", mearchs);

                // Each goods item becomes a group of keys indexed by position, e.g. two items give
                // goods[0][goodsid] and goods[1][goodsid], goods[0][total] and goods[1][total],
                // and so on.
                for (int i = 0; i < list_goods.size(); i++) {
                    // Only id, total, optionid, marketprice, merchid and cates come from the bean;
                    // every other key is sent as an empty string.
                    formBuilder.add("goods[" + i + "][goodsid]", list_goods.get(i).getId())
                            .add("goods[" + i + "][total]", list_goods.get(i).getTotal())
                            .add("goods[" + i + "][optionid]", list_goods.get(i).getOptionid())
                            .add("goods[" + i + "][marketprice]", list_goods.get(i).getMarketprice())
                            .add("goods[" + i + "][merchid]", list_goods.get(i).getMerchid())
                            .add("goods[" + i + "][cates]", list_goods.get(i).getCates())
                            .add("goods[" + i + "][isdiscountprice]", "")
                            .add("goods[" + i + "][discounttype]", "")
                            .add("goods[" + i + "][discountprice]", "")
                            .add("goods[" + i + "][isdiscountunitprice]", "")
                            .add("goods[" + i + "][discountunitprice]", "")
                            .add("goods[" + i + "][type]", "")
                            .add("goods[" + i + "][intervalfloor]", "")
                            .add("goods[" + i + "][intervalprice1]", "")
                            .add("goods[" + i + "][intervalnum1]", "")
                            .add("goods[" + i + "][intervalprice2]", "")
                            .add("goods[" + i + "][intervalnum2]", "")
                            .add("goods[" + i + "][intervalprice3]", "")
                            .add("goods[" + i + "][intervalnum3]", "")
                            .add("goods[" + i + "][wholesaleprice]", "")
                            .add("goods[" + i + "][goodsalltotal]", "");
                }
                FormBody formBody = formBuilder.build();
                Request request = new Request.Builder()
                        .post(formBody)
                        .url(StringUtil.getGoodsCouponList()).build();

                // enqueue runs the call asynchronously and invokes the callback on an OkHttp
                // worker thread.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here on the worker thread so the handler receives a
                        // plain String.
                        String result = response.body().string();
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                });
            }
        }.start();
    }

    /**
     * Runs on the main thread from the handler; it may update views and post events directly.
     */
    private void parseListData(String result) {
        Log.i("data", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            String message = jsonObject.getString("message");
            // Any non-zero code shows the server's message and leaves the current list on screen.
            if (code == 0) {
                CouponSelectBean bean = gson.fromJson(result, CouponSelectBean.class);
                // Replaces the field with the parsed list, so later taps and the tv_noUse loop act
                // on these coupons.
                list = bean.getData().getCoupons();

                // An empty result keeps the existing adapter, so a refresh that returns nothing
                // leaves the cleared list showing.
                if (!list.isEmpty()) {
                    for (CouponSelectBean.DataBean.CouponsBean couponSelectBean : list) {
                        // A match is marked selected and posted at once, so the order page gets
                        // the preselected coupon even if the user taps nothing.
                        if(couponSelectBean.getId().equals(couponid)){
                            couponSelectBean.setSelect(true);
                            couponListSelectAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new CheckCouponsEvent(couponSelectBean));
                        }
                    }


                    // A new adapter is built around the new list object, because the one from
                    // initView still refers to the list that was replaced.
                    couponListSelectAdapter = new CouponListSelectAdapter(this, list);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    couponRecyclerview.setLayoutManager(layoutManager);
                    couponRecyclerview.setAdapter(couponListSelectAdapter);
                    // The tap listener is attached to this new adapter, so every tap on the
                    // displayed rows goes through it.
                    couponListSelectAdapter.setOnItemClickListener(new CouponListSelectAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            // Tapping an unselected coupon selects it and clears all others, e.g.
                            // A selected then tap B gives B selected, A cleared; tapping the
                            // selected coupon leaves it selected.
                            if (!list.get(position).isSelect()) {
                                list.get(position).setSelect(true);
                                for (CouponSelectBean.DataBean.CouponsBean couponsBean : list) {
                                    if (couponsBean != list.get(position)) {
                                        couponsBean.setSelect(false);
                                    }
                                }
                            }
                            couponListSelectAdapter.notifyDataSetChanged();
                            // Posted on every tap, even when the coupon was already selected, so
                            // the receiver always gets the latest choice.
                            EventBus.getDefault().post(new CheckCouponsEvent(list.get(position)));
                        }
                    });
                }
            } else {
                ToastUtil.showToast_S(this, message);
            }
        } catch (JSONException e) {
            // A malformed body is only logged; the loading indicators were already ended by the
            // handler.
            e.printStackTrace();
        }
    }
}
