/*
 * Publishes one bean of the given type. start shows a loading state, takes the bean and an image
 * path from the view, and hands both to a BaseBeanBiz built for the class. On success it posts a
 * plain string event on the default EventBus and closes the screen. On failure it shows the
 * returned message and PopOfInput value. Results that arrive after finish are ignored.
 */
package com.belvavia.ijb.mvp.presenter;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.BaseBeanPublishContract;
import com.belvavia.ijb.mvp.model.bean.BaseBean;
import com.belvavia.ijb.mvp.model.biz.BaseBeanBiz;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;

import org.greenrobot.eventbus.EventBus;

public class BaseBeanPublishPresenter<T extends BaseBean> implements BaseBeanPublishContract.Presenter {

    private BaseBeanPublishContract.View mBaseBeanPublishView;
    private Class<T> mClazz;

    public BaseBeanPublishPresenter(BaseBeanPublishContract.View publishView, Class<T> clazz) {
        mBaseBeanPublishView = publishView;
        mClazz = clazz;

        mBaseBeanPublishView.setPresenter(this);
    }

    @Override
    public void start() {
        // Each call to start sends a new publish request.
        publish();
    }

    @Override
    public void finish() {
        mBaseBeanPublishView = null;
    }

    private void publish() {
        mBaseBeanPublishView.showLoading();
        // The view returns the bean without a type, so it is cast to the presenter's type
        // parameter.
        T t = (T) mBaseBeanPublishView.getBean();
        BaseBeanBiz<T> biz = new BaseBeanBiz<>(mClazz);
        biz.publish(t, mBaseBeanPublishView.getImgPath(), new BaseBeanL.OnBaseBeanPublishListener() {
            @Override
            public void onSuccess() {
                if (mBaseBeanPublishView != null && mBaseBeanPublishView.isActive()) {
                    mBaseBeanPublishView.hideLoading();
                    // Subscribers to String events on the default bus receive this exact text. It
                    // is posted before goBack is called.
                    EventBus.getDefault().post("base_bean_publish_success");
                    mBaseBeanPublishView.goBack();
                }
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                if (mBaseBeanPublishView != null && mBaseBeanPublishView.isActive()) {
                    mBaseBeanPublishView.hideLoading();
                    mBaseBeanPublishView.showMessage(msg, type);
                }
            }
        });
    }
}
