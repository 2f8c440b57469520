/*
 * Login screen: reads mobile number and password, posts them to the login endpoint and stores the
 * returned access_token. onCreate themes the screen by the saved currentMall value, where "A" or
 * no saved value picks one set of images and colours and any other value the second. Each tap
 * rereads both fields; the login button validates them and sends the form on a background thread,
 * and the OkHttp callback hands the result to the main-thread handler for parseMsg. On success the
 * token is saved through SpUtils, a RefreshEvent is posted and the screen closes.
 */
package com.example.administrator.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.me.R;
import com.example.administrator.me.event.RefreshEvent;
import com.example.administrator.me.utils.SpUtils;
import com.example.administrator.me.utils.StringUtil;
import com.example.administrator.me.utils.ToastUtil;
import com.githang.statusbar.StatusBarCompat;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the close icon, login button, forgot-password link and terms link, switching
 * on view id.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private Context context = this;
    private OkHttpClient client = new OkHttpClient();
    private String userName_str = "";
    private String psd_str = "";
    private StringUtil stringUtil = new StringUtil();
    private ImageView img_close;
    private EditText et_UserName;
    private EditText et_Password;
    private Button btn_login;
    private TextView tv_forgetPassword;
    private TextView tvTerm;
    private ImageView img_login_icon;

    /**
     * what 0 reports a network failure; what 1 carries the response body string in obj for
     * parseMsg.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.showToast_S(context,"检查网络连接");
                    break;
                case 1:
                    String result = (String) msg.obj;
                    parseMsg(result);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        initView();
    }

    private void initView() {
        img_close = (ImageView) findViewById(R.id.img_close);
        img_login_icon = (ImageView) findViewById(R.id.img_login_icon);
        et_UserName = (EditText) findViewById(R.id.et_UserName);
        et_Password = (EditText) findViewById(R.id.et_Password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tvTerm = (TextView) findViewById(R.id.tvTerm);
        tv_forgetPassword = (TextView) findViewById(R.id.tv_forget_password);

        // Defaults to "A" when nothing is stored, so a first run gets the first theme.
        String currentMall = (String) SpUtils.get(context, "currentMall", "A");
        if (currentMall.equals("A")) {
            img_login_icon.setImageResource(R.drawable.register_wgd);
            img_close.setImageResource(R.drawable.register_close);
            tv_forgetPassword.setTextColor(Color.parseColor("#999999"));
            btn_login.setBackgroundResource(R.drawable.bg_btn_register);
        } else {
            img_login_icon.setImageResource(R.drawable.login_logo);
            img_close.setImageResource(R.drawable.register_close2);
            tv_forgetPassword.setTextColor(Color.parseColor("#408fb5"));
            btn_login.setBackgroundResource(R.drawable.bg_btn_register2);
        }

        img_close.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forgetPassword.setOnClickListener(this);
        tvTerm.setOnClickListener(this);
    }

    /**
     * Checks mobile before password, so at most one error toast shows per attempt.
     */
    public void login(final String mobile, final String pwd) {
        if (mobile.equals("") || mobile == null) {
            ToastUtil.showToast_S(this, "用户名不能为空");
        } else if (pwd.equals("") || pwd == null) {
            ToastUtil.showToast_S(this, "密码不能为空");
        } else {
            // The form is built off the main thread; the outcome returns via handler.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    final FormBody body = new FormBody.Builder()
                            .add("mobile", mobile)
                            .add("pwd", pwd)
                            .build();
                    Request request = new Request.Builder()
                            .post(body)
                            .url(stringUtil.getLogin_tel()).build();
                    // The callback runs on an OkHttp worker thread, which is why results are
                    // forwarded rather than shown here.
                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = response.body().string();
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.obj = result;
                            handler.sendMessage(message);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Fields are read on every click so the forgot-password branch also sees the current mobile
     * number.
     */
    @Override
    public void onClick(View view) {
        userName_str = et_UserName.getText().toString();
        psd_str = et_Password.getText().toString();
        switch (view.getId()) {
            case R.id.btn_login:
                login(userName_str, psd_str);
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_forget_password:
                // The forgot-password screen needs a phone number, so an empty field stops here
                // with a prompt.
                if (userName_str.equals("") || userName_str == null) {
                    ToastUtil.showToast_S(this, "请先输入手机号");
                    return;
                } else {
                    Intent intent = new Intent(this, ForgetPasswordActivity.class);
                    intent.putExtra("telnumber", userName_str);
                    startActivity(intent);
                    // Login closes after handing off, so returning from the forgot-password screen
                    // does not come back here.
                    finish();
                }
                break;
            case R.id.tvTerm:
                go2Term();
                break;
        }

    }

    private void go2Term() {
        Intent intent = new Intent(this, TermActivity.class);
        startActivity(intent);
    }

    /**
     * Expects JSON with code and message; data.access_token is read only when code is 0.
     */
    private void parseMsg(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            String message = jsonObject.getString("message");
            if (code == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                String access_token = data.getString("access_token");
                ToastUtil.showToast_S(context, message);
                // Saved under "access_token" through SpUtils; this screen shows no other place
                // that reads it.
                SpUtils.put(context,"access_token",access_token);
                // RefreshEvent goes out after the token is stored, so subscribers that reload can
                // use it.
                EventBus.getDefault().post(new RefreshEvent());
                finish();
            } else {
                // Failure shows the server's message and keeps the screen open for another try.
                ToastUtil.showToast_S(context,message);
            }
        } catch (JSONException e) {
            // Unparseable responses are only logged; the user sees no message.
            e.printStackTrace();
        }
    }

}
