/*
 * Contract for forwarding a key code and its KeyEvent to a fragment.
 */
package com.belvavia.ijb.common.util;

import android.view.KeyEvent;

public interface FragmentKeyDown {

    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
