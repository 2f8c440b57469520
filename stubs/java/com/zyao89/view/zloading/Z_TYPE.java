// Stand-in for Z_TYPE of the com.zyao89.view.zloading library: the loading animation's kind.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    /** A spinner turning round. */
    LEAF_ROTATE
}
