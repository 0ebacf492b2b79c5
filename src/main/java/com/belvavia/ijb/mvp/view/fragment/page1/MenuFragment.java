/*
 * Shows a menu header that switches between a logged-out prompt and the signed-in user's avatar,
 * name, gender icon and registration number. initView binds the views from mRootView and wires two
 * taps: the login text opens UserLoginActivity and the avatar opens UserInfoActivity. onResume
 * reads the current user from App each time the fragment resumes, so the header is rebuilt when
 * the fragment comes back from those screens. A null user shows the logged-out layout and hides
 * the logged-in one.
 */
package com.belvavia.ijb.mvp.view.fragment.page1;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.widget.CircleImageView;
import com.belvavia.ijb.mvp.view.activity.UserInfoActivity;
import com.belvavia.ijb.mvp.view.activity.UserLoginActivity;

public class MenuFragment extends BaseFragment {

    // 定义需要的组件
    private TextView mBtGoLogin ;
    private RelativeLayout mLayoutUnLogin;//未登录
    private LinearLayout mLayoutLogined;//已登录
    private CircleImageView mCircleImageHead;//头像
    private ImageView mImgGender;//性别
    private TextView mTxtUsername;//用户名
    private TextView mTxtRegisterInfo;//注册信息

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void initView() {

        mBtGoLogin = (TextView) mRootView.findViewById(R.id.txt_go_login);

        mLayoutUnLogin = (RelativeLayout) mRootView.findViewById(R.id.layout_unLogin);
        mLayoutLogined = (LinearLayout) mRootView.findViewById(R.id.layout_Logined);
        mCircleImageHead = (CircleImageView) mRootView.findViewById(R.id.circleimg_head);
        mTxtRegisterInfo = (TextView) mRootView.findViewById(R.id.txt_register_info);
        mTxtUsername = (TextView) mRootView.findViewById(R.id.txt_username);
        mImgGender = (ImageView) mRootView.findViewById(R.id.img_gender);

        mBtGoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The login screen does not change this header directly; the header is redrawn
                // from App's user in onResume when this fragment resumes.
                startActivity(new Intent(getActivity(),UserLoginActivity.class));
            }
        });

        mCircleImageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        L.d("Menu Fragment ： onResume ...");

        // User data is read again on every resume rather than once in initView, so a login or
        // profile change made elsewhere shows up here.
        if(App.getInstance().getUser() != null){
            mLayoutUnLogin.setVisibility(View.GONE);
            mLayoutLogined.setVisibility(View.VISIBLE);
            // The displayed number is the user id plus 2000. For example, id 15 shows 您是第2015位用户.
            int num = App.getInstance().getUser().getId()+2000;
            mTxtRegisterInfo.setText("您是第"+num+"位用户");

            // Without a head URL the image view shows the default avatar.
            if(!TextUtils.isEmpty(App.getInstance().getUser().getHeadUrl())){
                ImageLoaderUtils.displayImgToCircleImageView(App.getInstance().getUser().getHeadUrl(),mCircleImageHead,R.drawable.default_useravatar);
            }else{
                mCircleImageHead.setImageResource(R.drawable.default_useravatar);
            }

            // An empty or null username sets empty text, so a name drawn on an earlier resume does
            // not stay on screen.
            if(!TextUtils.isEmpty(App.getInstance().getUser().getUsername())){
                mTxtUsername.setText(App.getInstance().getUser().getUsername());
            }else{
                mTxtUsername.setText("");
            }

            // Gender 0 hides the icon; 1 shows male and any other non-zero value shows female.
            if(App.getInstance().getUser().getGender() != 0){
                mImgGender.setVisibility(View.VISIBLE);
                mImgGender.setImageResource(
                        App.getInstance().getUser().getGender()==1?R.drawable.ic_male : R.drawable.ic_female);
            }else{
                mImgGender.setVisibility(View.GONE);
            }

        }else{
            // 用户没有登录，就显示没有登录的界面
            mLayoutUnLogin.setVisibility(View.VISIBLE);
            // The two layouts are always set to opposite visibility, so exactly one of them shows.
            mLayoutLogined.setVisibility(View.GONE);
        }
    }

}
