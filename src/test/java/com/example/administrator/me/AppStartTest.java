package com.example.administrator.me;

import android.app.Activity;
import android.content.Intent;

import com.example.administrator.me.activity.MainActivity;
import com.example.administrator.me.allsort_entity.GoodsItemEntity;
import com.example.administrator.me.fragment.Fragment_NewHomePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Fragment_NewHomePage home = (Fragment_NewHomePage) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ShopServer.waitFor(() -> home.recyclerItem.getAdapter().getItemCount() > 0);
        assertEquals("ME微光电", home.tvHead.getText().toString());
        assertEquals("智能手机 X1", ((GoodsItemEntity) ((com.chad.library.adapter.base.BaseQuickAdapter) home.recyclerItem.getAdapter()).getItem(0)).getTitle());
    }
}
