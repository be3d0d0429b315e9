/*
 * Lists family members with BaseQuickAdapter, which calls convert to fill each row from its
 * MemberInfoBean. Callers can replace or remove one member in the adapter's list, mData, by
 * matching its id, and only the affected row is notified.
 */
package com.alvonia.watch.timo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.utils.TntGlidImageLoaderStragtegy;
import com.alvonia.watch.timo.utils.TntImageUtils;

import java.util.List;

public class FamilySpvAdapter extends BaseQuickAdapter<MemberInfoBean> {

    private TntImageUtils.ImageLoaderOptions mImageLoaderOptions = new TntImageUtils.ImageLoaderOptions.Builder()
            .errorDrawable(R.mipmap.portrait_default_circle)
            .build();

    public FamilySpvAdapter(int layoutResId, List<MemberInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MemberInfoBean memberBean) {
        baseViewHolder.setText(R.id.et_name, memberBean.name)
                .setText(R.id.tv_nick_name, memberBean.nickName);
        TntGlidImageLoaderStragtegy.getInstance().showImage(baseViewHolder.getView(R.id.iv_icon), memberBean.portraitUrl, mImageLoaderOptions);
    }

    public void updateMemberInfo(MemberInfoBean updateMember) {
        if (updateMember == null || mData == null) {
            return;
        }

        // Null entries are skipped, and the loop stops at the first member with the same id. When
        // nothing matches, both the list and the view stay unchanged.
        for (int i = 0; i < mData.size(); i++) {
            MemberInfoBean member = mData.get(i);
            if (member == null) {
                continue;
            }
            if (member.id == updateMember.id) {
                mData.set(i, updateMember);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void removeMember(MemberInfoBean memberInfoBean) {
        if (memberInfoBean == null || mData == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            MemberInfoBean member = mData.get(i);

            if (member == null) {
                continue;
            }

            if (member.id == memberInfoBean.id) {
                // The item is removed before notifyItemRemoved(i) so the RecyclerView animates out
                // just that row. Returning right away means only the first match is removed.
                mData.remove(member);
                notifyItemRemoved(i);
                return;
            }
        }
    }
}
