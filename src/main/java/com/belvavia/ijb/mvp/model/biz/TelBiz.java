/*
 * Full load and keyword search share one TelL load listener for results.
 */
package com.belvavia.ijb.mvp.model.biz;

import com.belvavia.ijb.mvp.model.listener.TelL;

public interface TelBiz {
    public void loadData(TelL.OnTelLoadListener onTelLoadListener);
    public void loadSearch(String key, TelL.OnTelLoadListener onTelLoadListener);
}
