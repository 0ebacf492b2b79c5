/*
 * Publishes one post from a compose view, and start runs the whole flow at once. It checks that
 * the entered text is not empty, shows a loading state, and sends a new Social built from the
 * signed-in user's id, the text and the current time, together with the chosen image paths. The
 * reply hides the loading state and then either closes the screen or shows the error, but only
 * while the view is still set and active.
 */
package com.belvavia.ijb.mvp.presenter;

import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.mvp.contract.SocialPublishContract;
import com.belvavia.ijb.mvp.model.bean.Social;
import com.belvavia.ijb.mvp.model.biz.SocialBiz;
import com.belvavia.ijb.mvp.model.bizimpl.SocialBizImpl;
import com.belvavia.ijb.mvp.model.listener.SocialL;

import java.util.Date;
import java.util.List;

public class SocialPublishPresenter implements SocialPublishContract.Presenter{

    private SocialPublishContract.View mSocialPublishView;

    public SocialPublishPresenter(SocialPublishContract.View socialPublishView) {
        this.mSocialPublishView = socialPublishView;
        this.mSocialPublishView.setPresenter(this);
    }

    @Override
    public void start() {
        publish();
    }

    @Override
    public void finish() {
        this.mSocialPublishView = null;
    }

    private void publish(){
        if(isReadyCommit()){
            mSocialPublishView.showLoading();

            // The text is read again here, after isReadyCommit read it for its check.
            String content = mSocialPublishView.getContent();
            List<String> imgPathes = mSocialPublishView.getImgPathes();

            SocialBiz socialBiz = SocialBizImpl.getInstance();
            // App must hold a current user, and the post time is taken on this device when
            // publishing starts.
            Social social = new Social(App.getInstance().getUser().getId(), content, new Date());
            socialBiz.publish(social, imgPathes, new SocialL.OnSocialPublishListener() {
                @Override
                public void onSuccess() {
                    if(mSocialPublishView != null && mSocialPublishView.isActive()){
                        mSocialPublishView.hideLoading();
                        mSocialPublishView.goBack();
                    }
                }

                @Override
                public void onFailed(String msg, PopOfInput type) {
                    if(mSocialPublishView != null && mSocialPublishView.isActive()){
                        mSocialPublishView.hideLoading();
                        mSocialPublishView.showMessage(msg, type);
                    }
                }
            });
        }
    }
    /**
     * Returns true for text that S.isEmpty does not flag; otherwise it shows a fixed message and
     * returns false, so publish does nothing more.
     */
    private boolean isReadyCommit(){
        String content = mSocialPublishView.getContent();
        boolean flag = false;
        if (!S.isEmpty(content)) {
            flag = true;
        }else {
            mSocialPublishView.showMessage("内容不能为空", PopOfInput.DEFAULT);
        }
        return flag;
    }

}
