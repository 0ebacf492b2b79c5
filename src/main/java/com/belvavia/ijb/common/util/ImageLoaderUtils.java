package com.belvavia.ijb.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.belvavia.ijb.R;
import com.belvavia.ijb.common.widget.CircleImageView;

public class ImageLoaderUtils {

    /**
     * 展示图片
     *
     * @param imgUrl
     * @param container
     */
    public static void displayImg(String imgUrl, ImageView container) {

        // The shared default drawable appears on error, but nothing is shown while loading because
        // no placeholder is set.
        Glide.with(container.getContext())
                .load(imgUrl)
                .centerCrop()
                .crossFade()
                .error(R.drawable.drawable_img_default)
                .into(container);
    }

    /**
     * 显示本地图片
     *
     * @param resId
     * @param container
     */
    public static void displayImg(int resId, ImageView container) {

        // Same settings as the URL version, but it loads a drawable resource id.
        Glide.with(container.getContext())
                .load(resId)
                .centerCrop()
                .crossFade()
                .error(R.drawable.drawable_img_default)
                .into(container);
    }

    /**
     * 展示图片，自定义默认图
     *
     * @param imgUrl
     * @param container
     * @param defaultImgId
     */
    public static void displayImg(String imgUrl, ImageView container, int defaultImgId) {

        // The caller's drawable serves as both the loading placeholder and the error image.
        Glide.with(container.getContext())
                .load(imgUrl)
                .centerCrop()
                .crossFade()
                .placeholder(defaultImgId)
                .error(defaultImgId)
                .into(container);
    }

    /**
     * 展示图片，自定义默认图
     *
     * @param imgUrl
     * @param container
     * @param defaultImgId
     */
    public static void displayMyImg(String imgUrl, ImageView container, int defaultImgId) {
        // fitCenter keeps the whole image visible inside the view, whereas centerCrop fills the
        // view and trims the overflow.
        Glide.with(container.getContext())
                .load(imgUrl)
                .fitCenter()
                .crossFade()
                .placeholder(defaultImgId)
                .error(defaultImgId)
                .into(container);
    }

    /**
     * 展示图片，自定义默认图
     *
     * @param imgUrl
     * @param container
     * @param defaultImgId
     */
    public static void displayMyImg(Context context,String imgUrl, GlideDrawableImageViewTarget container, int defaultImgId) {
        // The Context is passed in explicitly because the target is a view target rather than an
        // ImageView. Both listener methods return false, so Glide still does its normal error and
        // resource handling.
        Glide.with(context)
                .load(imgUrl)
                .fitCenter()
                .crossFade()
                .placeholder(defaultImgId)
                .error(defaultImgId)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(container);
    }

    /**
     * 展示图片
     *
     * @param imgUrl
     * @param container
     */
    public static void displayMyImg(String imgUrl, ImageView container) {

        // No placeholder or error image is set for this load.
        Glide.with(container.getContext())
                .load(imgUrl)
                .fitCenter()
                .crossFade()
                .into(container);
    }

    public static void displayMyImg(String imgUrl, ImageView container, RequestListener<String, GlideDrawable> requestListener) {

        // The caller's listener sees each load outcome, and its return values decide whether Glide
        // still applies the image or error drawable itself.
        Glide.with(container.getContext())
                .load(imgUrl)
                .fitCenter()
                .crossFade()
                .listener(requestListener)
                .into(container);
    }

    /**
     * CircleImageView
     *
     * @param imgUrl
     * @param container
     * @param defaultImgId
     */
    public static void displayImgToCircleImageView(String imgUrl, CircleImageView container, int defaultImgId) {

        // Unlike the other methods, this one uses no cross-fade; the caller's drawable is both the
        // placeholder and the error image.
        Glide.with(container.getContext())
                .load(imgUrl)
                .centerCrop()
                .dontAnimate()
                .placeholder(defaultImgId)
                .error(defaultImgId)
                .into(container);
    }

    public static void displaySdcardImg(String imageUrl, ImageView container) {

        // Null or empty paths are ignored, leaving the view unchanged.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (!imageUrl.contains("file:/")) {
                imageUrl = "file://" + imageUrl;
            }
            displayImg(imageUrl, container);
        }
    }
}
