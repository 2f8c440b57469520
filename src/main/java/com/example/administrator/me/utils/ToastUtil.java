/*
 * Shows a short toast. As with any Toast, the call needs a thread with a Looper, normally the main
 * thread.
 */
package com.example.administrator.me.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    // 短时间显示
    public static void showToast_S(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
