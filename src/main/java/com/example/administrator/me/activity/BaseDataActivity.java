/*
 * Gives screens that load server data one shared load path. A subclass supplies the address, the
 * form and the display step, then calls getData. getData builds a POST on a new thread and
 * enqueues it. The callback sends message 0 on failure, or message 1 with the body text, to a
 * Handler made when the activity is constructed. For an activity started by the system, that
 * construction happens on the main thread, so showData and the toasts run there. getForm and
 * getUrl, however, are called on the background thread.
 */
package com.example.administrator.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.me.R;
import com.example.administrator.me.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that loads server data: getData posts getForm() to getUrl() and hands a code 0 answer to
 * showData; a failure or the server's message is shown as a toast.
 */
public abstract class BaseDataActivity extends Activity {
    private OkHttpClient client = new OkHttpClient();
    /**
     * Access token for subclasses to send. It starts empty; subclasses overwrite it from their
     * intent, where a missing extra gives null.
     */
    protected String token = "";

    protected abstract String getUrl();

    protected abstract FormBody getForm();

    /**
     * Called only for a reply whose code is 0. A JSONException thrown here is caught and printed
     * by the handler, and the screen stays as it was.
     */
    protected abstract void showData(JSONObject result) throws JSONException;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 0 means the request failed in transport, and 1 carries the reply body; any
            // other value is ignored.
            switch (msg.what) {
                case 0:
                    ToastUtil.showToast_S(BaseDataActivity.this, "检查网络连接");
                    break;
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        // Example: {"code":0,...} goes to showData, while {"code":1,"message":"x"}
                        // shows x as a toast.
                        if (jsonObject.getInt("code") == 0) {
                            showData(jsonObject);
                        } else {
                            ToastUtil.showToast_S(BaseDataActivity.this, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, or that lacks code or message, ends here with
                        // only a stack trace.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // 标题和返回
    protected void initHead(String title) {
        ((TextView) findViewById(R.id.tv_head)).setText(title);
        // The back image closes the screen.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void getData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // getForm and getUrl are evaluated here, on the new thread, each time getData
                // runs, so they see the field values at that moment.
                Request request = new Request.Builder()
                        .post(getForm())
                        .url(getUrl()).build();
                // enqueue runs the call on OkHttp's own threads, so the started thread only builds
                // the request.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        // The body is read in full here on the callback thread, so the handler
                        // receives only a String.
                        message.obj = response.body().string();
                        handler.sendMessage(message);
                    }
                });
            }
        }.start();
    }
}
