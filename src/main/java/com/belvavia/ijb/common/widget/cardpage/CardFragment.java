/*
 * Shows one card (title, digest, bold author name and a cover image) built from a More passed in
 * through the fragment arguments, and offers two dialogs from it. getInstance puts the card into
 * the arguments; initData reads it back, and initViews binds the views and wires the listeners.
 * Tapping the show/hide text opens a one-button dialog with the full digest. Tapping the share
 * icon runs show(), which opens a bottom share sheet whose four buttons go to onClick; that starts
 * WXEntryActivity with a bundle and then closes the sheet through the shared dialog field.
 */
package com.belvavia.ijb.common.widget.cardpage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.AppUtils;
import com.belvavia.ijb.common.widget.flydialog.MaterialDialog;
import com.belvavia.ijb.common.widget.flydialog.OnBtnClickL;
import com.belvavia.ijb.mvp.model.bean.More;
import com.belvavia.ijb.wxapi.WXEntryActivity;

/**
 * The fragment is its own click listener for the four share-sheet buttons that show() wires up.
 */
public class CardFragment extends AbsBaseFragment implements View.OnClickListener{

    protected RelativeLayout mCardLayout;
    protected ImageView mCoverImageView;
    protected ImageView mBottomEdgeImageView;
    protected TextView mTitleText;
    protected TextView mDigestText;
    protected TextView mAuthorText;
    protected TextView mShowHideText;
    protected ImageView C_Share;
    /**
     * The card being shown, read from the "card" argument in initData; every view binding and
     * share payload reads it.
     */
    protected More mCard;
    private TextView wx;
    private TextView wxcircle;
    private TextView qq;
    private TextView qzone;
    /**
     * Share sheet created by show() and dismissed by onClick; it stays null until show() has run
     * once.
     */
    private Dialog dialog;
    private View inflate;

    /**
     * Use this factory rather than the constructor, since initData expects the "card" parcelable
     * under this exact key.
     */
    public static CardFragment getInstance(More card) {
        CardFragment cardFragment = new CardFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("card", card);
        cardFragment.setArguments(bundle);
        return cardFragment;
    }

    /**
     * Sizes the cover to a 320 by 180 proportion of the width left after the left and right card
     * margins, then loads the first image URL into it.
     */
    protected void initAndDisplayCoverImage() {

        int nScreenWidth = AppUtils.getScreenDisplayMetrics(getActivity()).widthPixels;
        // With a 1080 px wide screen and a 40 px margin, the ratio is (1080 - 80) / 320.0 = 3.125;
        // dividing by a float literal keeps the fraction.
        float ratio = (nScreenWidth - getResources().getDimensionPixelSize(R.dimen.card_margin) * 2) / 320.0f;
        // Continuing the example, 180 * 3.125 = 562.5, which the int cast truncates to 562 px.
        int imageViewHeight = (int)(180 * ratio);

        ViewGroup.LayoutParams lp = mCoverImageView.getLayoutParams();
        // The existing LayoutParams object is changed in place without a setLayoutParams call;
        // this runs inside initViews, before the inflated view is returned.
        lp.height = imageViewHeight;

        // Requires getImgUrls() to hold at least one entry, because only index 0 is read.
        ImageLoaderUtils.displayImg(mCard.getImgUrls().get(0), mCoverImageView, R.drawable.drawable_img_default);
    }

    @Override
    protected void initData() {
        // mCard must be set before initViews runs, because initViews reads it right away to fill
        // the texts.
        mCard = getArguments().getParcelable("card");
    }

    @Override
    protected void initActions(View view) {

    }

    @Override
    public void onDestroy() {
       mCoverImageView.setImageBitmap(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        mCoverImageView.setImageBitmap(null);
        super.onDestroyView();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(
                R.layout.fragment_card, container, false);
        mCardLayout = (RelativeLayout)view.findViewById(R.id.box_card);
        mBottomEdgeImageView = (ImageView)view.findViewById(R.id.image_bottom_edge);
        mCoverImageView = (ImageView)view.findViewById(R.id.image_cover);
        mTitleText = (TextView)view.findViewById(R.id.text_title);
        mDigestText = (TextView)view.findViewById(R.id.text_digest);
        mAuthorText = (TextView)view.findViewById(R.id.text_author);
        mShowHideText = (TextView)view.findViewById(R.id.text_show_hide);
        C_Share = (ImageView) view.findViewById(R.id.um_share);
        mTitleText.setText(mCard.getTitle());
        mDigestText.setText(mCard.getDigest());
        // The author name is wrapped in a bold tag and parsed as HTML, so any markup inside the
        // name is also interpreted.
        mAuthorText.setText(Html.fromHtml("<B>" + mCard.getAuthorName() + "</B>"));

        mShowHideText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showNoticeDialog();
            }
        });

        C_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show();
            }
        });

        initAndDisplayCoverImage();
        return view;
    }

    /**
     * The local dialog hides the share-sheet field of the same name; the button listener is
     * attached after show() and just dismisses this dialog.
     */
    private void showNoticeDialog() {
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.btnNum(1)
        .title("全文查看")
           .content(mCard.getDigest())
           .btnText("确定")
           .show();
        dialog.setOnBtnClickL(
             new OnBtnClickL(){
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }

            }
     );
    }

    /**
     * Builds a new bottom-anchored sheet on each call and stores it in the dialog field, which
     * onClick later dismisses.
     */
    public void show(){
        dialog = new Dialog(this.getContext(),R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this.getContext()).inflate(R.layout.share_layout, null);
        wx = (TextView) inflate.findViewById(R.id.sharetowx);
        wxcircle = (TextView) inflate.findViewById(R.id.sharetowxcircle);
        qq = (TextView) inflate.findViewById(R.id.sharetoqq);
        qzone = (TextView) inflate.findViewById(R.id.sharetoqzone);
        wx.setOnClickListener(this);
        wxcircle.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y sets how far the sheet sits above the bottom edge, in pixels.
        lp.y = 20;
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();
        // Sets the sheet width to the full width of the default display.
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Every case sends the same payload (is_video false, and content made of title, a newline,
     * then digest) and differs only in its state value. The sheet is dismissed after the switch,
     * so show() must have run before any click arrives.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sharetowx:
                Intent wx = new Intent( this.getContext(),WXEntryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("state",12);
                bundle.putBoolean("is_video",false);
                bundle.putString("content",mCard.getTitle() +"\n" + mCard.getDigest());
                wx.putExtras(bundle);
                this.getContext().startActivity(wx);
                break;
            case R.id.sharetowxcircle:
                Intent wxcircle = new Intent( this.getContext(),WXEntryActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("state",11);
                bundle1.putBoolean("is_video",false);
                bundle1.putString("content",mCard.getTitle() +"\n" + mCard.getDigest());
                wxcircle.putExtras(bundle1);
                this.getContext().startActivity(wxcircle);
                break;
            case R.id.sharetoqq:
                Intent qq = new Intent( this.getContext(),WXEntryActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("state",13);
                bundle2.putBoolean("is_video",false);
                bundle2.putString("content",mCard.getTitle() +"\n" + mCard.getDigest());
                qq.putExtras(bundle2);
                this.getContext().startActivity(qq);
                break;
            case R.id.sharetoqzone:
                Intent qzone = new Intent( this.getContext(),WXEntryActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putInt("state",14);
                bundle3.putBoolean("is_video",false);
                bundle3.putString("content",mCard.getTitle() +"\n" + mCard.getDigest());
                qzone.putExtras(bundle3);
                this.getContext().startActivity(qzone);
                break;
        }
        dialog.dismiss();
    }
}
