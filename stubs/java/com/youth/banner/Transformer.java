// Stand-in for the page transformers of the com.youth.banner library: how a new page comes in.
package com.youth.banner;

import android.view.View;

public enum Transformer {
    /** The new page grows from three quarters of its size while it fades in. */
    DepthPage;

    void transformPage(View page) {
        page.setAlpha(0f);
        page.setScaleX(0.75f);
        page.setScaleY(0.75f);
        page.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();
    }
}
