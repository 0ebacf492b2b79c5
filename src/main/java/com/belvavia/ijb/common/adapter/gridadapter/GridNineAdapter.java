/*
 * Binds a list of strings to square image cells in a four-column grid, with an add-photo cell in
 * the slot just past the list's last entry. The cell size is computed once in the constructor and
 * reused by every convert call.
 */
package com.belvavia.ijb.common.adapter.gridadapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.adapter.listview.SupserAdapter;
import com.belvavia.ijb.common.adapter.listview.ViewHolder;
import com.belvavia.ijb.common.util.DimenUtils;
import com.belvavia.ijb.common.util.DisplayUtils;

import java.util.List;

public class GridNineAdapter extends SupserAdapter<String> {
    private int mColumnWidth;
    private int mMaxNum;

    public GridNineAdapter(Context context, List<String> datas, int layoutId, int maxNum) {
        super(context, datas, layoutId);
        // Four equal columns after 4dp is taken off the screen width, using integer division. For
        // example, a 1080px screen where 4dp is 12px gives (1080 - 12) / 4 = 267px per cell.
        mColumnWidth = (DisplayUtils.getScreenWidth(context) - DimenUtils.dp2px(context, 4.0F)) / 4;
        mMaxNum = maxNum;
    }

    @Override
    public int getCount() {
        return mDatas.size() + 1;
    }

    @Override
    public String getItem(int position) {
        return position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public void convert(ViewHolder holder, String bean, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mColumnWidth, mColumnWidth);
        holder.setLinearLayoutParams(R.id.imageView, params);
        // The placeholder is set first, and the cell shown, so a reused cell never keeps the previous
        // row's image or the hidden add cell's state.
        holder.setImageResource(R.id.imageView, R.drawable.unload_img);
        holder.setVisibility(R.id.imageView, true);
        // The slot equal to the list size is the add-photo cell. It is hidden once that slot
        // reaches maxNum, so no add cell is offered at the limit.
        if (position == mDatas.size()) {
            holder.setImageResource(R.id.imageView, R.drawable.addphoto);
            if (position == mMaxNum) {
                holder.setVisibility(R.id.imageView, false);
            }

        } else {
            holder.setImageResource(R.id.imageView, bean);

        }
    }
}
