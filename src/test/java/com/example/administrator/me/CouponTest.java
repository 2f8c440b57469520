/*
 * Drives the coupon picker against the shop server. Each test starts CouponListSelectActivity the
 * way an order screen would, reads each row's name and check box, and records every
 * CheckCouponsEvent posted on the default EventBus. The tests cover the preselected coupon,
 * tapping another coupon, choosing none, pull-to-refresh, a failed reload and a rejected token.
 * The recorder is registered before any activity starts, so the event posted on the first load is
 * caught too.
 */
package com.example.administrator.me;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.me.activity.CouponListSelectActivity;
import com.example.administrator.me.confirm_order_entity.ConfirmOrder_GoodsBean;
import com.example.administrator.me.event.CheckCouponsEvent;
import com.example.administrator.me.shopcar_entity.CouponSelectBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    public static class Posted {
        final List<CheckCouponsEvent> events = new ArrayList<>();

        @Subscribe
        public void on(CheckCouponsEvent event) {
            events.add(event);
        }
    }

    private final Posted posted = new Posted();
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        ShopServer.start();
        EventBus.getDefault().register(posted);
    }

    @After
    public void tearDown() throws Exception {
        ShopServer.waitFor(() -> true); // ButterKnife's click debouncing is lifted on the main looper
        EventBus.getDefault().unregister(posted);
    }

    // as an order screen starts it: a phone (150 x 1) and a computer (200 x 2), 550 in all
    private CouponListSelectActivity start(String token) throws Exception {
        ArrayList<ConfirmOrder_GoodsBean> goods = new ArrayList<>();
        goods.add(new ConfirmOrder_GoodsBean("1", "1", "0", "150", "0", "1"));
        goods.add(new ConfirmOrder_GoodsBean("13", "2", "0", "200", "0", "2"));
        // couponid "2" asks for the coupon with id 2 to start out selected. The token is what the
        // server checks, and the last test shows a rejected one.
        Intent intent = new Intent().putExtra("access_token", token).putExtra("goodsbean", goods)
                .putExtra("mearchs", "0").putExtra("couponid", "2");
        CouponListSelectActivity activity = Robolectric.buildActivity(CouponListSelectActivity.class, intent).setup().get();
        // Kept in a field so that rows() and the tests read the same list.
        list = (RecyclerView) activity.findViewById(R.id.coupon_recyclerview);
        return activity;
    }

    /**
     * Builds a string such as "A B* C D": each name in order, a star after the checked one, and
     * spaces in between. Every row must already be laid out, or findViewHolderForAdapterPosition
     * returns null.
     */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = (TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_coupon_name);
            CheckBox select = (CheckBox) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cb_select);
            rows.append(name.getText()).append(select.isChecked() ? "*" : "").append(" ");
        }
        // trim drops the space left after the last row.
        return rows.toString().trim();
    }

    @Test
    public void usableCouponsAreListedWithTheGivenOnePreselectedAndATapSelectsOnlyAnother() throws Exception {
        CouponListSelectActivity activity = start(ShopServer.login("13800000000", "123456"));
        assertEquals("选择优惠券", ((TextView) activity.findViewById(R.id.tv_head)).getText().toString());
        // Rows arrive asynchronously, so nothing is read until all four are bound.
        ShopServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The second row carries the star because couponid "2" was passed in.
        assertEquals("满100减10 满500减50* 手机专享券 电脑专享券", rows());
        TextView value = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_coupon_value);
        // The value column shows the deduction behind a currency sign, 50 for this coupon.
        assertEquals("￥50", value.getText().toString());
        // The first event is posted on load and carries the preselected coupon, id 2.
        assertEquals("2", posted.events.get(0).getCouponsBean().getId());

        // Tapping row 3 moves the single selection: the star leaves row 1, and a second event
        // carries id 4.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Lets the click's work on the main looper finish before the rows are read again.
        ShopServer.waitFor(() -> true);
        assertEquals("满100减10 满500减50 手机专享券 电脑专享券*", rows());
        assertEquals("4", posted.events.get(1).getCouponsBean().getId());
        // Confirming the choice closes the picker.
        activity.findViewById(R.id.tv_sure).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noCouponClearsTheChoicePostsNullAndCloses() throws Exception {
        CouponListSelectActivity activity = start(ShopServer.login("13800000000", "123456"));
        ShopServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The no-coupon button should clear every coupon's select flag, checked through the
        // activity's private list field, then post an event with a null coupon and finish.
        activity.findViewById(R.id.tv_noUse).performClick();
        List<CouponSelectBean.DataBean.CouponsBean> coupons = ReflectionHelpers.getField(activity, "list");
        for (CouponSelectBean.DataBean.CouponsBean coupon : coupons) {
            assertFalse(coupon.isSelect());
        }
        // Index 1 is used because event 0 was the preselection made on load.
        assertNull(posted.events.get(1).getCouponsBean());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsOrLeavesNoRowAndABadTokenShowsTheServersMessage() throws Exception {
        CouponListSelectActivity activity = start(ShopServer.login("13800000000", "123456"));
        ShopServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.refresh_coupon);
        // setRefreshing(true) only shows the spinner and does not call the listener. The private
        // mListener is therefore called directly, as a pull gesture would.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // A finished reload both stops the spinner and posts a second event, so the test waits for
        // both before counting rows.
        ShopServer.waitFor(() -> !refresh.isRefreshing() && posted.events.size() == 2);
        // The reload replaces the rows rather than appending to them, so there are still four.
        assertEquals(4, list.getAdapter().getItemCount());
        // With the server silent, the next refresh fails: the activity shows the network-failure
        // toast and no row views remain.
        ShopServer.stopAnswering();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        ShopServer.waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getChildCount());

        // Restarts the server so the new activity reaches it. The server rejects the token, and
        // the activity toasts the server's own message.
        ShopServer.start();
        start("bad-token");
        ShopServer.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
