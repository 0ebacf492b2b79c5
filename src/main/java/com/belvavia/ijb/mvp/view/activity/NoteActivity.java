/*
 * Activity that only passes onCreate through to BaseActivity and sets no layout itself. It
 * implements SwipeBackable and Statusable without adding members.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.os.Bundle;

import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.app.Statusable;
import com.belvavia.ijb.common.app.SwipeBackable;

public class NoteActivity extends BaseActivity implements SwipeBackable, Statusable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
