/*
 * Base for presenters that hold their view through a WeakReference, so a presenter never keeps the
 * view alive; getView returns null once the view is collected or detachView has run, which is why
 * every callback null-checks it.
 */
package com.alvonia.watch.timo.presenter.base;

import com.alvonia.watch.timo.ui.BaseView;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<VIEW extends BaseView> {

    protected final String TAG = getClass().getSimpleName();
    protected WeakReference<VIEW> mViewRef;

    public BasePresenter(VIEW baseView) {
        if (baseView == null) {
            throw new NullPointerException("baseView can not null");
        }
        mViewRef = new WeakReference<>(baseView);
    }

    public void detachView() {
        // Calls TntHttpUtils.cancelTag with this presenter as the tag, then releases the view,
        // after which getView returns null.
        TntHttpUtils.cancelTag(this);
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public VIEW getView() {
        return mViewRef == null ? null : mViewRef.get();
    }


}
