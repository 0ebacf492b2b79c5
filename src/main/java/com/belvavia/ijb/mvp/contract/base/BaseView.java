/*
 * Views receive their presenter via setPresenter and answer isActive.
 */
package com.belvavia.ijb.mvp.contract.base;

public interface BaseView<T> {
    void setPresenter(T present);

    boolean isActive();
}
