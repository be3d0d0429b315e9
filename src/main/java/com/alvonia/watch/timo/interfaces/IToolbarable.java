package com.alvonia.watch.timo.interfaces;

import android.widget.ImageView;

import com.alvonia.watch.timo.ui.view.TntToolbar;

/**
 * 作为有标题功能的基础接口，要实现本接口
 * 这样就可以使用对应的toolbar功能的，统一化操作处理
 */
public interface IToolbarable {

    /**
     * 获得对应的TNT的对应控件,这样在子控件中就可以自由的操作这个控件了
     *
     * @return
     */
    TntToolbar getToobar();

    /**
     * 获得对应toolbar的左面button
     *
     * @return
     */
    ImageView getToolbarLeftBtn();

    /**
     * 获得对应toolbar的右面button
     *
     * @return
     */
    ImageView getToolbarRightBtn();

    /**
     * 设置对应的标题
     *
     * @param title
     */
    void setToolbarTitle(CharSequence title);

}
