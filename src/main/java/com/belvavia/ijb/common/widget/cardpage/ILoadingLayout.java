package com.belvavia.ijb.common.widget.cardpage;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Labels and images shown by a pull-to-refresh loading header.
 */
public interface ILoadingLayout
{
    /**
     * Set the drawable used in the loading layout.
     *
     * @param drawable - Drawable to display
     */
    public void setLoadingDrawable(Drawable drawable);

    /**
     * Change the label text for when the user can "Pull to Refresh".
     *
     * @param pullLabel - CharSequence to display
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * Change the label text for when the user has released and "Release to Refresh".
     *
     * @param releaseLabel - CharSequence to display
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Change the label text for when the Layout is refreshing.
     *
     * @param refreshingLabel - CharSequence to display
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Sets the text that tells when the content was last refreshed.
     */
    public void setLastUpdatedLabel(CharSequence label);

    /**
     * Sets the typeface used for the label text.
     */
    public void setTextTypeface(Typeface tf);
}
