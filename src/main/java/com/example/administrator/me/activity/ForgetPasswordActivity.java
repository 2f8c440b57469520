/*
 * Sets a new password for the phone number passed in the "telnumber" extra. The number is shown on
 * screen, and the button checks the password field before calling getData. getForm then posts the
 * number and the typed password to the forgotten-password address. On a code 0 reply the server's
 * message is shown and the screen closes.
 */
package com.example.administrator.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.me.R;
import com.example.administrator.me.utils.StringUtil;
import com.example.administrator.me.utils.ToastUtil;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

// Forgotten password: sets a new password for "telnumber".
public class ForgetPasswordActivity extends BaseDataActivity {
    private String telnumber = "";
    private EditText et_Password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initHead("忘记密码");
        // Stored before the button can be tapped, so getForm always sends the number this screen
        // was started with.
        telnumber = getIntent().getStringExtra("telnumber");
        ((TextView) findViewById(R.id.tv_telnumber)).setText(telnumber);
        et_Password = (EditText) findViewById(R.id.et_Password);
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fully empty field is refused; text made only of spaces passes and is sent
                // as typed.
                if (et_Password.getText().toString().equals("")) {
                    ToastUtil.showToast_S(ForgetPasswordActivity.this, "新密码不能为空");
                } else {
                    getData();
                }
            }
        });
    }

    @Override
    protected String getUrl() {
        return StringUtil.getForgetPassword();
    }

    @Override
    protected FormBody getForm() {
        // The password is read when the form is built on getData's thread, so it is the text in
        // the field just after the tap.
        return new FormBody.Builder()
                .add("mobile", telnumber)
                .add("pwd", et_Password.getText().toString())
                .build();
    }

    // 密码已修改: 关闭页面
    @Override
    protected void showData(JSONObject result) throws JSONException {
        // The toast is shown before finish, so the server's message stays visible after the screen
        // has closed.
        ToastUtil.showToast_S(this, result.getString("message"));
        finish();
    }
}
