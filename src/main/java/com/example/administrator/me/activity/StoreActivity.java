package com.example.administrator.me.activity;

// 商城: the search screen with no search word lists every goods
public class StoreActivity extends SearchActivity {
}
