/*
 * Handles a tap on a user name span by showing a short toast of the name and user id through the
 * application context; the position argument is ignored.
 */
package com.belvavia.ijb.common.widget.social;

import android.text.SpannableString;
import android.widget.Toast;

import com.belvavia.ijb.common.app.App;

public class NameClickListener implements ISpanClick {

    private SpannableString userName;
    private String userId;

    public NameClickListener(SpannableString userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }

    @Override
    public void onClick(int position) {
        Toast.makeText(App.getInstance().getApplicationContext(), userName + " &id = " + userId, Toast.LENGTH_SHORT).show();
    }

}
