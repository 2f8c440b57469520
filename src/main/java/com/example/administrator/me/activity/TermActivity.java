/*
 * Shows a terms page bundled as the asset index.html in a WebView. The back icon closes the
 * screen. getFromAssets reads the file into a string, and onCreate hands it to the WebView with no
 * base URL.
 */
package com.example.administrator.me.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.administrator.me.R;
import com.githang.statusbar.StatusBarCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TermActivity extends Activity {
	private WebView webView;
	private ImageView ivBack;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term);
		StatusBarCompat.setStatusBarColor(this, Color.WHITE);
		webView = (WebView) findViewById(R.id.webview);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String data = getFromAssets("index.html");
		// A null base URL means relative links or resources in the page have nothing to resolve
		// against.
		webView.loadDataWithBaseURL(null,data,"text/html", "utf-8",null);
	}


	public String getFromAssets(String fileName){

		// Stays empty if the asset cannot be opened, so the WebView then gets an empty page.
		String Result="";
		BufferedReader bf = null;
		InputStreamReader isr = null;

		try {

			isr = new InputStreamReader(getResources().getAssets().open(fileName));
			bf = new BufferedReader(isr);

			String line="";
			while((line=bf.readLine())!=null){
				// readLine drops line breaks; they are put back so the page keeps its lines.
				Result+=line+"\n";
			}
		} catch (Exception e) {

			// A read error keeps the lines read so far, and they are still returned below.
			e.printStackTrace();
		}
		// The readers are closed after the try so they are also closed when reading failed
		// partway.
		try {
			if (isr != null) {
				isr.close();
			}
			if (bf != null) {
				bf.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Result;
	}
}
