/*
 * Shows a two-column list of goods for the category passed in the intent "cate" extra, fetched
 * page by page through form POST requests. initView wires the views and scroll listener and
 * requests page 1; the network callbacks post messages with codes 0 to 3 to the handler. The
 * handler runs parsePageData, which turns the JSON list into GoodsItemEntity objects, and
 * setGoodsList wraps them as rows in list_data for the adapter. currentPage, pageCount, list_goods
 * and list_data are shared across these steps. The last first-page response is kept in shared
 * preferences under "allSortData" and is shown again when a later first-page request fails.
 */
package com.example.administrator.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.me.R;
import com.example.administrator.me.adapter.AllSortAdapter;
import com.example.administrator.me.allsort_entity.GoodsEntity_AllSort;
import com.example.administrator.me.allsort_entity.GoodsItemEntity;
import com.example.administrator.me.listener.EndlessRecyclerOnScrollListener;
import com.example.administrator.me.utils.AniUtil;
import com.example.administrator.me.utils.MyGridLayoutManager;
import com.example.administrator.me.utils.SpUtils;
import com.example.administrator.me.utils.StringUtil;
import com.example.administrator.me.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetGoodsActivity extends Activity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack;
    private RecyclerView recyclerView;
    private OkHttpClient client = new OkHttpClient();
    private List<GoodsEntity_AllSort> list_data = new ArrayList<>();
    private MyGridLayoutManager layoutManager;
    private AllSortAdapter adapter;
    private List<GoodsItemEntity> list_goods = new ArrayList<>();
    /**
     * One-based page of the latest request. Load-more raises it before asking, and a failed
     * load-more lowers it again.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Set from the "pagecount" field of each parsed response. Load-more continues only while it is
     * greater than currentPage.
     */
    private int pageCount = 1;
    /**
     * Chooses the row type that setGoodsList builds. Only 0 is ever assigned in this class, so
     * rows are type 0 and no footer row is added.
     */
    private int modelType = 0;
    private String token = "";
    private String cate = "";
    private String isrecommand = "";
    private String isnew = "";
    private StringUtil stringUtil = new StringUtil();
    private LinearLayout ll_waiting, ll_network, ll_empty;
    private SwipeRefreshLayout refreshLayout;
    private TextView tv_network, tv_empty;
    /**
     * Raw body of the last first-page response, read once here at start-up. It is the fallback
     * when a first-page request fails.
     */
    private String spAllSortData = "";
    private String title = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_goods);
        cate = getIntent().getStringExtra("cate");
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "套餐";
        }
        initView();
    }

    private void initView() {
        // An empty token is still sent as the "access_token" form field.
        token = (String) SpUtils.get(this, "access_token", "");
        spAllSortData = (String) SpUtils.get(this, "allSortData", "");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_AllSort);
        recyclerView = (RecyclerView) findViewById(R.id.rv_AllSort);
        ll_waiting = (LinearLayout) findViewById(R.id.ll_waiting);
        ll_network = (LinearLayout) findViewById(R.id.ll_network);
        tv_network = (TextView) findViewById(R.id.tv_network);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tvTitle = (TextView) findViewById(R.id.tv_head);
        ivBack = (ImageView) findViewById(R.id.img_back);
        tvTitle.setText(title);
        ivBack.setOnClickListener(this);
        // The waiting panel stays up until the first response or failure reaches the handler.
        waitingState();
        layoutManager = new MyGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // list_data is changed in place and then followed by notifyDataSetChanged, so it must stay
        // this same list object.
        adapter = new AllSortAdapter(list_data, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(childClickListener);
        tv_network.setOnClickListener(this);
        tv_empty.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                doRefresh();
            }
        });

        // The scroll listener is added before the first request. Page 1 is asked for with only the
        // category and "desc" set, and every other filter is an empty string.
        doLoadMore();
        getGoodsList(token, currentPage, pageSize, "", cate, "", "", "", "", "", "", "", "desc");

    }


    /**
     * 下拉刷新
     */
    private void doRefresh() {
        // Resetting to page 1 restarts paging. The reply then arrives as code 1 (replace the list)
        // or code 0 (fall back to the cache), never as an append.
        currentPage = 1;
        getGoodsList(token, currentPage, pageSize, "", cate, "", "", "", "", "", "", "", "desc");
    }

    /**
     * Created with the activity, so these messages run on the main thread. The codes are 0 for a
     * failed first page, 1 for a first page, 2 for a failed next page and 3 for a next page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    refreshLayout.setRefreshing(false);
                    // With no cached response there is nothing to show, so the network panel with
                    // its retry text appears instead.
                    if (spAllSortData == null || spAllSortData.equals("")) {
                        netDonotWork();
                    } else {
                        ToastUtil.showToast_S(SetGoodsActivity.this, "检查网络连接");
                        normalState();
                        // Clearing before parsing the cache stops its rows from being added after
                        // rows that are already shown.
                        list_data.clear();
                        parsePageData(spAllSortData);
                    }
                    break;
                case 1:
                    normalState();
                    refreshLayout.setRefreshing(false);
                    String data = (String) msg.obj;
                    // A first-page reply replaces everything. Both lists are emptied and the
                    // adapter is told before the new rows are added.
                    list_goods.clear();
                    list_data.clear();
                    adapter.notifyDataSetChanged();
                    // The raw body is cached before parsing, whatever its "code" field says.
                    SpUtils.put(SetGoodsActivity.this, "allSortData", data);
                    parsePageData(data);
                    break;
                case 2:
                    // The failed page is asked for again on the next scroll.
                    currentPage--;
                    ToastUtil.showToast_S(SetGoodsActivity.this, "检测网络连接");
                    break;
                case 3:
                    // A next-page reply is parsed without clearing, so setGoodsList appends its
                    // rows after the existing ones.
                    String moreData = (String) msg.obj;
                    parsePageData(moreData);
                    break;
            }
        }
    };


    //读取goodsList
    private void getGoodsList(final String access_token, final int currentPage,
                              final int pageSize, final String keywords,
                              final String cate, final String isrecommand,
                              final String isnew, final String ishot,
                              final String isdiscount, final String issendfree,
                              final String istime, final String order, final String by) {
        // Builds the request off the main thread. OkHttp callbacks also run off the main thread,
        // so results reach the views only through the handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                RequestBody requestBody = new FormBody.Builder()
                        .add("access_token", access_token)
                        .add("page", currentPage + "")
                        .add("pagesize", pageSize + "")
                        .add("keywords", keywords)
                        .add("cate", cate)
                        .add("isrecommand", isrecommand)
                        .add("isnew", isnew)
                        .add("ishot", ishot)
                        .add("isdiscount", isdiscount)
                        .add("issendfree", issendfree)
                        .add("istime", istime)
                        .add("order", order)
                        .add("by", by)
                        .build();
                Request request1 = new Request.Builder()
                        .post(requestBody)
                        .url(stringUtil.getGetAllSort())
                        .build();
                Call call1 = client.newCall(request1);
                call1.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Only transport failures come here. A reply with an HTTP error status
                        // still goes to onResponse and is parsed as code 1.
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // The whole body is read as a string on the callback thread, before the
                        // handle-off to the main thread.
                        final String data = response.body().string();
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }
                });
            }
        }.start();
    }

    //加载更多监听
    private void doLoadMore() {
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Example: with pageCount 3 and currentPage 1, page 2 is requested. Once
                // currentPage reaches 3, scrolling sends no more requests.
                if (pageCount > currentPage) {
                    currentPage++;
                    getGoodsList_loadMore(token, currentPage, pageSize, "", cate,
                            isrecommand, isnew, "",
                            "", "", "", "", "desc");
                }
            }
        });
    }

    //读取goodsList
    private void getGoodsList_loadMore(final String access_token, final int currentPage,
                                       final int pageSize, final String keywords,
                                       final String cate, final String isrecommand,
                                       final String isnew, final String ishot,
                                       final String isdiscount, final String issendfree,
                                       final String istime, final String order, final String by) {
        // Sends the same form as getGoodsList but reports through codes 2 and 3, so the handler
        // appends rows instead of replacing them.
        new Thread() {
            @Override
            public void run() {
                super.run();
                RequestBody requestBody = new FormBody.Builder()
                        .add("access_token", access_token)
                        .add("page", currentPage + "")
                        .add("pagesize", pageSize + "")
                        .add("keywords", keywords)
                        .add("cate", cate)
                        .add("isrecommand", isrecommand)
                        .add("isnew", isnew)
                        .add("ishot", ishot)
                        .add("isdiscount", isdiscount)
                        .add("issendfree", issendfree)
                        .add("istime", istime)
                        .add("order", order)
                        .add("by", by)
                        .build();
                Request request1 = new Request.Builder()
                        .post(requestBody)
                        .url(stringUtil.getGetAllSort())
                        .build();
                Call call1 = client.newCall(request1);
                call1.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        final String data = response.body().string();
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }
                });
            }
        }.start();

    }

    //解析
    private void parsePageData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int status = jsonObject.getInt("code");
            String allSortMessage = jsonObject.getString("message");
            // A "code" of 0 means success. Any other value only shows the server's "message" as a
            // toast and leaves the list as it was.
            if (status == 0) {
                String dataContent = jsonObject.getString("data");
                // An empty "data" string is treated as a server message rather than a page.
                if (dataContent != null && !dataContent.equals("")) {
                    JSONObject jsonContent = jsonObject.getJSONObject("data");
                    String total = jsonContent.getString("total");
                    int pagesize = jsonContent.getInt("pagesize");
                    // Updated on every successful parse, including cached and load-more pages, so
                    // the newest value controls further paging.
                    pageCount = jsonContent.getInt("pagecount");
                    JSONArray jsonList = jsonContent.getJSONArray("list");
                    // list_goods holds only the items of the page being parsed, never the items
                    // already shown.
                    list_goods.clear();
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject object = (JSONObject) jsonList.get(i);
                        // getString throws JSONException for a missing key, so one incomplete item
                        // aborts the whole page. On a load-more page the catch below then hides
                        // the rows already shown.
                        String id = object.getString("id");
                        String title = object.getString("title");
                        String subtitle = object.getString("subtitle");
                        String thumb = object.getString("thumb");
                        String thumb_url = object.getString("thumb_url");
                        String minprice = object.getString("minprice");
                        String isdiscount = object.getString("isdiscount");
                        String isdiscount_time = object.getString("isdiscount_time");
                        String sales = object.getString("sales");
                        String salesreal = object.getString("salesreal");
                        String total_g = object.getString("total");
                        String bargain = object.getString("bargain");
                        String type = object.getString("type");
                        String ispresell = object.getString("ispresell");
                        String virtual = object.getString("virtual");
                        String hasoption = object.getString("hasoption");
                        GoodsItemEntity entity = new GoodsItemEntity(
                                id, title, subtitle, thumb, thumb_url, minprice,
                                isdiscount, isdiscount_time, sales, salesreal,
                                total_g, bargain, type, ispresell,
                                virtual, hasoption

                        );
                        list_goods.add(entity);
                    }
                    setGoodsList(list_goods);
                } else {
                    ToastUtil.showToast_S(this, allSortMessage);
                }
            } else {
                ToastUtil.showToast_S(this, allSortMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any malformed response, including a body that is not JSON, switches to the empty
            // panel.
            emptyState();
        }
    }

    //设置显示的商品列表
    private void setGoodsList(List<GoodsItemEntity> items) {
        // Example: page 1 with an empty "list" shows the empty panel. Page 2 with an empty list
        // adds nothing and just refreshes the adapter.
        if (currentPage == 1 && items.size() == 0) { //当前第一页，且为空
            emptyState();
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (modelType == 0) {
                    GoodsEntity_AllSort entity2 = new GoodsEntity_AllSort(0, items.get(i));
                    list_data.add(entity2);
                } else if (modelType == 1) {
                    GoodsEntity_AllSort entity2 = new GoodsEntity_AllSort(1, items.get(i));
                    list_data.add(entity2);
                }
            }
            // A type-2 row with no goods data marks the end of the list. It is only added when the
            // last page arrives in mode 1.
            if (currentPage == pageCount && modelType == 1) {//加载底部
                GoodsEntity_AllSort entity2 = new GoodsEntity_AllSort(2, null);
                list_data.add(entity2);
            }
            adapter.notifyDataSetChanged();
        }
    }

    //正常显示状态
    private void normalState() {
        // Each of the four state helpers makes exactly one of the refresh list, empty, network and
        // waiting panels visible and hides the other three.
        refreshLayout.setVisibility(View.VISIBLE);
        ll_empty.setVisibility(View.GONE);
        ll_network.setVisibility(View.GONE);
        ll_waiting.setVisibility(View.GONE);
    }

    //商品为空状态
    private void emptyState() {
        refreshLayout.setVisibility(View.GONE);
        ll_empty.setVisibility(View.VISIBLE);
        ll_network.setVisibility(View.GONE);
        ll_waiting.setVisibility(View.GONE);
    }

    //没网状态
    private void netDonotWork() {
        refreshLayout.setVisibility(View.GONE);
        ll_empty.setVisibility(View.GONE);
        ll_network.setVisibility(View.VISIBLE);
        ll_waiting.setVisibility(View.GONE);
    }


    /**
     * 商品详情
     */
    private void showGoodsDetail(String id, String token) {
        // The detail screen gets the goods id and the same access token used for the list.
        Intent i = new Intent(this, GoodsDetailActivity.class);
        i.putExtra("id", id);
        i.putExtra("access_token", token);
        startActivity(i);
    }

    /**
     * 商品点击事件
     */
    private BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            String id;
            switch (view.getId()) {
                case R.id.item_AllSort_goods:
                    // position indexes list_data, and getData gives the GoodsItemEntity wrapped in
                    // that row. Both child views open the same detail screen.
                    id = list_data.get(position).getData().getId();
                    showGoodsDetail(id, token);
                    break;
                case R.id.rl_AllSort_goods:
                    id = list_data.get(position).getData().getId();
                    showGoodsDetail(id, token);
                    break;
            }
        }
    };


    //等待动画
    private void waitingState() {
        refreshLayout.setVisibility(View.GONE);
        ll_empty.setVisibility(View.GONE);
        ll_network.setVisibility(View.GONE);
        ll_waiting.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_network:
                // Both retry texts play a short animation and then reload page 1.
                AniUtil.forView(tv_network, 100, 2);
                doRefresh();
                break;
            case R.id.tv_empty:
                AniUtil.forView(tv_empty, 100, 2);
                doRefresh();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

}
