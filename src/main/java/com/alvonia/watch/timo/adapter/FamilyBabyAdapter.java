/*
 * Fills each baby row through BaseQuickAdapter's convert callback with the name, a hidden nickname
 * view and the portrait loaded by TntGlidImageLoaderStragtegy. The default circular portrait shows
 * when loading fails. updateBabyInfo swaps in a changed baby by id and redraws only that row.
 */
package com.alvonia.watch.timo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.utils.TntGlidImageLoaderStragtegy;
import com.alvonia.watch.timo.utils.TntImageUtils;

import java.util.List;

public class FamilyBabyAdapter extends BaseQuickAdapter<BabyBean> {

    private TntImageUtils.ImageLoaderOptions mImageLoaderOptions = 
            new TntImageUtils.ImageLoaderOptions.Builder()
            .errorDrawable(R.mipmap.portrait_default_circle)
            .build();

    public FamilyBabyAdapter(int layoutResId, List<BabyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyBean item) {
        helper.setText(R.id.et_name, item.name)
                .setVisible(R.id.tv_nick_name,false);


        TntGlidImageLoaderStragtegy.getInstance().showImage(helper.getView(R.id.iv_icon), item.portraitUrl, mImageLoaderOptions);

    }



    public void updateBabyInfo(BabyBean updateBaby) {
            if(updateBaby != null && mData != null) {
                int count = mData.size();
                for(int i = 0; i < count; i ++) {
                    BabyBean babyBean = mData.get(i);
                    // Matches by id, not by reference. Only the first match is replaced and
                    // refreshed, and a baby that is not in the list is ignored.
                    if(babyBean != null && babyBean.id == updateBaby.id) {
                        mData.set(i, updateBaby);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
    }
}
