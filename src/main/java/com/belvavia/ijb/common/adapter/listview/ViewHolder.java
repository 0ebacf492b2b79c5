/*
 * Caches one list row's inflated layout and its child views so an adapter's getView can reuse
 * them. getInstance either inflates a new row, whose constructor tags the root with the holder, or
 * reads the holder back from a recycled row's tag. getView(id) searches the row for a child once
 * and then serves it from a SparseArray. Each setter goes through getView and returns the holder
 * so calls can be chained, and getConvertView gives the root for the adapter to return.
 */
package com.belvavia.ijb.common.adapter.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavia.ijb.common.util.ImageLoaderUtils;

/**
 * 列表项的控件缓存：一行的布局只填充一次，其中的控件按 id 找到后保存在 tag 中重用。
 */
public class ViewHolder {

    /**
     * Keyed by view id; a null lookup result is not kept, so the next call searches again.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, int layoutId, ViewGroup parent) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is the only link getInstance uses to find the holder of a recycled row.
        mConvertView.setTag(this);
    }

    /**
     * @return convertView 所带的 ViewHolder；convertView 为 null 时填充 layoutId 新建一个
     */
    public static ViewHolder getInstance(Context context, int position, int layoutId,
                                         View convertView, ViewGroup parent) {
        if (convertView == null) {
            return new ViewHolder(context, layoutId, parent);
        }
        // Assumes convertView was made by this class: a missing tag returns null, and any other
        // tag fails the cast.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // Searches only within this row, so ids may repeat across rows.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHolder setImageResource(int viewId, String url) {
        ImageLoaderUtils.displayImg(url, (ImageView) getView(viewId));
        return this;
    }

    public ViewHolder setImageResource(int viewId, String url, int defaultImgId) {
        ImageLoaderUtils.displayImg(url, (ImageView) getView(viewId), defaultImgId);
        return this;
    }

    public ViewHolder setImageResourceFitXY(int viewId, String url) {
        ImageView imageView = (ImageView) getView(viewId);
        // The scale type stays on the view, so later rows bound to the same recycled view keep
        // FIT_XY.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtils.displayImg(url, imageView);
        return this;
    }

    /**
     * @param visible false 时为 GONE
     */
    public ViewHolder setVisibility(int viewId, boolean visible) {
        // GONE also frees the view's space in the layout, unlike INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setLinearLayoutParams(int viewId, LinearLayout.LayoutParams params) {
        getView(viewId).setLayoutParams(params);
        return this;
    }
}
