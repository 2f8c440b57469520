package com.example.administrator.me.activity;

// The store: the search screen with no search word lists every goods.
public class StoreActivity extends SearchActivity {
}
