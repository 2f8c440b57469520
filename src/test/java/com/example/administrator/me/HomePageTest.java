/*
 * Drives MainActivity's home fragment under Robolectric against the local shop server, checking
 * what the page shows, how its goods list pages and switches category, how it recovers from failed
 * loads, where taps lead, and the update and download flow. Each test starts with launch or
 * launchLoaded, which build the activity and take the Fragment_NewHomePage from its content frame.
 * The row and click helpers scroll a list until a holder is bound at a position before touching
 * it, and next pops the activity's started intents in order. The controller and home fields are
 * shared with tearDown, so a test that relaunches must call close first.
 */
package com.example.administrator.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.me.activity.GoodsDetailActivity;
import com.example.administrator.me.activity.LoginActivity;
import com.example.administrator.me.activity.MainActivity;
import com.example.administrator.me.activity.MessageAnnouncementActivity;
import com.example.administrator.me.activity.MyCollectActivity;
import com.example.administrator.me.activity.NewsListActivity;
import com.example.administrator.me.activity.OnlineEducationActivity;
import com.example.administrator.me.activity.SearchActivity;
import com.example.administrator.me.activity.SetGoodsActivity;
import com.example.administrator.me.activity.StoreActivity;
import com.example.administrator.me.activity.WebViewActivity;
import com.example.administrator.me.allsort_entity.GoodsItemEntity;
import com.example.administrator.me.fragment.Fragment_NewHomePage;
import com.example.administrator.me.homepage_entity.HomePageEntity;
import com.example.administrator.me.homepage_entity.HomePageIndicatorBean;
import com.example.administrator.me.homepage_entity.NoticeEntity;
import com.example.administrator.me.utils.SpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * Base address returned by ShopServer.start; tests prefix it to paths such as
     * "/pages/about.html" or the APK path to check URLs the app builds.
     */
    private String server;
    private ActivityController<MainActivity> controller;
    private Fragment_NewHomePage home;

    @Before
    public void setUp() throws Exception {
        server = ShopServer.start();
    }

    @After
    public void tearDown() throws Exception {
        close();
    }

    private void close() throws Exception {
        ShopServer.close(controller, home);
    }

    private void launch() {
        // setup() runs the activity through create, start and resume, so the fragment is attached
        // and has sent its first requests before the lookup below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = (Fragment_NewHomePage) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void launchLoaded() throws Exception {
        launch();
        // Both halves are needed: the goods list fills from one request and the update dialog from
        // another, so this returns only once both answers have been handled.
        ShopServer.waitFor(() -> items().getData().size() > 0 && ShadowDialog.getLatestDialog() != null);
    }

    private BaseQuickAdapter items() {
        return (BaseQuickAdapter) home.recyclerItem.getAdapter();
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // A RecyclerView binds only laid-out rows, and findViewHolderForAdapterPosition gives null
        // until the scroll has been laid out, hence the wait before reading the holder.
        list.scrollToPosition(position);
        ShopServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
    }

    /**
     * Each call removes one intent from the shadow's queue of started activities, so repeated
     * calls walk them in start order and return null once none is left.
     */
    private Intent next() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void showsEveryPartOfTheDesign() throws Exception {
        launchLoaded();
        assertEquals("ME微光电", home.tvHead.getText().toString());
        assertEquals(1 + 3, home.recyclerTop.getAdapter().getItemCount());
        assertEquals(8, home.recyclerTab.getAdapter().getItemCount());
        assertEquals(2, home.marqueeView.getChildCount());
        assertEquals(View.VISIBLE, home.llNotice.getVisibility());
        assertEquals(3, home.recyclerIndicator.getAdapter().getItemCount());
        assertTrue(home.recyclerIndicator.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name).isSelected());
        assertFalse(home.recyclerIndicator.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name).isSelected());
        assertEquals("智能手机 X1", ((GoodsItemEntity) items().getItem(0)).getTitle());
        // the "查看更多&gt;&gt;" title is left out; the empty goods drops its title and blank
        RecyclerView sections = (RecyclerView) home.getView().findViewById(R.id.recycler_homepage);
        // Header rows add their numeric type and all other rows add "goods", giving a compact
        // string of the section order to compare in one assert.
        List<String> kinds = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter) sections.getAdapter()).getData()) {
            HomePageEntity entity = (HomePageEntity) row;
            kinds.add(entity.isHeader ? "" + entity.getType() : "goods");
        }
        // Ten rows: eight section headers of types 6, 2, 3, 3, 6, 2, 7, 2 followed by two goods
        // rows, matching the item count checked next.
        assertEquals("[6, 2, 3, 3, 6, 2, 7, 2, goods, goods]", kinds.toString());
        assertEquals(10, sections.getAdapter().getItemCount());
        // a notice section shows its marquee; an indicator without description clears the one it had
        NoticeEntity notice = new NoticeEntity();
        notice.setTitle("双十二全场包邮");
        ((BaseQuickAdapter) sections.getAdapter()).getData().add(0, new HomePageEntity(true, null, 8, Collections.singletonList(notice)));
        sections.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, row(sections, 0).findViewById(R.id.ll_type8).getVisibility());
        ((HomePageIndicatorBean) ((BaseQuickAdapter) home.recyclerIndicator.getAdapter()).getItem(0)).setText("推荐");
        click(home.recyclerIndicator, 2);
        assertEquals("", ((TextView) row(home.recyclerIndicator, 0).findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void categoryTapListsItsGoodsAndPagingStopsAtPageCount() throws Exception {
        launchLoaded();
        assertEquals(10, items().getData().size());
        // a failed page is asked for again when the last goods shows again
        ShopServer.stopAnswering();
        home.recyclerItem.scrollToPosition(9);
        ShopServer.waitFor(() -> "检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        ShopServer.start();
        // Rebinding makes the last row show again, which is what retries the failed page; the two
        // extra goods bring the list to 12.
        items().notifyDataSetChanged();
        ShopServer.waitFor(() -> items().getData().size() == 12);
        home.recyclerItem.scrollToPosition(11);
        ShopServer.waitFor(() -> true);
        // The always-true wait gives the second scroll's effects a turn; currentPage still reads
        // 2, so reaching the end of the last page asks for nothing more.
        assertEquals(2, (int) ReflectionHelpers.getField(home, "currentPage"));

        // Tapping an indicator swaps the goods list for that category: index 1 holds four goods
        // starting with the laptop and also becomes selected, index 2 has none.
        click(home.recyclerIndicator, 1);
        ShopServer.waitFor(() -> items().getData().size() == 4);
        assertEquals("笔记本电脑 L13", ((GoodsItemEntity) items().getItem(0)).getTitle());
        assertTrue(home.recyclerIndicator.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name).isSelected());
        click(home.recyclerIndicator, 2);
        ShopServer.waitFor(() -> items().getData().isEmpty());
    }

    @Test
    public void failedLoadShowsCachedPageOrNetworkViewUntilRetry() throws Exception {
        // The first loaded launch leaves data stored on the device; relaunching with the server
        // silent shows the toast yet still fills the page with its eight tabs from that store.
        launchLoaded();
        close();
        ShopServer.stopAnswering();
        launch();
        ShopServer.waitFor(() -> "检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, home.refreshHomepage.getVisibility());
        assertEquals(8, home.recyclerTab.getAdapter().getItemCount());
        close();

        // Clearing SpUtils removes the stored page, so the next failed launch has nothing to show
        // and falls back to the network view.
        SpUtils.clear(RuntimeEnvironment.getApplication());
        launch();
        ShopServer.waitFor(() -> home.llNetwork.getVisibility() == View.VISIBLE);
        ShopServer.start();
        home.tvNetwork.performClick();
        ShopServer.waitFor(() -> home.refreshHomepage.getVisibility() == View.VISIBLE && home.recyclerTab.getAdapter().getItemCount() == 8);
        // pull to refresh loads the page again
        ((BaseQuickAdapter) home.recyclerTab.getAdapter()).getData().clear();
        home.refreshHomepage.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home.refreshHomepage, "mListener")).onRefresh();
        ShopServer.waitFor(() -> !home.refreshHomepage.isRefreshing() && home.recyclerTab.getAdapter().getItemCount() == 8);
    }

    @Test
    public void tapsRouteAsTheLinksSay() throws Exception {
        launchLoaded();
        // Top list row 2 opens search with "电脑" as its term, while the search box sends an empty
        // term.
        click(home.recyclerTop, 2);
        Intent intent = next();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("电脑", intent.getStringExtra("search"));
        home.tvSearch.performClick();
        assertEquals("", next().getStringExtra("search"));
        home.bannerHomepage.performClick();
        intent = next();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
        // With no access_token stored, the first five tabs and the news entry all send the user to
        // LoginActivity.
        for (int i = 0; i < 5; i++) {
            click(home.recyclerTab, i);
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        }
        home.tvNews.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // sections: a single goods and a goods row open their detail, a title follows its link
        RecyclerView sections = (RecyclerView) home.getView().findViewById(R.id.recycler_homepage);
        // Section rows are indexed as in the kinds list: 2 is a type-3 block, 8 a goods row, and 1
        // and 7 are type-2 titles; row 1 starts nothing, and row 7 needs a login.
        row(sections, 2).findViewById(R.id.rl_type3).performClick();
        assertEquals("1", next().getStringExtra("id"));
        row(sections, 8).findViewById(R.id.item_group).performClick();
        assertEquals("13", next().getStringExtra("id"));
        row(sections, 1).findViewById(R.id.ll_type2).performClick();
        assertNull(next());
        row(sections, 7).findViewById(R.id.ll_type2).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // Once a token is stored the eight tabs route to their own screens in the order of this
        // array, with two tabs sharing OnlineEducationActivity and told apart by their title
        // extra.
        SpUtils.put(controller.get(), "access_token", "t1");
        Class<?>[] screens = {OnlineEducationActivity.class, OnlineEducationActivity.class, NewsListActivity.class,
                MyCollectActivity.class, SetGoodsActivity.class, StoreActivity.class, WebViewActivity.class, GoodsDetailActivity.class};
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < screens.length; i++) {
            click(home.recyclerTab, i);
            started.add(next());
            assertEquals(screens[i].getName(), started.get(i).getComponent().getClassName());
        }
        assertEquals("在线教育", started.get(0).getStringExtra("title"));
        assertEquals("每新新闻", started.get(1).getStringExtra("title"));
        assertEquals(11, started.get(2).getIntExtra("status", 0));
        assertEquals("我的订单", started.get(2).getStringExtra("text"));
        assertEquals("t1", started.get(3).getStringExtra("access_token"));
        assertEquals("2", started.get(4).getStringExtra("cate"));
        assertEquals("电脑", started.get(4).getStringExtra("title"));
        assertEquals(server + "/pages/about.html", started.get(6).getStringExtra("url"));
        assertEquals("3", started.get(7).getStringExtra("id"));
        home.tvNoticeMore.performClick();
        intent = next();
        assertEquals(MessageAnnouncementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t1", intent.getStringExtra("access_token"));
        // The same title row that sent the user to login now opens the goods list for category 2
        // under its section title.
        row(sections, 7).findViewById(R.id.ll_type2).performClick();
        intent = next();
        assertEquals(SetGoodsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("cate"));
        assertEquals("精品电脑", intent.getStringExtra("title"));
    }

    @Test
    public void newerServerVersionOpensUpdateDialogWithReleaseNotes() throws Exception {
        launchLoaded();
        // launchLoaded already waited for a dialog, so the latest one is the update dialog, and
        // its release text comes straight from the server reply.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1. 新增优惠券选择\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_updata_release)).getText().toString());
    }

    @Test
    public void code130ClearsStoredDataAndReloadsAndSameVersionAsksNoUpdate() throws Exception {
        final List<String> asked = new ArrayList<>();
        // A private server answers by route: the first main_v30 call gets code 130, later ones an
        // empty page, and any other route a version reply of 1.0.0; asked records each route in
        // order.
        HttpServer own = ShopServer.answering(query -> {
            // The greedy pattern drops everything up to the last "&r=", so a query ending in
            // "&r=main_v30&id=22" yields "main_v30&id=22".
            String r = query.replaceAll(".*&r=", "");
            asked.add(r);
            return r.startsWith("main_v30") && asked.size() == 1 ? "{\"code\":130,\"message\":\"登录已过期\"}"
                    : r.startsWith("main_v30") ? "{\"code\":0,\"message\":\"\",\"data\":{\"items\":{}}}"
                    : "{\"code\":0,\"data\":{\"version\":\"1.0.0\",\"url\":\"\",\"release\":\"\"}}";
        });
        try {
            SpUtils.put(RuntimeEnvironment.getApplication(), "access_token", "expired");
            launch();
            // Three calls are expected: the rejected page load, the reload with id=22 after the
            // token is cleared, and the version check, which raises no dialog for the same
            // version.
            ShopServer.waitFor(() -> asked.size() >= 3);
            assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
            assertEquals("", SpUtils.get(controller.get(), "access_token", ""));
            assertEquals("main_v30&id=22", asked.get(1));
            assertEquals("util.version", asked.get(2));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            own.stop(0);
        }
    }

    @Test
    public void apkDownloadsOnceStorageMayBeWrittenAndInstallsWhenDone() throws Exception {
        launchLoaded();
        Activity activity = controller.get();
        // Without storage permission the request is made with code 1 and nothing is queued with
        // DownloadManager yet.
        home.requestAllPower();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());

        // Granting the permission and delivering the result by hand is what queues the first
        // download; downloadUtils.downloadId is then read to look up its request URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(manager).getRequestCount());
        long id = (Long) ReflectionHelpers.getField(ReflectionHelpers.getField(home, "downloadUtils"), "downloadId");
        assertEquals(server + "/attachment/app/me.apk", shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());

        // With the permission now held, a second call queues a download at once, raising the count
        // to two.
        home.requestAllPower();
        assertEquals(2, shadowOf(manager).getRequestCount());
        id = (Long) ReflectionHelpers.getField(ReflectionHelpers.getField(home, "downloadUtils"), "downloadId");
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the id of the request just marked successful, which is
        // how the app matches it to its own download.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShopServer.waitFor(() -> true);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // Other started intents can sit ahead in the queue, so they are skipped until the
        // ACTION_VIEW intent that installs the APK appears.
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
