package com.example.administrator.me.activity;

// Online education and news: the web page screen, started with "title" and "url".
public class OnlineEducationActivity extends WebViewActivity {
}
