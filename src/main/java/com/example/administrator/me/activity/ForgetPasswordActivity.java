package com.example.administrator.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.me.R;
import com.example.administrator.me.utils.StringUtil;
import com.example.administrator.me.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// 忘记密码: sets a new password for "telnumber"
public class ForgetPasswordActivity extends Activity implements View.OnClickListener {
    private OkHttpClient client = new OkHttpClient();
    private String telnumber = "";
    private EditText et_Password;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.showToast_S(ForgetPasswordActivity.this, "检查网络连接");
                    break;
                case 1:
                    parseMsg((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        telnumber = getIntent().getStringExtra("telnumber");
        ((TextView) findViewById(R.id.tv_head)).setText("忘记密码");
        ((TextView) findViewById(R.id.tv_telnumber)).setText(telnumber);
        et_Password = (EditText) findViewById(R.id.et_Password);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_sure:
                String pwd = et_Password.getText().toString();
                if (pwd.equals("")) {
                    ToastUtil.showToast_S(this, "新密码不能为空");
                } else {
                    resetPassword(telnumber, pwd);
                }
                break;
        }
    }

    private void resetPassword(final String mobile, final String pwd) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                FormBody body = new FormBody.Builder()
                        .add("mobile", mobile)
                        .add("pwd", pwd)
                        .build();
                Request request = new Request.Builder()
                        .post(body)
                        .url(StringUtil.getForgetPassword()).build();
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = response.body().string();
                        handler.sendMessage(message);
                    }
                });
            }
        }.start();
    }

    // code 0: 密码已修改, 关闭页面; 否则显示服务器的消息
    private void parseMsg(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            ToastUtil.showToast_S(this, jsonObject.getString("message"));
            if (jsonObject.getInt("code") == 0) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
