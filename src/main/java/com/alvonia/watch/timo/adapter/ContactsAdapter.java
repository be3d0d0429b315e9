/*
 * Adapts contact entries to a list through BaseListViewAdapter, which asks it for the row layout,
 * a holder built from the row view, and the binding for one position. Each row shows the nickname,
 * the phone number and a portrait loaded by Glide.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.base.BaseListViewAdapter;
import com.alvonia.watch.timo.module.bean.ContactBean;
import com.bumptech.glide.Glide;

/**
 * 手表通讯录列表：头像、昵称、号码
 */
public class ContactsAdapter extends BaseListViewAdapter<ContactBean, ContactsAdapter.ViewHolder> {

    public ContactsAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected int getItemLayoutId(int position) {
        // Every position uses the same contact layout.
        return R.layout.item_contact;
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindData(ViewHolder vh, int position) {
        ContactBean bean = getItem(position);
        vh.tvName.setText(bean.getNickName());
        vh.tvPhone.setText(bean.getPhone());
        // The default portrait covers loading, a failed load and, through fallback, a null URL, so
        // a recycled row shows it instead of the previous contact's picture while loading.
        Glide.with(mContext)
                .load(bean.getPortraitUrl())
                .error(R.mipmap.portrai_default)
                .placeholder(R.mipmap.portrai_default)
                .fallback(R.mipmap.portrai_default)
                .into(vh.ivIcon);
    }

    public static class ViewHolder extends BaseListViewAdapter.ViewHodler {
        ImageView ivIcon;
        TextView tvName;
        TextView tvPhone;

        ViewHolder(View rootView) {
            super(rootView);
            ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            tvName = (TextView) rootView.findViewById(R.id.tv_name);
            tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
        }
    }
}
