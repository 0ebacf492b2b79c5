/*
 * Sets out a publish screen whose View supplies text content and image paths, shows loading and
 * messages, and can navigate back. Its Presenter adds nothing to start and finish.
 */
package com.belvavia.ijb.mvp.contract;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.base.BaseView;

import java.util.List;

public interface SocialPublishContract {

    interface View extends BaseView<Presenter> {

        void showLoading();

        void hideLoading();

        void showMessage(String message, PopOfInput popOfInput);

        List<String> getImgPathes();

        String getContent();

        void goBack();

    }

    interface Presenter extends com.belvavia.ijb.mvp.contract.base.BasePresenter {
    }

}
