/*
 * Fills each guest row through BaseQuickAdapter's convert callback, putting the guest's name in
 * et_name and the nickname in tv_nick_name. The layout and list come from the constructor.
 */
package com.alvonia.watch.timo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.GuestBean;

import java.util.List;

public class FamilyGuestAdapter extends BaseQuickAdapter<GuestBean> {
    public FamilyGuestAdapter(int layoutResId, List<GuestBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuestBean item) {
        helper.setText(R.id.et_name, item.name)
                .setText(R.id.tv_nick_name, item.nickName);
    }
}
