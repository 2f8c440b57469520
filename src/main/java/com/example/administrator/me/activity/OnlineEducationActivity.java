package com.example.administrator.me.activity;

// 在线教育 / 每新新闻: the web page screen, started with "title" and "url"
public class OnlineEducationActivity extends WebViewActivity {
}
