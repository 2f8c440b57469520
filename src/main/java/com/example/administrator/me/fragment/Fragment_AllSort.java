/*
 * Shows paged goods search results. onCreateView reads the "search" argument and the saved token,
 * sets up a two-column AllSortAdapter and asks for page 1. getGoodsList posts the page request
 * from a new thread, and replies come back to the handler on the thread it was made on. The
 * handler stops the refresh spinner, then either shows an error or passes the body to
 * parsePageData. parsePageData replaces the list on page 1 and appends on later pages. currentPage
 * and pageCount are shared by the scroll listener, refresh and handler. showState keeps exactly
 * one of the list, waiting, network-error and empty views visible.
 */
package com.example.administrator.me.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.me.R;
import com.example.administrator.me.activity.GoodsDetailActivity;
import com.example.administrator.me.adapter.AllSortAdapter;
import com.example.administrator.me.allsort_entity.GoodsEntity_AllSort;
import com.example.administrator.me.allsort_entity.GoodsItemEntity;
import com.example.administrator.me.listener.EndlessRecyclerOnScrollListener;
import com.example.administrator.me.utils.MyGridLayoutManager;
import com.example.administrator.me.utils.SpUtils;
import com.example.administrator.me.utils.StringUtil;
import com.example.administrator.me.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search results: the goods whose title holds the "search" argument (none: every goods), in the grid
 * SetGoodsActivity uses, paged on scrolling; a tap opens the goods detail.
 */
public class Fragment_AllSort extends Fragment implements View.OnClickListener {
    private OkHttpClient client = new OkHttpClient();
    /**
     * The adapter is given this same list object, so it is changed in place and then notified,
     * never swapped for another list.
     */
    private List<GoodsEntity_AllSort> list_data = new ArrayList<>();
    private AllSortAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View ll_waiting, ll_network, ll_empty;
    private String token = "";
    private String keywords = "";
    /**
     * The page being shown or fetched, counting from 1. The scroll listener raises it, a refresh
     * resets it to 1, and a failed later page lowers it again.
     */
    private int currentPage = 1;
    /**
     * Items per page, sent to the server as "pagesize".
     */
    private int pageSize = 10;
    /**
     * Total number of pages from the last reply. It starts at 1, so scrolling asks for nothing
     * more until a reply says otherwise.
     */
    private int pageCount = 1;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, good or bad, ends a pull-to-refresh.
            refreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 0:
                    // If page 1 fails there is nothing to show, so the whole area becomes the
                    // network error view. If a later page fails, the loaded items stay on screen.
                    if (currentPage == 1) {
                        showState(ll_network);
                    } else {
                        // The failed page is asked for again on the next scroll
                        currentPage--;
                        ToastUtil.showToast_S(getActivity(), "检查网络连接");
                    }
                    break;
                case 1:
                    parsePageData((String) msg.obj);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_goods_list, container, false);
        // Without a "search" argument, keywords stays "" and the request carries an empty keyword.
        if (getArguments() != null && getArguments().getString("search") != null) {
            keywords = getArguments().getString("search");
        }
        // The token is read from SpUtils under "access_token", with "" when none is saved.
        token = (String) SpUtils.get(getActivity(), "access_token", "");
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_AllSort);
        ll_waiting = view.findViewById(R.id.ll_waiting);
        ll_network = view.findViewById(R.id.ll_network);
        ll_empty = view.findViewById(R.id.ll_empty);
        view.findViewById(R.id.tv_network).setOnClickListener(this);
        view.findViewById(R.id.tv_empty).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_AllSort);
        recyclerView.setLayoutManager(new MyGridLayoutManager(getActivity(), 2));
        adapter = new AllSortAdapter(list_data, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View v, int position) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                // position indexes list_data directly. This fragment only adds type 0 rows, so
                // every row has goods data.
                intent.putExtra("id", list_data.get(position).getData().getId());
                intent.putExtra("access_token", token);
                startActivity(intent);
            }
        });
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Example: with pageCount 3, scrolling loads page 2 and then page 3. Once
                // currentPage is 3, this test fails and no more pages are requested.
                if (pageCount > currentPage) {
                    currentPage++;
                    getGoodsList();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });
        // The waiting view stays until the first reply or failure chooses another state.
        showState(ll_waiting);
        getGoodsList();
        return view;
    }

    /**
     * Only resets the page. The old items stay on screen until page 1's reply clears them.
     */
    private void doRefresh() {
        currentPage = 1;
        getGoodsList();
    }

    @Override
    public void onClick(View v) {
        // Both retry links, on the network and empty views, come here: they show waiting, then
        // reload from page 1.
        showState(ll_waiting);
        doRefresh();
    }

    // Shows only one of these: the list (null), waiting, network error or empty view
    private void showState(View state) {
        // Passing null shows the list and hides all three state views.
        refreshLayout.setVisibility(state == null ? View.VISIBLE : View.GONE);
        ll_waiting.setVisibility(state == ll_waiting ? View.VISIBLE : View.GONE);
        ll_network.setVisibility(state == ll_network ? View.VISIBLE : View.GONE);
        ll_empty.setVisibility(state == ll_empty ? View.VISIBLE : View.GONE);
    }

    private void getGoodsList() {
        // The page is copied before the thread starts, so the request asks for the page that was
        // current at call time.
        final int page = currentPage;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // keywords filters by title. cate and order are sent empty, and by is always
                // "desc".
                FormBody body = new FormBody.Builder()
                        .add("access_token", token)
                        .add("page", page + "")
                        .add("pagesize", pageSize + "")
                        .add("keywords", keywords)
                        .add("cate", "")
                        .add("order", "")
                        .add("by", "desc")
                        .build();
                Request request = new Request.Builder()
                        .post(body)
                        .url(StringUtil.getGetAllSort()).build();
                // The call runs on OkHttp's threads, and both outcomes are passed to the handler
                // rather than touching views here.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = response.body().string();
                        handler.sendMessage(message);
                    }
                });
            }
        }.start();
    }

    private void parsePageData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A nonzero code only shows the server message; the list, pageCount and state views
            // stay as they were.
            if (jsonObject.getInt("code") != 0) {
                ToastUtil.showToast_S(getActivity(), jsonObject.getString("message"));
                return;
            }
            JSONObject content = jsonObject.getJSONObject("data");
            // Updated on every good reply, so the scroll limit follows the server's latest count.
            pageCount = content.getInt("pagecount");
            JSONArray list = content.getJSONArray("list");
            // Example: a refresh sets currentPage to 1, so the ten old items are dropped and the
            // new ones take their place. A reply for page 2 is added after page 1.
            if (currentPage == 1) {
                list_data.clear();
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                // Every item is added as type 0, a grid card. All sixteen fields must be present,
                // or the whole page falls to the catch.
                list_data.add(new GoodsEntity_AllSort(0, new GoodsItemEntity(item.getString("id"), item.getString("title"),
                        item.getString("subtitle"), item.getString("thumb"), item.getString("thumb_url"), item.getString("minprice"),
                        item.getString("isdiscount"), item.getString("isdiscount_time"), item.getString("sales"), item.getString("salesreal"),
                        item.getString("total"), item.getString("bargain"), item.getString("type"), item.getString("ispresell"),
                        item.getString("virtual"), item.getString("hasoption"))));
            }
            // An empty first page shows the empty view. On later pages list_data still holds
            // earlier items, so the list stays visible.
            showState(list_data.isEmpty() ? ll_empty : null);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed body switches to the empty view, whose retry link reloads from page 1.
            showState(ll_empty);
        }
    }
}
