/*
 * Generic BaseAdapter that keeps its items in a list and leaves per-row binding to subclasses.
 * getView fetches a ViewHolder for the row, looks up the item at that position (getItem) and hands
 * both to the abstract convert. The list given to the constructor is kept by reference, so outside changes
 * to it show up in the adapter. add, addAt, addAll, addAllAt, reset and remove notify the view
 * themselves; setDatas, clearAll and addDatas do not, so callers must call notifyDataSetChanged
 * after those.
 */
package com.belvavia.ijb.common.adapter.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表类型适配器适配器
 *
 * @param <T>
 */
public abstract class SupserAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    protected int mLayoutId;

    protected LayoutInflater mInflater;

    public SupserAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mLayoutId = layoutId;
    }

    /**
     * Replaces the contents in place without notifying. A null argument or a null current list
     * throws NullPointerException.
     */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
    }

    /**
     * Null input is ignored, and a missing list is created on demand before the refill.
     */
    public void reset(List<T> datas) {
        if (datas != null) {
            if (mDatas == null) {
                mDatas = new ArrayList<T>();
            }
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return mDatas;
    }

    public void add(T d) {
        if (d != null) {
            if (mDatas == null) {
                mDatas = new ArrayList<T>();
            }
            mDatas.add(d);
            notifyDataSetChanged();
        }
    }

    public void addAllAt(int position, List<T> d) {
        if (d != null) {
            if (mDatas == null) {
                mDatas = new ArrayList<T>();
            }
            // position must lie in 0..size, otherwise the list throws IndexOutOfBoundsException.
            mDatas.addAll(position, d);
            notifyDataSetChanged();
        }
    }

    public void addAt(int position, T d) {
        if (d != null) {
            if (mDatas == null) {
                mDatas = new ArrayList<T>();
            }
            mDatas.add(position, d);
            notifyDataSetChanged();
        }
    }

    public void addAll(List<T> d) {
        if (d != null) {
            if (mDatas == null) {
                mDatas = new ArrayList<T>();
            }
            mDatas.addAll(d);
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        if (mDatas != null) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        mDatas.clear();
    }

    public void addDatas(List<T> datas) {
        mDatas.addAll(datas);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getInstance(mContext, position, mLayoutId,
                convertView, parent);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T bean, int position);

}
