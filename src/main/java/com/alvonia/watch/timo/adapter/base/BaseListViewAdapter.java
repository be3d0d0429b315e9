/*
 * Base for ListView adapters that keeps a list of beans and leaves the row layout, holder creation
 * and binding to subclasses. getView inflates a row only when no recycled view is passed in. A
 * holder built from ViewHodler stores itself as its row's tag, so a recycled row gets its holder
 * back from the tag before bindData runs. The add methods change the list in place and then
 * refresh the view.
 */
package com.alvonia.watch.timo.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewAdapter<BEAN, VH extends BaseListViewAdapter.ViewHodler> extends BaseAdapter {

    protected List<BEAN> mDatas;
    protected Context mContext;

    public BaseListViewAdapter(Context context, List<BEAN> datas) {
        mContext = context;
        // A null list becomes an empty one here, but setDatas can still set null later, which is
        // why getCount and getItem check for null.
        mDatas = datas == null ? new ArrayList<>() : datas;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public BEAN getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(getItemLayoutId(position), parent, false);
            vh = createViewHolder(convertView);
        } else {
            // Relies on the ViewHodler constructor having tagged this view with its holder.
            vh = (VH) convertView.getTag();
        }
        bindData(vh, position);
        return convertView;
    }

    public List<BEAN> getDatas() {
        return mDatas;
    }
    public void setDatas(List<BEAN> datas) {
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }
    public void addData(BEAN data) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.add(data);
        this.notifyDataSetChanged();
    }

    public void addData(int index, BEAN data) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        // index must lie from 0 to the list size, as List.add requires.
        mDatas.add(index, data);
        this.notifyDataSetChanged();
    }

    public void addDatas(List<BEAN> datas) {
        if (this.mDatas == null) {
            // When there is no list yet, the passed list itself becomes the adapter's list rather
            // than a copy of it.
            this.mDatas = datas;
        } else {
            this.mDatas.addAll(datas);
        }
        this.notifyDataSetChanged();
    }

    public void addDatas(int index, List<BEAN> datas) {
        if (this.mDatas == null) {
            this.mDatas = datas;
        } else {
            this.mDatas.addAll(index, datas);
        }
        this.notifyDataSetChanged();
    }

    protected abstract int getItemLayoutId(int position);
    protected abstract VH createViewHolder(View convertView);
    protected abstract void bindData(VH vh, int position);

    public static class ViewHodler {
        protected ViewHodler(View rootView) {
            rootView.setTag(this);
            ButterKnife.bind(this, rootView);
        }
    }
}
