/*
 * Implements the TntImageUtils image-loading strategy with Glide through one shared instance. Each
 * call builds a Glide request for a URL or resource id, applies the optional ImageLoaderOptions
 * and loads the result into the view. A view that is not an ImageView is ignored without error.
 */
package com.alvonia.watch.timo.utils;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class TntGlidImageLoaderStragtegy implements TntImageUtils.ImageLoderStrategy {

    private static TntGlidImageLoaderStragtegy mInstance = null;

    private TntGlidImageLoaderStragtegy() {
    }

    public static TntGlidImageLoaderStragtegy getInstance() {
        if (null == mInstance) {
            synchronized (TntGlidImageLoaderStragtegy.class) {
                if (null == mInstance) {
                    mInstance = new TntGlidImageLoaderStragtegy();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void showImage(View view, String url, TntImageUtils.ImageLoaderOptions options) {
        // The interface form always center-crops; call the four-argument overload with false to
        // keep the view's own scaling.
        showImage(view, url, options, true);
    }

    public void showImage(View view, String url, TntImageUtils.ImageLoaderOptions options, boolean centerCrop) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            DrawableTypeRequest<String> dtr = Glide.with(imageView.getContext()).load(url);
            if (centerCrop) {
                dtr.centerCrop();
            }
            loadOptions(dtr, options).into(imageView);
        }
    }

    @Override
    public void showImage(View view, int resId, TntImageUtils.ImageLoaderOptions options) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // Resource images get no centerCrop, unlike the URL path.
            DrawableTypeRequest<Integer> dtr = Glide.with(imageView.getContext()).load(resId);
            loadOptions(dtr, options).into(imageView);
        }
    }

    /**
     * Changes and returns the same request so the caller can chain into. A value of -1 marks an
     * unset placeholder or error drawable, skipMemoryCache is applied only when true, and a null
     * size leaves Glide's own sizing. Null options apply nothing.
     */
    private DrawableTypeRequest loadOptions(DrawableTypeRequest dtr, TntImageUtils.ImageLoaderOptions options) {
        if (null != options) {
            if (options.getPlaceHolder() != -1) {
                dtr.placeholder(options.getPlaceHolder());
            }
            if (options.getErrorDrawable() != -1)
                dtr.error(options.getErrorDrawable());
            if (options.isCrossFade())
                dtr.crossFade();
            if (options.isSkipMemoryCache())
                dtr.skipMemoryCache(options.isSkipMemoryCache());
            if (null != options.getSize())
                dtr.override(options.getSize().reWidth, options.getSize().reHeight);
        }
        return dtr;
    }
}
