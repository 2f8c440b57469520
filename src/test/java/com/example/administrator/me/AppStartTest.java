/*
 * Checks a cold start through the launcher intent. It must land on MainActivity, whose home
 * fragment fills its goods list from the shop server and shows the expected heading and first
 * title. ShopServer.start runs before the test, and the test ends by passing the controller and
 * fragment to ShopServer.close.
 */
package com.example.administrator.me;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.me.activity.MainActivity;
import com.example.administrator.me.allsort_entity.GoodsItemEntity;
import com.example.administrator.me.fragment.Fragment_NewHomePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        ShopServer.start();
    }

    @Test
    public void launcherShowsHomePageTitleAndGoods() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher must be MainActivity, so building that class with this intent
        // matches a real start.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Activity activity = controller.get();
        // The home fragment is expected directly in android.R.id.content of the framework fragment
        // manager; the cast fails if any other fragment sits there.
        Fragment_NewHomePage home = (Fragment_NewHomePage) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // The list loads asynchronously, so nothing is asserted until the adapter holds at least
        // one row.
        ShopServer.waitFor(() -> home.recyclerItem.getAdapter().getItemCount() > 0);
        assertEquals("ME微光电", home.tvHead.getText().toString());
        // Row 0 is a GoodsItemEntity, not the home-page GoodsEntity type.
        assertEquals("智能手机 X1", ((GoodsItemEntity) ((BaseQuickAdapter) home.recyclerItem.getAdapter()).getItem(0)).getTitle());
        ShopServer.close(controller, home);
    }
}
