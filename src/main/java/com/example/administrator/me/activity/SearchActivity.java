/*
 * Hosts Fragment_AllSort in fl_content and passes it every intent extra as its arguments, so the
 * "search" value set by openSearchActivity reaches the fragment. The back image is the only
 * control this activity wires and just finishes it.
 */
package com.example.administrator.me.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.example.administrator.me.R;
import com.example.administrator.me.fragment.Fragment_AllSort;

public class SearchActivity extends Activity implements View.OnClickListener {
    public ImageView imgBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        // The fragment is added in every onCreate; replace swaps out whatever fl_content holds.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // 构建Fragment
        Fragment_AllSort fragment = new Fragment_AllSort();
        // 通过Bundle进行数据传递
        fragment.setArguments(getIntent().getExtras());
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }

    /**
     * cate is stored under "search", which the fragment receives through the extras copied into
     * its arguments.
     */
    public static void openSearchActivity(Context context, String cate) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("search",cate);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // img_back is the only view registered with this listener.
            case R.id.img_back:
                finish();
                break;
        }
    }
}
