/*
 * Keeps the picked image paths for a grid and turns them into cells, capped at mMaxNum. Photo
 * cells come first, in the order they were added, and load their image through ImageLoaderUtils.
 * While the list is under the cap, one extra add cell follows the photos, and tapping it calls the
 * OnClickAddListener. addAll is the only method here that grows the list, and it calls
 * notifyDataSetChanged so the grid rebinds.
 */
package com.belvavia.ijb.common.adapter.gridadapter.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvavia.ijb.R;
import com.belvavia.ijb.common.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格选图：显示已选图片的路径，少于 maxNum 张时最后一格是添加按钮，点击它调用 OnClickAddListener。
 */
public class NinePicturesAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mMaxNum;
    private final OnClickAddListener mOnClickAddListener;
    /**
     * Grid order is list order, and the size never goes above mMaxNum through addAll.
     */
    private final List<String> mPhotos = new ArrayList<String>();

    public NinePicturesAdapter(Context context, int maxNum, OnClickAddListener onClickAddListener) {
        mContext = context;
        mMaxNum = maxNum;
        mOnClickAddListener = onClickAddListener;
    }

    /**
     * 追加图片，超出 maxNum 的部分不要；paths 为 null 时不变。
     */
    public void addAll(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // The cap is checked for each path, so the extra ones are dropped: with maxNum 9 and 7
            // photos held, adding 4 keeps the first 2 of them.
            if (mPhotos.size() < mMaxNum) {
                mPhotos.add(path);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; anyone who changes it must call
     * notifyDataSetChanged.
     */
    public List<String> getData() {
        return mPhotos;
    }

    public int getPhotoCount() {
        return mPhotos.size();
    }

    private boolean isAddCell(int position) {
        // The add cell can only sit at index size(), and that index exists only when getCount
        // added the extra cell.
        return position == mPhotos.size();
    }

    @Override
    public int getCount() {
        // With maxNum 9, five photos give six cells, and nine photos give nine cells with no add
        // cell.
        return mPhotos.size() < mMaxNum ? mPhotos.size() + 1 : mPhotos.size();
    }

    @Override
    public String getItem(int position) {
        return isAddCell(position) ? null : mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_nine_picture, parent, false);
        ImageView imageView = (ImageView) cell.findViewById(R.id.img_nine_picture);
        // Visibility is set on every bind because a recycled cell may have been the other kind.
        cell.findViewById(R.id.txt_nine_picture_add).setVisibility(isAddCell(position) ? View.VISIBLE : View.GONE);
        if (isAddCell(position)) {
            // A recycled cell may still have a photo's load under way; it would land over the icon.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.addphoto);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickAddListener != null) {
                        // position is captured when the cell is bound; it is the index of the add
                        // cell, which equals the photo count at that moment.
                        mOnClickAddListener.onClickAdd(position);
                    }
                }
            });
        } else {
            // A recycled add cell would otherwise keep calling onClickAdd from what is now a
            // photo.
            cell.setOnClickListener(null);
            // A plain absolute path: Glide loads it as a file.
            ImageLoaderUtils.displayImg(mPhotos.get(position), imageView);
        }
        return cell;
    }

    public interface OnClickAddListener {
        void onClickAdd(int position);
    }
}
