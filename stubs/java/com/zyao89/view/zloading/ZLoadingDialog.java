// Stand-in for ZLoadingDialog of the com.zyao89.view.zloading library, which no registry here
// serves: a dialog with a spinner in the loading colour and the hint, shown until dismissed.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Context context;
    private Dialog dialog;
    private Z_TYPE type = Z_TYPE.LEAF_ROTATE;
    private int loadingColor = Color.WHITE;
    private String hintText = "";
    private float hintTextSize = 14;
    private int hintTextColor = Color.WHITE;
    private int backgroundColor = Color.parseColor("#CC111111");
    private boolean canceledOnTouchOutside = true;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        this.type = type;
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        this.loadingColor = color;
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        this.hintText = text;
        return this;
    }

    public ZLoadingDialog setHintTextSize(float size) {
        this.hintTextSize = size;
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        this.hintTextColor = color;
        return this;
    }

    /** The platform spinner keeps its own speed. */
    public ZLoadingDialog setDurationTime(double percent) {
        // The argument is ignored, while the library scales its animation's duration by it.
        return this;
    }

    public ZLoadingDialog setDialogBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public Dialog show() {
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(40, 40, 40, 40);
            layout.setBackgroundColor(backgroundColor);
            ProgressBar spinner = new ProgressBar(context);
            spinner.setIndeterminateTintList(ColorStateList.valueOf(loadingColor));
            // The chosen type only becomes the spinner's content description, whereas the library
            // draws a different animation for each type instead of the platform spinner.
            spinner.setContentDescription(type.name());
            layout.addView(spinner);
            TextView hint = new TextView(context);
            hint.setText(hintText);
            hint.setTextSize(hintTextSize);
            hint.setTextColor(hintTextColor);
            layout.addView(hint);
            dialog = new Dialog(context);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        dialog.show();
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
