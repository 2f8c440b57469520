/*
 * Logs in through ShopServer.login before each test and opens member screens with the token in
 * their "access_token" extra, reading what their rv_list shows. The open helper builds a screen
 * and waits until its list has an adapter and at least one bound row, rows joins each bound row's
 * text with newlines, and head reads the screen title. Tests check notices, favourites, orders
 * filtered by status, the server's message for an unknown token and the web screen.
 */
package com.example.administrator.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.me.activity.GoodsDetailActivity;
import com.example.administrator.me.activity.MessageAnnouncementActivity;
import com.example.administrator.me.activity.MyCollectActivity;
import com.example.administrator.me.activity.NewsListActivity;
import com.example.administrator.me.activity.WebViewActivity;
import com.example.administrator.me.adapter.HomePageItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    private String token;

    @Before
    public void setUp() throws Exception {
        ShopServer.start();
        token = ShopServer.login("13800000000", "123456");
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        // Only laid-out rows exist as children, so rows later sees just the bound rows, and every
        // one must be a TextView for its cast to hold.
        ShopServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return activity;
    }

    private static String rows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i)).getText()).append("\n");
        }
        return rows.toString();
    }

    private static String head(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_head)).getText().toString();
    }

    @Test
    public void noticesAreTheShops() throws Exception {
        Activity activity = open(MessageAnnouncementActivity.class, new Intent().putExtra("access_token", token));
        assertEquals("消息公告", head(activity));
        assertEquals("双十二全场包邮\n新用户注册送优惠券\n", rows(activity));
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouritesAreTheUsersGoodsAndOpenTheirDetail() throws Exception {
        Activity activity = open(MyCollectActivity.class, new Intent().putExtra("access_token", token));
        assertEquals("我的收藏", head(activity));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        HomePageItemAdapter adapter = (HomePageItemAdapter) list.getAdapter();
        // Two favourites come back; tapping the second, the laptop, opens its detail with id "13".
        assertEquals(2, adapter.getData().size());
        assertEquals("笔记本电脑 L13", adapter.getItem(1).getTitle());
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13", detail.getStringExtra("id"));
    }

    @Test
    public void ordersOfTheGivenStatusAreListedUnderTheGivenTitle() throws Exception {
        // The status and text extras pick which orders are listed and which title is shown.
        Intent intent = new Intent().putExtra("access_token", token).putExtra("status", 11).putExtra("text", "我的订单");
        Activity activity = open(NewsListActivity.class, intent);
        assertEquals("我的订单", head(activity));
        // Status 11 lists both orders, one awaiting shipment and one complete.
        assertEquals("ME2026120101  智能手机 X1  ￥1099.00  待发货\nME2026120102  笔记本电脑 L13  ￥4499.00  已完成\n", rows(activity));
        // putExtra on the same intent replaces status and text while keeping the token, so status
        // 3 leaves only the completed order.
        activity = open(NewsListActivity.class, intent.putExtra("status", 3).putExtra("text", "已完成"));
        assertEquals("ME2026120102  笔记本电脑 L13  ￥4499.00  已完成\n", rows(activity));
    }

    @Test
    public void anUnknownTokenShowsTheServersMessage() throws Exception {
        // The token is unknown to the server, which answers with the message shown in the toast.
        Robolectric.buildActivity(MyCollectActivity.class, new Intent().putExtra("access_token", "unknown")).setup();
        ShopServer.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void webScreenLoadsTheUrlItIsGiven() {
        // A bare Activity is enough to call openLinkUrl; the intent it starts is then used to
        // build WebViewActivity, which shows the title and loads the given URL.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.openLinkUrl(from, "http://localhost/pages/about.html", "关于我们");
        Activity activity = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("关于我们", head(activity));
        assertEquals("http://localhost/pages/about.html", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
