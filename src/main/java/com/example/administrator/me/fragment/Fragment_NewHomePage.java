/*
 * Builds a shopping home page from a server JSON description and keeps it in sync with a paged
 * goods grid. The home page JSON is fetched off the main thread with OkHttp, and each result is
 * posted to the handler as a numbered message. The handler parses the JSON on the main thread into
 * list_data (the rows of HomePageAdapter) and into the top, menu, indicator, banner and marquee
 * views. The last good JSON is cached in SpUtils under "homePageData" and shown when the request
 * fails. Selecting an indicator tab drives paged goods requests through currentPage, pageCount and
 * isRefresh. After the first successful load, a one-time version check can open an update dialog,
 * and EventBus events trigger refresh, APK download and install.
 */
package com.example.administrator.me.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.me.R;
import com.example.administrator.me.activity.GoodsDetailActivity;
import com.example.administrator.me.activity.LoginActivity;
import com.example.administrator.me.activity.MessageAnnouncementActivity;
import com.example.administrator.me.activity.MyCollectActivity;
import com.example.administrator.me.activity.NewsListActivity;
import com.example.administrator.me.activity.OnlineEducationActivity;
import com.example.administrator.me.activity.SearchActivity;
import com.example.administrator.me.activity.SetGoodsActivity;
import com.example.administrator.me.activity.StoreActivity;
import com.example.administrator.me.activity.WebViewActivity;
import com.example.administrator.me.adapter.HomePageAdapter;
import com.example.administrator.me.adapter.HomePageIndicatorAdapter;
import com.example.administrator.me.adapter.HomePageItemAdapter;
import com.example.administrator.me.adapter.HomePageTabAdapter;
import com.example.administrator.me.adapter.HomePageTopAdapter;
import com.example.administrator.me.allsort_entity.GoodsItemEntity;
import com.example.administrator.me.event.DownLoadEvent;
import com.example.administrator.me.event.InstallEvent;
import com.example.administrator.me.event.RefreshEvent;
import com.example.administrator.me.homepage_entity.BannerEntity;
import com.example.administrator.me.homepage_entity.GoodsEntity;
import com.example.administrator.me.homepage_entity.HomePageEntity;
import com.example.administrator.me.homepage_entity.HomePageIndicatorBean;
import com.example.administrator.me.homepage_entity.HomePageTabBean;
import com.example.administrator.me.homepage_entity.HomePageTopBean;
import com.example.administrator.me.homepage_entity.MenuEntity;
import com.example.administrator.me.homepage_entity.NoticeEntity;
import com.example.administrator.me.homepage_entity.PictureEntity;
import com.example.administrator.me.homepage_entity.TitleEntity;
import com.example.administrator.me.homepage_entity.VersionBean;
import com.example.administrator.me.utils.AniUtil;
import com.example.administrator.me.utils.AppUtils;
import com.example.administrator.me.utils.DownloadUtils;
import com.example.administrator.me.utils.GlideImageLoader;
import com.example.administrator.me.utils.SpUtils;
import com.example.administrator.me.utils.StringUtil;
import com.example.administrator.me.utils.ToastUtil;
import com.google.gson.Gson;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header, notice, shortcut and retry views wired in bindViews;
 * onClick tells them apart by view id.
 */
public class Fragment_NewHomePage extends Fragment implements View.OnClickListener {
    /**
     * View references filled by bindViews from fg_new_homepage; they stay null until onCreateView
     * has run, so every method that touches them, including the handler cases, depends on that
     * order.
     */
    public ImageView imgBack;
    public TextView tvHead;
    public TextView tvChangeMall;
    public RelativeLayout headActivity;
    public TextView tvNews;
    public TextView tvSearch;
    public TextView tvSearch1;
    public RecyclerView recyclerTop;
    public Banner bannerHomepage;
    public RecyclerView recyclerTab;
    public LinearLayout llNotice;
    public MarqueeView marqueeView;
    public TextView tvNoticeMore;
    public ImageView ivEdu;
    public ImageView ivNews;
    public LinearLayout llEduNews;
    public AppBarLayout appbarLayout;
    public RecyclerView recyclerIndicator;
    public RecyclerView recyclerItem;
    public SwipeRefreshLayout refreshHomepage;
    public TextView tvWaiting;
    public LinearLayout llWaiting;
    public TextView tvNetwork;
    public LinearLayout llNetwork;
    public TextView tvEmpty;
    public LinearLayout llEmpty;

    /**
     * The host Activity from onAttach, used wherever a Context or Activity is needed: SpUtils
     * reads, dialogs, toasts, permission checks and the adapter constructor.
     */
    protected Activity context;
    /**
     * One client serves the home page, goods list and version requests. Its callbacks arrive off
     * the main thread, which is why every result is forwarded through the handler instead of
     * touching views directly.
     */
    private OkHttpClient client = new OkHttpClient();
    private Gson gson = new Gson();
    /**
     * Access token read from SpUtils under "access_token"; an empty string means not logged in.
     * Most navigation paths re-read it first so that a login made elsewhere is picked up.
     */
    private String token = "";
    /**
     * Rows of HomePageAdapter. The same list instance is handed to the adapter's constructor, so
     * the parse methods append to it in section order and a final notifyDataSetChanged shows the
     * result; it must be cleared before each full parse or rows would double.
     */
    private List<HomePageEntity> list_data = new ArrayList<>();
    /**
     * Zero until the first home page response arrives, then set to one, so getVersionData runs at
     * most once per fragment instance even across refreshes.
     */
    private int count = 0;
    /**
     * Holds the update dialog built by showUpdataDialog.
     */
    private MaterialDialog dialog_updata;
    private MaterialDialog dialog_change;
    /**
     * Cached home page JSON, read once in initView before the first request. Handler case 0 falls
     * back to it, so it reflects the cache as it stood when the view was created.
     */
    private String spHomePageData = "";
    /**
     * Created by downloadApk(String); installApk reads the download id from it, so an InstallEvent
     * must come after a download was started by this instance.
     */
    private DownloadUtils downloadUtils;
    /**
     * Filled by setVersionMsg from the server's version data. While empty, downloadApk returns
     * without starting anything.
     */
    private String downloadUrl = "";
    /**
     * Release notes text shown in the update dialog; set by setVersionMsg before showUpdataDialog
     * can be called.
     */
    private String release = "";


