/*
 * Shows the notice_list_activity layout; it has no logic or data loading of its own.
 */
package com.example.administrator.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.administrator.me.R;

public class NoticeListActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_list_activity);
    }
}
