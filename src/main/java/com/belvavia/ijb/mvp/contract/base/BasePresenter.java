/*
 * Start and finish pair that every Presenter contract here extends.
 */
package com.belvavia.ijb.mvp.contract.base;

public interface BasePresenter {

    void start();

    void finish();
}
