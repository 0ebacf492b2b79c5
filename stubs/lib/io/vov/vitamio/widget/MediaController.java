// Stand-in for Vitamio's MediaController: the platform android.widget.MediaController.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {
    public MediaController(Context context) {
        super(context);
    }
}
