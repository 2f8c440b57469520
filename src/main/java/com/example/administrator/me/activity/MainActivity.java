/*
 * Puts the home page fragment into the content area. A granted result for permission request code
 * 1 becomes a DownLoadEvent posted on the default EventBus, where subscribers can start the
 * download.
 */
package com.example.administrator.me.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.example.administrator.me.event.DownLoadEvent;
import com.example.administrator.me.fragment.Fragment_NewHomePage;

import org.greenrobot.eventbus.EventBus;

// The launcher: shows the home page.
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the earlier fragment itself, so replacing
        // again here would build a second home page.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment_NewHomePage()).commit();
        }
    }

    // 读写权限已允许: 开始下载apk
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A cancelled request gives an empty array and posts
        // nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new DownLoadEvent());
        }
    }
}
