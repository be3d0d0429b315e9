/*
 * Fills each baby row through BaseQuickAdapter's convert callback. The name goes into et_name, and
 * TntGlidImageLoaderStragtegy shows the portrait URL in iv_icon. One options object, built once
 * per adapter, shows the default circular portrait when loading fails.
 */
package com.alvonia.watch.timo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.utils.TntGlidImageLoaderStragtegy;
import com.alvonia.watch.timo.utils.TntImageUtils;

import java.util.List;

public class BabyBindAdapter extends BaseQuickAdapter<BabyBean> {


    private TntImageUtils.ImageLoaderOptions mImageLoaderOptions = 
            new TntImageUtils.ImageLoaderOptions.Builder()
            .errorDrawable(R.mipmap.portrait_default_circle)
            .build();
    public BabyBindAdapter(int layoutResId, List<BabyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyBean item) {
        helper.setText(R.id.et_name,item.name);


        TntGlidImageLoaderStragtegy.getInstance().showImage(helper.getView(R.id.iv_icon), item.portraitUrl, mImageLoaderOptions);
    }
}