    /**
     * One-based number of the goods page requested last. Load more keeps going while it is below
     * pageCount; for example with pageCount 3 it moves 1, 2, 3 and then loadMoreEnd is shown.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Total number of goods pages, taken from the server's "pagecount" in parseResult.
     */
    private int pageCount = 1;
    /**
     * True when the next goods response should replace the grid (page one after a tab selection),
     * false when it should be appended. parseResult clears it after page one, and handler case 6
     * only rolls back the page while it is false.
     */
    private boolean isRefresh = true;
    /**
     * Category id of the selected indicator, cut from its link after "&cate="; empty when the link
     * carries none, and then sent as an empty form value.
     */
    private String cate = "";

    /**
     * Supplies the endpoint URLs used by the three request methods.
     */
    private StringUtil stringUtil = new StringUtil();

    // 将传递来的Activity赋值到context
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fg_new_homepage, container, false);
        // Binding must come first: initView configures adapters on the bound RecyclerViews and
        // starts a request whose handler writes to the bound views.
        bindViews(view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Subscribes onEventMain, downloadApk(DownLoadEvent) and installApk; onDestroy undoes this
        // registration.
        EventBus.getDefault().register(this);

        token = (String) SpUtils.get(context, "access_token", "");
        // The mall key defaults to "A" when nothing is stored and only chooses the header text.
        // onEventMain repeats the same check when a refresh event arrives.
        String currentMall = (String) SpUtils.get(context, "currentMall", "A");
        if (currentMall.equals("A")) {
            tvHead.setText("ME微光电");
        } else {
            tvHead.setText("5G变现大系统");
        }

        // Adapters must exist before getHomePageData, because the handler fills them when the
        // response arrives. initLoadMore must follow initItemAdapter, since it attaches its
        // listener to itemAdapter.
        initTopAdapter();
        initTabAdapter();
        initIndicatorAdapter();
        initItemAdapter();
        initLoadMore();
        initHomePageAdapter(view);


        // The cache is read before the request goes out so that handler case 0 has something to
        // show if the network call fails.
        spHomePageData = (String) SpUtils.get(context, "homePageData", "");
        // The page stays in the waiting state set by bindViews until handler case 0 or 1 switches
        // it.
        getHomePageData(token);
    }

    private void initTopAdapter() {
        // Horizontal strip of hot search words filled from the "listmenu" section; tapping a word
        // opens the search screen with that text.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerTop.setLayoutManager(manager);
        topAdapter = new HomePageTopAdapter();
        recyclerTop.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(clickListener);

        // Inflated without a parent and added as a horizontally oriented header, so it sits in
        // front of the first word in the horizontal strip.
        View top_item_head_view = LayoutInflater.from(getActivity()).inflate(R.layout.home_page_top_item_head, null);
        topAdapter.addHeaderView(top_item_head_view, -1, LinearLayout.HORIZONTAL);
    }

    private void initTabAdapter() {
        // Five-column grid of entries filled from the "menu" section. Nested scrolling is off so
        // the grid moves with the surrounding scroll instead of scrolling on its own.
        GridLayoutManager manager = new GridLayoutManager(context, 5);
        recyclerTab.setLayoutManager(manager);
        tabAdapter = new HomePageTabAdapter();
        recyclerTab.setAdapter(tabAdapter);
        recyclerTab.setNestedScrollingEnabled(false);
        tabAdapter.setOnItemClickListener(clickListener);

    }

    private void initIndicatorAdapter() {
        // Horizontal category strip filled from the "tabbar" section; a tap goes to setSelect,
        // which reloads the goods grid for that category.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerIndicator.setLayoutManager(manager);
        indicatorAdapter = new HomePageIndicatorAdapter();
        recyclerIndicator.setAdapter(indicatorAdapter);
        indicatorAdapter.setOnItemClickListener(clickListener);

    }

    private void initItemAdapter() {
        // Two-column goods grid fed by getGoodsList and extended page by page through
        // initLoadMore.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recyclerItem.setLayoutManager(manager);
        itemAdapter = new HomePageItemAdapter();
        recyclerItem.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(clickListener);

    }

    private void initHomePageAdapter(View view) {
        // This RecyclerView is looked up here rather than in bindViews. The adapter receives the
        // goods and head layouts, the shared list_data and the handler; handler case 2 expects a
        // MenuEntity in its message object.
        RecyclerView recyclerHomepage = (RecyclerView) view.findViewById(R.id.recycler_homepage);
        recyclerHomepage.setLayoutManager(new LinearLayoutManager(context));
        recyclerHomepage.setNestedScrollingEnabled(false);
        homePageAdapter = new HomePageAdapter(R.layout.home_page_goods_item, R.layout.home_page_head_item, list_data, context, handler);
        recyclerHomepage.setAdapter(homePageAdapter);
        // Child views inside rows are handled by childClickListener, which tells them apart by
        // view id.
        homePageAdapter.setOnItemChildClickListener(childClickListener);
    }

    private void initLoadMore() {
        // Called by the adapter when recyclerItem is scrolled to its end. It either requests the
        // next page or marks the list as finished.
        itemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Only requests while pages remain. The page number is advanced before the
                // request, and handler case 6 takes it back if that request fails.
                if (currentPage < pageCount) {
                    currentPage = currentPage + 1;
                    getGoodsList(token, currentPage, pageSize, cate);
                } else {
                    itemAdapter.loadMoreEnd();
                }
            }
        }, recyclerItem);
    }


    /**
     * 刷新数据
     */
    private void doRefresh() {
        // SpUtils returns an Object that is cast here. The null check keeps the token a non-null
        // string, which the form bodies in getGoodsList need.
        token = (String) SpUtils.get(context, "access_token", "");
        if (token == null)
            token = "";
        // Reloads only the home page. The goods grid is reloaded indirectly, because parsing a
        // tabbar section calls setSelect(0) and so resets the grid to the first category.
        getHomePageData(token);
    }

    @Subscribe
    public void onEventMain(RefreshEvent refreshEvent) {
        String currentMall = (String) SpUtils.get(context, "currentMall", "A");
        if (currentMall.equals("A")) {
            tvHead.setText("微光电系统");
        } else {
            tvHead.setText("5G变现大系统");
        }


        doRefresh();
    }

    /**
     * 更新dialog
     */
    private void showUpdataDialog() {
        // autoDismiss is off, so each button branch in onAny dismisses the dialog itself. The
        // custom layout holds tv_updata_release, which is filled after build.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title("应用有更新 是否立即更新")
                .customView(R.layout.dialog_updata, true)
                .autoDismiss(false)
                .negativeText("取消")
                .negativeColor(Color.parseColor("#000000"))
                .positiveText("确定")
                .positiveColor(Color.parseColor("#000000"));


        // Positive opens the update page in a browser through ACTION_VIEW and then finishes the
        // host Activity. Negative and neutral only close the dialog.
        builder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (which == DialogAction.NEUTRAL) {
                    dialog.dismiss();
                } else if (which == DialogAction.POSITIVE) {
                    dialog.dismiss();
                    // 打开链接
                    Uri uri = Uri.parse("http://update.shop.example/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    getActivity().finish();
                } else if (which == DialogAction.NEGATIVE) {
                    dialog.dismiss();
                }
            }
        });
        // The dialog must be built before its custom view can be searched for the release text
        // view.
        dialog_updata = builder.build();

        TextView tv_updata_release = (TextView) dialog_updata.getView().findViewById(R.id.tv_updata_release);
        tv_updata_release.setText("" + release);


        dialog_updata.show();
    }

    /**
     * 启动下载apk
     */
    private void downloadApk(String url) {
        // No download is started without a URL, which is the case before setVersionMsg has stored
        // one.
        if (url == null || url.equals(""))
            return;
        // A new DownloadUtils replaces any earlier one, so installApk always uses the most
        // recently started download.
        downloadUtils = new DownloadUtils(context);
        downloadUtils.setSetting(false);
        // Starts the download under a fixed file name; installApk later reads the id of this
        // download.
        downloadUtils.downloadAPK(url, "ME微光电.apk");
    }

    /**
     * 开始下载apk
     *
     * @param downLoadEvent
     */
    @Subscribe
    public void downloadApk(DownLoadEvent downLoadEvent) {
        // Uses the URL stored by the last version check. If no check has completed, the URL is
        // empty and nothing happens.
        downloadApk(downloadUrl);
    }

    /**
     * 下载完成
     *
     * @param installEvent
     */
    @Subscribe
    public void installApk(InstallEvent installEvent) {
        // Needs downloadUtils to be non-null, so an InstallEvent is only valid after
        // downloadApk(String) has run with a non-empty URL in this fragment.
        long id = downloadUtils.getDownloadId();
        downloadUtils.installAPK(id);
    }

    /**
     * 动态请求权限
     */
    int REQUEST_EXTERNAL_STORAGE = 1;
    // 请求权限
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * If write access is already granted, the download starts at once. If the system says a
     * rationale should be shown, only a toast is shown; otherwise the permission dialog is opened
     * and the download waits for a later call.
     */
    public void requestAllPower() {
        int hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtil.showToast_S(context, "请去设置里面允许读写权限");
            } else {
                ActivityCompat.requestPermissions(context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                ToastUtil.showToast_S(context, "请允许权限申请");
            }
        } else {
            downloadApk(downloadUrl);
        }
    }


    @Override
    public void onClick(View v) {
        // Both search views open search with an empty keyword. The shortcut images pass fixed
        // article-list links to clickResult, which sends them to OnlineEducationActivity after a
        // login check.
        switch (v.getId()) {
            case R.id.tv_search:
            case R.id.tv_search1:
                SearchActivity.openSearchActivity(getActivity(), "");
                break;
            case R.id.iv_news:
                clickResult("http://news.shop.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=article.list", "每新新闻");
                break;
            case R.id.iv_edu:
                clickResult("http://edu.shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=article.list", "在线教育");
                break;
            case R.id.tv_news:
            case R.id.tv_notice_more:
                // Uses the token field as last stored. A logged-out user is sent to the login
                // screen instead of the announcements screen.
                if (token == null || token.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // 消息公告
                    Intent intent = new Intent(getActivity(), MessageAnnouncementActivity.class);
                    intent.putExtra("access_token", token);
                    startActivity(intent);
                }
                break;
            case R.id.tv_empty:
                // 空
                AniUtil.forView(tvEmpty, 100.0, 2.0);
                doRefresh();
                break;
            case R.id.tv_network:
                // 网络出错
                AniUtil.forView(tvNetwork, 100.0, 2.0);
                doRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * 重启应用
     */
    private void restartApplication() {
        // Starts the app's launcher intent with CLEAR_TOP, which removes activities above the
        // launch activity if it is already in the task.
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Each of the four state methods makes exactly one of refreshHomepage, llEmpty, llNetwork and
     * llWaiting visible and hides the other three. This one is the network-error screen, whose
     * tvNetwork retries.
     */
    private void netDonotWork() {
        refreshHomepage.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        llNetwork.setVisibility(View.VISIBLE);
        llWaiting.setVisibility(View.GONE);
    }

    /**
     * Shown from bindViews when the view is created, until the first home page result arrives.
     */
    private void waitingState() {
        refreshHomepage.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        llNetwork.setVisibility(View.GONE);
        llWaiting.setVisibility(View.VISIBLE);
    }

    /**
     * Shown by parseHomePageData when the response or cache string is null or empty.
     */
    private void emptyState() {
        refreshHomepage.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        llNetwork.setVisibility(View.GONE);
        llWaiting.setVisibility(View.GONE);
    }

    /**
     * Shown by handler case 1 and by case 0 when cached data can be displayed.
     */
    private void normalState() {
        refreshHomepage.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        llNetwork.setVisibility(View.GONE);
        llWaiting.setVisibility(View.GONE);

    }


    /**
     * 获取homepage数据
     */
    private void getHomePageData(final String token) {
        // Refreshes the token field from SpUtils. The request itself is a GET to the home page
        // endpoint with a fixed query suffix and carries no token.
        this.token = (String) SpUtils.get(context, "access_token", "");
        // The thread only enqueues the call, and OkHttp then runs it on its own dispatcher.
        // Failure becomes message 0 and any HTTP response, error codes included, becomes message 1
        // with the body text.
        new Thread() {
            @Override
            public void run() {
                super.run();
                final Request req = new Request.Builder()
                        .url(stringUtil.getHomePageMsg() + "&r=main_v30&id=22")
                        .build();

                client.newCall(req).enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Reads and closes the whole body; string() can only be called once per
                        // response.
                        String msg = response.body().string();
                        // obtainMessage takes a pooled Message that already targets the handler.
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                });
            }
        }.start();

    }

    /**
     * 获取商品列表
     */
    private void getGoodsList(String access_token, int currentPage, int pageSize, String cate) {
        // Short form used by paging and tab selection: no keyword or flag filters, an empty order
        // field, and "desc" as the direction.
        getGoodsList(access_token, currentPage, pageSize, "", cate, "", "", "", "", "", "", "", "desc");
    }

    private void getGoodsList(final String access_token, final int currentPage, final int pageSize, final String keywords, final String cate,
                              final String isrecommand, final String isnew, final String ishot, final String isdiscount, final String issendfree,
                              final String istime, final String order, final String by) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Every value must be non-null, because OkHttp's FormBody.Builder.add throws on a
                // null value; page and page size are sent as decimal text.
                FormBody body = new FormBody.Builder()
                        .add("access_token", access_token)
                        .add("page", currentPage + "")// 当前页
                        .add("pagesize", pageSize + "")//每页条数
                        .add("keywords", keywords)//搜索关键字
                        .add("cate", cate)// 分类
                        .add("isrecommand", isrecommand)
                        .add("isnew", isnew)// 是否新品
                        .add("ishot", ishot)// 是否热卖
                        .add("isdiscount", isdiscount)// 是否特价
                        .add("issendfree", issendfree)// 是否包邮
                        .add("istime", istime)
                        .add("order", order)// 排序字段
                        .add("by", by)// 排序方式
                        .build();
                final Request req = new Request.Builder()
                        .post(body)
                        .url(stringUtil.getGetAllSort())
                        .build();
                // Network failure posts message 6. Any response posts message 5 with the body,
                // which parseResult then interprets.
                client.newCall(req).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(6);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String msg = response.body().string();
                        Message message = handler.obtainMessage();
                        message.what = 5;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                });
            }
        }.start();

    }

    /**
     * 获取最新版本
     */
    private void getVersionData() {
        // Posts the platform name to the version endpoint. Gson parsing happens on OkHttp's
        // thread, and both network failure and any parse exception become message 4.
        new Thread() {
            @Override
            public void run() {
                super.run();
                FormBody body = new FormBody.Builder()
                        .add("mobiletype", "android")
                        .build();
                final Request req = new Request.Builder()
                        .post(body)
                        .url(stringUtil.getGetVersion())
                        .build();
                client.newCall(req).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(4);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String msg = response.body().string();
                            // Gson returns null for an empty body, which is why handler case 3
                            // checks for null before using the bean.
                            VersionBean versionBean = gson.fromJson(msg, VersionBean.class);
                            Message message = handler.obtainMessage();
                            message.what = 3;
                            message.obj = versionBean;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(4);
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * One listener serves the top, tab, indicator and item adapters; the branch is chosen by
     * comparing the adapter reference to each field.
     */
    private BaseQuickAdapter.OnItemClickListener clickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (adapter == topAdapter) {
                // Hot word: opens search prefilled with the word's text.
                SearchActivity.openSearchActivity(getActivity(), topAdapter.getItem(position).getText());
            } else if (adapter == tabAdapter) {
                HomePageTabBean bean = tabAdapter.getItem(position);

                // Menu entry: routed by its link through clickResult.
                clickResult(bean.getLinkurl(), bean.getText());
            } else if (adapter == indicatorAdapter) {
                // Category tab: changes the selection and reloads the goods grid.
                setSelect(position);

            } else if (adapter == itemAdapter) {
                GoodsItemEntity itemEntity = itemAdapter.getItem(position);
                // Goods card: opens the detail screen for that goods id.
                showGoodsDetail(itemEntity.getId());
            }
        }
    };

    /**
     * Handles taps on child views of HomePageAdapter rows. The position indexes list_data through
     * getItem, and the view id decides how the row's data is cast.
     */
    private BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            HomePageEntity entity = homePageAdapter.getItem(position);
            switch (view.getId()) {
                // Title rows (type 2 from parseTitle) carry a TitleEntity whose link and text are
                // routed through clickResult.
                case R.id.ll_type2:
                    TitleEntity titleEntity = (TitleEntity) entity.getHeadData();
                    clickResult(titleEntity.getLink(), titleEntity.getTitle());
                    break;
                // Type 3 head rows from parseGoods carry a GoodsEntity as head data.
                case R.id.rl_type3:
                    showGoodsDetail(((GoodsEntity) entity.getHeadData()).getGid());
                    break;
                // Plain goods rows, built with the single-argument HomePageEntity constructor in
                // parseGoods, keep their goods in t.
                case R.id.item_group:
                    showGoodsDetail(entity.t.getGid());
                    break;
            }
        }
    };

    /**
     * Re-reads the token so a fresh login is passed on. An empty token still opens the detail
     * screen.
     */
    private void showGoodsDetail(String id) {
        token = (String) SpUtils.get(context, "access_token", "");
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("access_token", token);
        startActivity(intent);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 网络不佳
                    refreshHomepage.setRefreshing(false);

                    // Without a cache the network-error screen is shown. With a cache the rows are
                    // rebuilt from it after clearing list_data, and a toast reports the network
                    // problem.
                    if (spHomePageData == null || spHomePageData.equals("")) {
                        netDonotWork();
                    } else {
                        ToastUtil.showToast_S(context, "检查网络连接");
                        normalState();
                        list_data.clear();
                        parseHomePageData(spHomePageData);
                    }
                    break;
                case 1:
                    // 首页数据
                    list_data.clear();
                    refreshHomepage.setRefreshing(false);
                    normalState();
                    String data = (String) msg.obj;
                    parseHomePageData(data);

                    // Only the first successful load triggers the version check; later refreshes
                    // skip it.
                    if (count == 0) {
                        count = 1;
                        // 获取版本信息
                        getVersionData();
                    }
                    break;
                case 2:
                    // 入口
                    MenuEntity menuEntity = (MenuEntity) msg.obj;
                    String linkurl = menuEntity.getLinkurl();
                    String text = menuEntity.getText();

                    clickResult(linkurl, text);
                    break;
                case 3:
                    // 版本更新
                    VersionBean versionBean = (VersionBean) msg.obj;
                    if (versionBean != null) {
                        // Only a response code of 0 leads to the version comparison; other codes
                        // are ignored without a message.
                        if (versionBean.getCode() == 0) {
                            setVersionMsg(versionBean);
                        }
                    }
                    break;
                case 4:
                    // 版本更新请求失败
                    ToastUtil.showToast_S(context, "获取版本信息失败");
                    break;
                case 5:
                    // 商品列表
                    try {
                        // A malformed or incomplete goods response throws JSONException and marks
                        // the current load-more attempt as failed. In that case isRefresh keeps
                        // its value.
                        parseResult((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        itemAdapter.loadMoreFail();
                    }
                    break;
                case 6:
                    // 商品列表请求失败
                    ToastUtil.showToast_S(context, "检查网络连接");
                    // During load more, the page number was advanced before the request, so it is
                    // taken back. For example, if page 3 fails, currentPage returns to 2 and the
                    // next scroll to the end requests page 3 again. A failed first page leaves
                    // paging at 1.
                    if (!isRefresh) {
                        // 加载更多失败，下次重新加载这一页
                        currentPage = currentPage - 1;
                        itemAdapter.loadMoreFail();
                    }
                    break;
            }
        }
    };
    /**
     * Created in the init methods during onCreateView; clickListener compares incoming adapters
     * against these references.
     */
    private HomePageTopAdapter topAdapter;
    private HomePageTabAdapter tabAdapter;
    private HomePageIndicatorAdapter indicatorAdapter;
    private HomePageItemAdapter itemAdapter;
    private HomePageAdapter homePageAdapter;

    /**
     * Any missing key makes this throw JSONException, which handler case 5 catches. A code of 0
     * with empty data shows only the server message; a non-zero code shows the message and leaves
     * the grid as it is.
     */
    private void parseResult(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        int code = jsonObject.getInt("code");
        String msg = jsonObject.getString("message");
        if (code == 0) {
            // 正确请求
            String data1 = jsonObject.getString("data");
            // getString returns the text form of the data object, so this tests for a server that
            // sends an empty string instead of an object.
            if (data1 == null || data1.equals("")) {
                ToastUtil.showToast_S(getActivity(), msg);
            } else {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                // Stored for initLoadMore, which stops requesting once currentPage reaches this
                // value.
                pageCount = jsonObject1.getInt("pagecount");
                JSONArray list = jsonObject1.getJSONArray("list");
                // The first page after a tab selection replaces the grid and switches to append
                // mode; each later page is appended and its load-more state is completed.
                if (isRefresh) {
                    isRefresh = false;
                    refreshHomepage.setRefreshing(false);
                    itemAdapter.setNewData(getPageList(list));
                } else {
                    itemAdapter.addData(getPageList(list));
                    itemAdapter.loadMoreComplete();
                }
            }
        } else {
            ToastUtil.showToast_S(getActivity(), msg);
        }
    }

    /**
     * Each listed field is required: getString throws for a missing key, which abandons the whole
     * page. Numeric values come back as their text form, so all fields are stored as strings.
     */
    private List<GoodsItemEntity> getPageList(JSONArray list) throws JSONException {
        List<GoodsItemEntity> data = new ArrayList<>();
        if (list == null)
            return data;
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = (JSONObject) list.get(i);
            String id = item.getString("id");
            String title = item.getString("title");
            String subtitle = item.getString("subtitle");
            String thumb = item.getString("thumb");
            String thumb_url = item.getString("thumb_url");//商品介绍图片
            String minprice = item.getString("minprice");//现价格
            String isdiscount = item.getString("isdiscount");//是否特价
            String isdiscount_time = item.getString("isdiscount_time");//特价倒计时

            String sales = item.getString("sales");// 销量
            String salesreal = item.getString("salesreal");// 真实销量

            String total = item.getString("total");//库存
            String bargain = item.getString("bargain");//议价
            String type = item.getString("type");// 商品类型
            String ispresell = item.getString("ispresell");// 是否预购
            // 虚拟物品
            String virtual = item.getString("virtual");
            // 是否多规格
            String hasoption = item.getString("hasoption");
            GoodsItemEntity goodsItemEntity = new GoodsItemEntity(id, title, subtitle, thumb, thumb_url, minprice, isdiscount, isdiscount_time, sales, salesreal, total, bargain, type, ispresell, virtual, hasoption);
            goodsItemEntity.setIssendfree(item.getString("issendfree"));

            goodsItemEntity.setProductprice(item.getString("productprice"));

            data.add(goodsItemEntity);
        }
        return data;
    }


    /**
     * 解析版本信息
     *
     * @param versionBean versionBean
     */
    private void setVersionMsg(VersionBean versionBean) {
        // Reads the server and local version names, stores the download data, then compares the
        // two names as numbers with the dots removed.
        String version1 = versionBean.getData().getVersion();//服务器版本号
        String version2 = AppUtils.getVersionName(context);//本地版本号
        Log.i("version1", version1);
        Log.i("version2", version2);

        // Stored before the comparison so a later DownLoadEvent has a URL even when no dialog is
        // shown.
        downloadUrl = versionBean.getData().getUrl();
        release = versionBean.getData().getRelease();

        // Dots are stripped and the rest is parsed as a number. For example, server 1.2.4 gives
        // 124 and local 1.2.3 gives 123, so 123 >= 124 fails and the dialog opens. A name with
        // characters other than digits and dots makes Double.valueOf throw NumberFormatException,
        // which this method does not catch.
        String replace1 = version1.replaceAll("\\.", "");
        String replace2 = version2.replaceAll("\\.", "");
        Log.i("version1", replace1);
        Log.i("version2", replace2);
        Double v2 = Double.valueOf(replace2);
        Double v1 = Double.valueOf(replace1);
        // The dialog appears only when the local number is strictly smaller; equal versions do
        // nothing.
        if (!(v2 >= v1)) {
            // 更新
            showUpdataDialog();
        }
    }

    /**
     * 设置指示
     *
     * @param position
     */
    private void setSelect(int position) {
        // Deselects every tab, selects the given one and redraws the strip. The position must be a
        // valid index; parseTabbar only passes 0 when the list is not empty.
        for (int i = 0; i < indicatorAdapter.getData().size(); i++) {
            indicatorAdapter.getItem(i).setSelect(false);
        }
        indicatorAdapter.getItem(position).setSelect(true);
        indicatorAdapter.notifyDataSetChanged();

        String linkurl = indicatorAdapter.getItem(position).getLinkurl();
        // Example: a link ending in "&r=goods&cate=12" splits into two parts, so cate becomes
        // "12". A link with no "&cate=", or with more than one, does not split into exactly two
        // parts and gives an empty cate.
        String[] split = linkurl.split("&cate=");
        if (split != null && split.length == 2) {
            cate = split[1];
        } else {
            cate = "";
        }
        // Resets to page one in replace mode before fetching, so the grid shows only the new
        // category.
        isRefresh = true;
        currentPage = 1;
        getGoodsList(token, currentPage, pageSize, cate);
    }

    /**
     * 点击结果
     */
    private void clickResult(String linkurl, String text) {
        // Routes a link by substring tests in a fixed order, and the first match wins. The fixed
        // article-list links, orders, favorites and category links are tested before the generic
        // http test, so full URLs containing them open native screens; any other link containing
        // "http" opens the in-app web view. Links matching nothing do nothing.
        Log.i("testtest", "url:" + linkurl + "  text:" + text);

        // Re-read so that the login checks below see the latest stored token.
        token = (String) SpUtils.get(context, "access_token", "");
        if (linkurl.contains("http://edu.shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=article.list")) {
            // 在线教育
            if (token == null || token.equals("")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), OnlineEducationActivity.class);
                intent.putExtra("title", "在线教育");
                intent.putExtra("url", linkurl);
                startActivity(intent);
            }
        }
        else if (linkurl.contains("http://news.shop.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=article.list")) {
            // 每新新闻

            if (token == null || token.equals("")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), OnlineEducationActivity.class);
                intent.putExtra("title", "每新新闻");
                intent.putExtra("url", linkurl);
                startActivity(intent);
            }
        } else if (linkurl.contains("&r=order")) {
            // 我的订单

            if (token == null || token.equals("")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // Order links open NewsListActivity with the token, a fixed status value and the
                // caller's text.
                Intent intent = new Intent(getActivity(), NewsListActivity.class);
                intent.putExtra("access_token", token);
                intent.putExtra("status", 11);
                intent.putExtra("text", text);
                startActivity(intent);
            }
        } else if (linkurl.contains("&r=member.favorite")) {
            // 我的收藏
            if (token == null || token.equals("")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), MyCollectActivity.class);
                intent.putExtra("access_token", token);
                startActivity(intent);
            }
        } else if (linkurl.contains("&r=goods&cate=")) {
            // 设置商品分类
            if (token == null || token.equals("")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), SetGoodsActivity.class);

                try {
                    // Example: a link ending in "?i=1&r=goods&cate=7" yields cate "7".
                    // getQueryParameter throws UnsupportedOperationException for non-hierarchical
                    // URIs, and the catch then leaves the screen unopened.
                    Uri parse = Uri.parse(linkurl);
                    String cate = parse.getQueryParameter("cate");
                    intent.putExtra("cate", cate);
                    intent.putExtra("title", text);

                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (linkurl.contains("http") || linkurl.contains("https")) {
            WebViewActivity.openLinkUrl(context, linkurl, "");
        }
        else if (linkurl.contains("r=goods.detail")) {
            // Only reached by links without "http", such as relative ones. Example:
            // "...r=goods.detail&id=55" splits into two parts and opens detail for "55"; any other
            // split count opens nothing.
            String[] split1 = linkurl.split("&id=");
            if (split1 != null && split1.length == 2) {
                showGoodsDetail(split1[1]);
            }
        }
        else if(linkurl.endsWith("&r=goods")){
            // Store links open StoreActivity with an empty token extra, whether or not the user is
            // logged in.
            Intent intent = new Intent(getActivity(), StoreActivity.class);
            intent.putExtra("access_token","");
            startActivity(intent);
        }

    }

    /**
     * 解析HomePage数据
     *
     * @param data
     */

    private void parseHomePageData(String data) {

        // Empty input shows the empty screen. Otherwise sections are walked in the order the
        // server lists them under "items", since Android's JSONObject keeps insertion order, and
        // each section's "id" picks its parser. Unknown ids are skipped. A JSONException stops the
        // walk but keeps the rows already appended, and the adapter is notified in every case.
        if (data == null || data.equals("")) {
            // 数据为空
            emptyState();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("message");
                if (code == 0) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    // The cache is written only for a code of 0, so the failure fallback always
                    // shows the last successful page.
                    SpUtils.put(context, "homePageData", data);
                    JSONObject items = jsonObject2.getJSONObject("items");
                    Iterator homePageKey = items.keys();
                    boolean is_parseBanner = false;
                    while (homePageKey.hasNext()) {
                        String key = (String) homePageKey.next();
                        JSONObject item = items.getJSONObject(key);
                        String item_status = item.getString("id");

                        switch (item_status) {
                            case "listmenu":
                                // 顶部热门搜索
                                JSONObject data2 = item.getJSONObject("data");
                                parseListmenu(data2);
                                break;
                            case "search":
                                // 搜索框
                                parseSearch(item);
                                break;
                            case "banner":
                                // 轮播图，只解析第一个
                                if (!is_parseBanner) {
                                    JSONObject dataBanner = item.getJSONObject("data");
                                    parseBanner(dataBanner);
                                    is_parseBanner = true;
                                }
                                break;
                            case "blank":
                                // 空白
                                parseBlank(item);
                                break;
                            case "title":
                                // 标题
                                parseTitle(item);
                                break;
                            case "menu":
                                // 入口
                                JSONObject dataMenu = item.getJSONObject("data");
                                parseMenu(dataMenu);
                                break;
                            case "audio":
                                // 音频
                                parseAudio(item);
                                break;
                            case "notice":
                                // 公告
                                parseNotice(item);
                                break;
                            case "tabbar":
                                // 分类
                                JSONObject tabData = item.getJSONObject("data");
                                parseTabbar(tabData);
                                break;
                            case "picture":
                                // 图片
                                String dataPicture = item.getString("data");
                                // An empty section arrives as a JSON array "[]" instead of an
                                // object, where getJSONObject would throw. continue skips to the
                                // next section key.
                                if (dataPicture.equals("[]")) {
                                    continue;
                                }
                                JSONObject picture = item.getJSONObject("data");
                                parsePicture(picture);
                                break;
                            case "goods":
                                // 商品为空时去掉其前面的标题和空白
                                String data1 = item.getString("data");
                                // Example: rows ending in a blank (type 6) and then a title (type
                                // 2), followed by an empty goods section, lose both rows. If the
                                // last row is not a title, nothing is removed.
                                if (data1.equals("[]")) {
                                    if (list_data.size() > 0) {
                                        if (list_data.get(list_data.size() - 1).getType() == 2) {
                                            list_data.remove(list_data.size() - 1);
                                            if (list_data.size() > 0 && list_data.get(list_data.size() - 1).getType() == 6) {
                                                list_data.remove(list_data.size() - 1);
                                            }
                                        }
                                    }
                                    continue;
                                }
                                parseGoods(item);
                                break;
                        }
                    }

                } else if (code == 130) {
                    ToastUtil.showToast_S(context, "" + msg);
                    SpUtils.clear(context);
                    getHomePageData("");
                } else {
                    // 数据请求错误
                    ToastUtil.showToast_S(context, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        homePageAdapter.notifyDataSetChanged();
    }

    /**
     * title
     *
     * @param item
     */
    private void parseTitle(JSONObject item) {
        // Needs params with title and icon; link is optional and becomes empty. Titles containing
        // 更多 or an escaped ">>" marker are dropped; the rest become type 2 head rows.
        String title;
        String icon;
        String link;
        try {
            JSONObject json = item.getJSONObject("params");
            title = json.getString("title");
            icon = json.getString("icon");
            if (json.has("link"))
                link = json.getString("link");
            else
                link = "";
            TitleEntity titleEntity = new TitleEntity(title, icon, link);
            if (!title.contains("更多") && !title.contains("&gt;&gt;")) {
                HomePageEntity homePageEntity = new HomePageEntity(true, null, 2, titleEntity);
                list_data.add(homePageEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 音频，暂不处理
     *
     * @param item
     */
    private void parseAudio(JSONObject item) {
    }

    /**
     * 解析搜索框
     *
     * @param item
     */
    private void parseSearch(JSONObject item) {
        try {
            JSONObject data1 = item.getJSONObject("params");
            String placeholder = data1.getString("placeholder");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析tabbar
     *
     * @param data
     */
    private void parseTabbar(JSONObject data) {
        // Builds one indicator bean per entry from its linkurl, style and text. A non-empty result
        // replaces the strip and selects the first tab, which resets the category and loads goods
        // page one. Each home page load, including a cache fallback, therefore returns the grid to
        // the first category.
        try {
            List<HomePageIndicatorBean> list = new ArrayList<>();
            Iterator keyIterator2 = data.keys();
            while (keyIterator2.hasNext()) {
                String key2 = (String) keyIterator2.next();
                JSONObject jsonObject2 = data.getJSONObject(key2);
                String linkurl2 = jsonObject2.getString("linkurl");
                String style = jsonObject2.getString("style");
                String text2 = jsonObject2.getString("text");

                HomePageIndicatorBean bean = new HomePageIndicatorBean();
                bean.setLinkurl(linkurl2);
                bean.setStyle(style);
                bean.setText(text2);

                list.add(bean);
            }
            if (list.size() > 0) {
                indicatorAdapter.setNewData(list);
                setSelect(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析notice
     *
     * @param item
     */
    private void parseNotice(JSONObject item) {
        // Collects each notice's title and link. An empty section hides the notice row; otherwise
        // the titles scroll in the marquee.
        try {
            JSONObject data = item.getJSONObject("data");
            Iterator keyIterator = data.keys();
            List<NoticeEntity> list = new ArrayList<>();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject jsonObject = data.getJSONObject(key);
                String title = jsonObject.getString("title");
                String linkurl = jsonObject.getString("linkurl");
                NoticeEntity noticeEntity = new NoticeEntity();
                noticeEntity.setTitle(title);
                noticeEntity.setLinkurl(linkurl);
                list.add(noticeEntity);
            }
            if (list.size() == 0) {
                llNotice.setVisibility(View.GONE);
            } else {
                llNotice.setVisibility(View.VISIBLE);
                List<String> title_notice = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    title_notice.add("" + list.get(i).getTitle());
                }
                marqueeView.startWithList(title_notice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析menu
     *
     * @param data
     */
    private void parseMenu(JSONObject data) {
        // Builds one bean per entry from its image, link, color and text, and replaces the menu
        // grid even when the section is empty.
        try {
            List<HomePageTabBean> list = new ArrayList<>();
            Iterator keyIterator2 = data.keys();
            while (keyIterator2.hasNext()) {
                String key2 = (String) keyIterator2.next();
                JSONObject jsonObject2 = data.getJSONObject(key2);

                HomePageTabBean bean = new HomePageTabBean();

                String imgurl2 = jsonObject2.getString("imgurl");
                String linkurl2 = jsonObject2.getString("linkurl");
                String color = jsonObject2.getString("color");
                String text2 = jsonObject2.getString("text");

                bean.setImgurl(imgurl2);
                bean.setLinkurl(linkurl2);
                bean.setColor(color);
                bean.setText(text2);

                list.add(bean);
            }
            tabAdapter.setNewData(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析商品
     *
     * @param item
     */
    private void parseGoods(JSONObject item) {
        // The style object and its liststyle are required. Each goods field is optional: isNull is
        // true for a missing key or a JSON null, and either gives an empty string.
        try {
            JSONObject style = item.getJSONObject("style");
            String liststyle = style.getString("liststyle");
            JSONObject data1 = item.getJSONObject("data");
            Iterator keyIterator1 = data1.keys();
            while (keyIterator1.hasNext()) {
                String key1 = (String) keyIterator1.next();
                JSONObject jsonObject1 = data1.getJSONObject(key1);
                //                各个item不同
                String thumb = "";
                if (!jsonObject1.isNull("thumb"))
                    thumb = jsonObject1.getString("thumb");

                String title = "";
                if (!jsonObject1.isNull("title"))
                    title = jsonObject1.getString("title");

                String subtitle = "";
                if (!jsonObject1.isNull("subtitle"))
                    subtitle = jsonObject1.getString("subtitle");

                String price = "";
                if (!jsonObject1.isNull("price"))
                    price = jsonObject1.getString("price");

                String gid = "";
                if (!jsonObject1.isNull("gid"))
                    gid = jsonObject1.getString("gid");

                String total = "";
                if (!jsonObject1.isNull("total"))
                    total = jsonObject1.getString("total");

                String bargain = "";
                if (!jsonObject1.isNull("bargain"))
                    bargain = jsonObject1.getString("bargain");

                String productprice = "";
                if (!jsonObject1.isNull("productprice"))
                    productprice = jsonObject1.getString("productprice");

                String credit = "";
                if (!jsonObject1.isNull("credit"))
                    credit = jsonObject1.getString("credit");  //积分

                String ctype = "";
                if (!jsonObject1.isNull("ctype"))
                    ctype = jsonObject1.getString("ctype");

                String gtype = "";
                if (!jsonObject1.isNull("gtype"))
                    gtype = jsonObject1.getString("gtype");

                String sales = "";
                if (!jsonObject1.isNull("sales"))
                    sales = jsonObject1.getString("sales");  //销量

                GoodsEntity goodsEntity = new GoodsEntity(thumb, title, subtitle, price, gid, total, bargain, productprice, credit, ctype, gtype, sales);

                // An empty liststyle makes each item a type 3 head row; any other style makes it a
                // plain goods row, and childClickListener relies on this split.
                if (liststyle.equals("")) {
                    HomePageEntity homePageEntity = new HomePageEntity(true, null, 3, goodsEntity);
                    list_data.add(homePageEntity);
                } else {
                    HomePageEntity homePageEntity = new HomePageEntity(goodsEntity);
                    list_data.add(homePageEntity);

                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析blank
     *
     * @param item
     */
    private void parseBlank(JSONObject item) {
        // Adds a type 6 spacer row. The style object and its height key must exist, or the
        // exception is logged and no row is added.
        try {
            JSONObject style = item.getJSONObject("style");
            String height = style.getString("height");//返回空格高度
            HomePageEntity blankEntity = new HomePageEntity(true, null, 6, null);
            list_data.add(blankEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析picture
     *
     * @param picture
     */
    private void parsePicture(JSONObject picture) {
        // Each entry needs imgurl and linkurl and becomes a type 7 row holding a PictureEntity.
        try {
            Iterator keyIterator3 = picture.keys();
            while (keyIterator3.hasNext()) {
                String key3 = (String) keyIterator3.next();
                JSONObject jsonObject2 = picture.getJSONObject(key3);
                String imgurl2 = jsonObject2.getString("imgurl");
                String linkurl2 = jsonObject2.getString("linkurl");
                PictureEntity pictureEntity = new PictureEntity(imgurl2, linkurl2);
                HomePageEntity homePageEntity1 = new HomePageEntity(true, null, 7, pictureEntity);
                list_data.add(homePageEntity1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析listmenu
     *
     * @param data2
     */
    private void parseListmenu(JSONObject data2) {
        // Takes only each entry's text and replaces the whole hot-word strip.
        try {
            List<HomePageTopBean> list = new ArrayList<>();
            Iterator keyIterator2 = data2.keys();
            while (keyIterator2.hasNext()) {
                String key2 = (String) keyIterator2.next();
                JSONObject jsonObject2 = data2.getJSONObject(key2);
                String text2 = jsonObject2.getString("text");
                HomePageTopBean bean = new HomePageTopBean();
                bean.setText(text2);
                list.add(bean);
            }
            topAdapter.setNewData(list);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 轮播图
     */
    private void parseBanner(JSONObject bannerData) {
        // Each banner entry needs imgurl and linkurl. Image paths without "http" are treated as
        // relative and prefixed with StringUtil.URL_; for example "img/a.jpg" becomes URL_
        // followed by "img/a.jpg".
        try {
            List<BannerEntity> list_banner = new ArrayList<>();
            Iterator keyIterator_banner = bannerData.keys();
            while (keyIterator_banner.hasNext()) {
                String key_banner = (String) keyIterator_banner.next();
                JSONObject jsonObject_banner = bannerData.getJSONObject(key_banner);
                String imgurl_banner = jsonObject_banner.getString("imgurl");// 图片地址
                String linkurl_banner = jsonObject_banner.getString("linkurl");// 链接地址
                list_banner.add(new BannerEntity(imgurl_banner, linkurl_banner));
            }

            List<String> listImg = new ArrayList<>();
            for (int i = 0; i < list_banner.size(); i++) {
                if (list_banner.get(i).getImgurl().contains("http")) {
                    listImg.add(list_banner.get(i).getImgurl());
                } else
                    listImg.add(StringUtil.URL_ + list_banner.get(i).getImgurl());
            }
            // Glide loads the images, which change with a depth animation every 5000 ms while
            // autoplay runs.
            bannerHomepage.setImageLoader(new GlideImageLoader());
            bannerHomepage.setImages(listImg);

            bannerHomepage.setBannerAnimation(Transformer.DepthPage);
            bannerHomepage.isAutoPlay(true);
            bannerHomepage.setDelayTime(5000);
            bannerHomepage.setIndicatorGravity(6);
            bannerHomepage.start();
            // The listener maps the tapped position back to list_banner, whose order matches the
            // image list, and routes the link with empty text.
            bannerHomepage.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    clickResult(list_banner.get(position).getLinkurl(), "");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 销毁lifeCycle时，解除绑定eventBus
     */
    @Override
    public void onDestroy() {
        // Matches the registration made in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Besides binding, this puts the page into the waiting state, hides the back and mall switch
     * controls, and wires the click, refresh and app bar listeners.
     */
    public void bindViews(View view) {
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        tvHead = (TextView) view.findViewById(R.id.tv_head);
        tvChangeMall = (TextView) view.findViewById(R.id.tv_changeMall);
        headActivity = (RelativeLayout) view.findViewById(R.id.head_activity);
        tvNews = (TextView) view.findViewById(R.id.tv_news);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        tvSearch1 = (TextView) view.findViewById(R.id.tv_search1);
        recyclerTop = (RecyclerView) view.findViewById(R.id.recycler_top);
        bannerHomepage = (Banner) view.findViewById(R.id.banner_homepage);
        recyclerTab = (RecyclerView) view.findViewById(R.id.recycler_tab);
        llNotice = (LinearLayout) view.findViewById(R.id.ll_notice);
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        tvNoticeMore = (TextView) view.findViewById(R.id.tv_notice_more);
        ivEdu = (ImageView) view.findViewById(R.id.iv_edu);
        ivNews = (ImageView) view.findViewById(R.id.iv_news);
        llEduNews = (LinearLayout) view.findViewById(R.id.ll_edu_news);
        appbarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        recyclerIndicator = (RecyclerView) view.findViewById(R.id.recycler_indicator);
        recyclerItem = (RecyclerView) view.findViewById(R.id.recycler_item);
        refreshHomepage = (SwipeRefreshLayout) view.findViewById(R.id.refresh_homepage);
        tvWaiting = (TextView) view.findViewById(R.id.tv_waiting);
        llWaiting = (LinearLayout) view.findViewById(R.id.ll_waiting);
        tvNetwork = (TextView) view.findViewById(R.id.tv_network);
        llNetwork = (LinearLayout) view.findViewById(R.id.ll_network);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        waitingState();
//        设置控件
        tvChangeMall.setVisibility(View.GONE);
        imgBack.setVisibility(View.GONE);
//        监听
        tvNews.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvSearch1.setOnClickListener(this);

        tvNoticeMore.setOnClickListener(this);
        ivEdu.setOnClickListener(this);
        ivNews.setOnClickListener(this);
        tvEmpty.setOnClickListener(this);
        tvNetwork.setOnClickListener(this);

        // A pull calls doRefresh, and handler cases 0 and 1 stop the spinner when the result
        // arrives.
        refreshHomepage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });

        // The offset is 0 when the app bar is fully expanded and negative while it collapses, so
        // pull-to-refresh is allowed only at the very top.
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i >= 0) {
                    refreshHomepage.setEnabled(true);
                } else {
                    refreshHomepage.setEnabled(false);
                }
            }
        });
    }
}
