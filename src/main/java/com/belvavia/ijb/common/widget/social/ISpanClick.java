/*
 * Receives the index of a tapped clickable span.
 */
package com.belvavia.ijb.common.widget.social;

public interface ISpanClick {
    public void onClick(int position);
}
