/*
 * Exercises the goods list screens (a category, search and the whole store) and the goods detail
 * against the shop server. Each list is the RecyclerView rv_AllSort backed by AllSortAdapter. The
 * helpers read titles from the adapter and wait for an exact row count, because pages load
 * asynchronously. Stopping and restarting the server between steps covers paging, failure toasts,
 * the empty and network views, retry, and an error answer.
 */
package com.example.administrator.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.me.activity.GoodsDetailActivity;
import com.example.administrator.me.activity.SearchActivity;
import com.example.administrator.me.activity.SetGoodsActivity;
import com.example.administrator.me.activity.StoreActivity;
import com.example.administrator.me.adapter.AllSortAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
    @Before
    public void setUp() throws Exception {
        ShopServer.start();
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rv_AllSort);
    }

    /**
     * Reads the title from the adapter's data rather than from a view, so the row need not be on
     * screen.
     */
    private static String title(Activity activity, int position) {
        return ((AllSortAdapter) list(activity).getAdapter()).getItem(position).getData().getTitle();
    }

    private static void waitForCount(Activity activity, int count) throws Exception {
        // Waits for an exact count, for example 12 once category 1 has loaded its second page.
        ShopServer.waitFor(() -> list(activity).getAdapter().getItemCount() == count);
    }

    @Test
    public void categoryListsItsGoodsPagesOnScrollingAndOpensTheDetail() throws Exception {
        // Category 1 with a title extra; the title becomes the screen heading.
        Intent intent = new Intent().putExtra("cate", "1").putExtra("title", "手机");
        SetGoodsActivity activity = Robolectric.buildActivity(SetGoodsActivity.class, intent).setup().get();
        assertEquals("手机", ((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
        // The first page holds ten rows.
        waitForCount(activity, 10);
        // While the server is silent, the next page request fails and the activity toasts.
        ShopServer.stopAnswering();
        // Scrolls far past the end so the last row shows and loading the next page starts.
        list(activity).scrollBy(0, 100000);
        ShopServer.waitFor(() -> "检测网络连接".equals(ShadowToast.getTextOfLatestToast()));
        ShopServer.start();
        // The list already sits at its end, where a further downward scrollBy moves nothing.
        // Stepping up first lets the next scroll move downward and ask for the page again.
        list(activity).scrollBy(0, -100);
        list(activity).scrollBy(0, 100000);
        // The second page adds two goods, 10 + 2 = 12, so the last title is at index 11.
        waitForCount(activity, 12);
        assertEquals("智能手机 X12", title(activity, 11));
        list(activity).scrollToPosition(0);
        // After jumping back to the top, the test waits until row 0 has a view holder before
        // clicking it.
        ShopServer.waitFor(() -> list(activity).findViewHolderForAdapterPosition(0) != null);
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_AllSort_goods).performClick();
        // Clicking the goods view starts GoodsDetailActivity with the goods id as the id extra, 1
        // for the first row.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));

        // a refresh answered with an error code leaves no stale rows
        HttpServer own = ShopServer.answering(query -> "{\"code\":1,\"message\":\"系统繁忙\",\"data\":\"\"}");
        // own answers every query with code 1 and a message. It is stopped in finally even when an
        // assertion fails.
        try {
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.findViewById(R.id.refresh_AllSort), "mListener")).onRefresh();
            // The activity toasts the message field of the error body.
            ShopServer.waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, list(activity).getChildCount());
        } finally {
            own.stop(0);
        }
        // The back button finishes the screen.
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyCategoryShowsTheEmptyView() throws Exception {
        // There is no title extra here, yet the heading is still filled in for category 3.
        SetGoodsActivity activity = Robolectric.buildActivity(SetGoodsActivity.class, new Intent().putExtra("cate", "3")).setup().get();
        assertEquals("套餐", ((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
        // A category with no goods shows ll_empty instead of rows.
        ShopServer.waitFor(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void networkFailureShowsTheHeldGoodsOrTheNetworkViewAndRetryReloads() throws Exception {
        // The server is silent before the first load, so nothing is loaded and the activity shows
        // ll_network.
        ShopServer.stopAnswering();
        SetGoodsActivity activity = Robolectric.buildActivity(SetGoodsActivity.class, new Intent().putExtra("cate", "2")).setup().get();
        ShopServer.waitFor(() -> activity.findViewById(R.id.ll_network).getVisibility() == View.VISIBLE);
        ShopServer.start();
        // Once the server is back, tv_network retries: category 2's four goods load and the
        // refresh layout shows again.
        activity.findViewById(R.id.tv_network).performClick();
        waitForCount(activity, 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_AllSort).getVisibility());

        ShopServer.stopAnswering();
        // A second activity for the same category, started while the server is silent, toasts the
        // failure yet still lists the four goods already held.
        SetGoodsActivity held = Robolectric.buildActivity(SetGoodsActivity.class, new Intent().putExtra("cate", "2")).setup().get();
        ShopServer.waitFor(() -> "检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        waitForCount(held, 4);
        // Without a search extra, SearchActivity shows its network view on failure. Its retry then
        // loads a first page of ten rows.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ShopServer.waitFor(() -> search.findViewById(R.id.ll_network).getVisibility() == View.VISIBLE);
        ShopServer.start();
        search.findViewById(R.id.tv_network).performClick();
        waitForCount(search, 10);
    }

    @Test
    public void searchListsOnlyMatchingGoodsAndStoreListsAll() throws Exception {
        // Searching for this word lists four matches, all with the same title prefix.
        Intent intent = new Intent().putExtra("search", "电脑");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        waitForCount(search, 4);
        for (int i = 0; i < 4; i++) {
            assertTrue(title(search, i).startsWith("笔记本电脑"));
        }
        // On the search screen the whole row is clickable, and row 0 opens goods 13.
        list(search).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("13", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
        search.findViewById(R.id.img_back).performClick();
        assertTrue(search.isFinishing());

        // The store lists all goods, 10 and then 16 after the second page, so the last title is at
        // index 15.
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        waitForCount(store, 10);
        ShopServer.stopAnswering();
        // The same failed page, toast, scroll-back and retry as in the category test follow.
        list(store).scrollBy(0, 100000);
        ShopServer.waitFor(() -> "检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        ShopServer.start();
        list(store).scrollBy(0, -100);
        list(store).scrollBy(0, 100000);
        waitForCount(store, 16);
        assertEquals("笔记本电脑 L16", title(store, 15));
    }

    @Test
    public void detailShowsTheGoodsOrTheServersMessage() throws Exception {
        // Opens goods 13 with an empty access token.
        Intent intent = new Intent().putExtra("id", "13").putExtra("access_token", "");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        // The title stays empty until the detail arrives.
        ShopServer.waitFor(() -> title.getText().length() > 0);
        assertEquals("笔记本电脑 L13", title.getText().toString());
        assertEquals("轻薄办公 16GB", ((TextView) detail.findViewById(R.id.tv_subtitle)).getText().toString());
        // Both the sale price and the price are shown with a currency sign and two decimals.
        assertEquals("￥4499.00", ((TextView) detail.findViewById(R.id.tv_sale_price)).getText().toString());
        assertEquals("￥5499.00", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        detail.findViewById(R.id.img_back).performClick();
        assertTrue(detail.isFinishing());

        // For an unknown id, the activity toasts the server's message.
        Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("id", "999")).setup();
        ShopServer.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
