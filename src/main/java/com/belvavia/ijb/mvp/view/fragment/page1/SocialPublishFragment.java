/*
 * Lets the user write text and pick up to nine pictures for a post, acting as the view side of
 * SocialPublishContract. Tapping the add cell of the picture grid opens the image picker, and the
 * paths it returns are appended to the grid adapter. Tapping publish hands control to the
 * presenter through start(). The presenter can then read the text and paths through getContent()
 * and getImgPathes() and report back through the loading, message and goBack callbacks.
 * setPresenter must be called before publish is tapped or the fragment is destroyed, because
 * mPresenter is used without a null check in both places.
 */
package com.belvavia.ijb.mvp.view.fragment.page1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.adapter.gridadapter.other.NinePicturesAdapter;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.widget.MyGridView;
import com.belvavia.ijb.common.widget.flydialog.LoadingDialog;
import com.belvavia.ijb.common.widget.photopicker.ImageLoader;
import com.belvavia.ijb.common.widget.photopicker.ImgSelActivity;
import com.belvavia.ijb.common.widget.photopicker.ImgSelConfig;
import com.belvavia.ijb.mvp.contract.SocialPublishContract;

import java.util.List;

public class SocialPublishFragment extends BaseFragment implements SocialPublishContract.View {


    /**
     * Links the picker started in choosePhoto to the result handled in onActivityResult.
     */
    public static final int REQUEST_CODE = 120;
    private SocialPublishContract.Presenter mPresenter;
    private EditText mEditContent;
    private MyGridView mGridView;
    private NinePicturesAdapter mAdapter;
    private TextView mBtPublish;
    private LoadingDialog mLoadingDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_social_publish;
    }

    @Override
    protected void initView() {
        mGridView = (MyGridView) findViewById(R.id.grid_social_publish_img);
        mEditContent = (EditText) findViewById(R.id.edit_social_publish_content);
        // The adapter holds at most 9 pictures and calls back here when its add cell is tapped.
        mAdapter = new NinePicturesAdapter(getActivity(), 9, new NinePicturesAdapter.OnClickAddListener() {
            @Override
            public void onClickAdd(int position) {
                choosePhoto();
            }
        });
        mGridView.setAdapter(mAdapter);
        mBtPublish = (TextView) findViewById(R.id.bt_social_publish);
        mBtPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
    }

    /**
     * Builds a multi-select picker config that loads thumbnails through ImageLoaderUtils and
     * offers the camera. maxNum only allows the free slots: with 4 pictures already in the grid, 9
     * - 4 = 5 more may be picked.
     */
    private void choosePhoto() {
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                ImageLoaderUtils.displayImg(path, imageView);
            }
        };
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                .multiSelect(true)
                .btnBgColor(Color.TRANSPARENT)
                .titleBgColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .backResId(R.drawable.back)
                .title("图片")
                .needCamera(true)
                .maxNum(9 - mAdapter.getPhotoCount())
                .build();
        // Starting the picker from the fragment itself sends the result to this fragment's
        // onActivityResult, not only to the host activity's.
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, and so is a result that comes back
        // without an Intent.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data!=null) {
            // The picked paths come back under the "result" extra and are appended after the
            // pictures already in the grid.
            List<String> selectImages = data.getStringArrayListExtra("result");
            if (mAdapter != null) {
                mAdapter.addAll(selectImages);
            }
        }
    }

    @Override
    public void goBack() {
        // Reports RESULT_OK to whatever started the host activity, then closes the host activity.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog that cannot be cancelled, so the user cannot dismiss it
        // while the submission runs; hideLoading only closes the most recently created one.
        mLoadingDialog = new LoadingDialog(getActivity(),"正在提交数据... ");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg, PopOfInput type) {
        // The type argument is ignored, so every message is shown the same way through t().
        t(msg);
    }

    @Override
    public String getContent() {
        // The text is trimmed, so whitespace-only input comes back as an empty string.
        return mEditContent.getText().toString().trim();
    }

    @Override
    public List<String> getImgPathes() {
        // Returns the adapter's list of picked paths, in the order they were added.
        return mAdapter.getData();
    }

    @Override
    public void setPresenter(SocialPublishContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Lets the presenter check that the fragment is still attached before it touches the
        // views.
        return isAdded();
    }

    @Override
    public void onDestroy() {
        // The presenter is told to finish before the fragment's own teardown runs.
        mPresenter.finish();
        super.onDestroy();
    }

    public static SocialPublishFragment newInstance() {
        return new SocialPublishFragment();
    }
}
