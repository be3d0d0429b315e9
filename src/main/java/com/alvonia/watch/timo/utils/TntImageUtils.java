/*
 * Defines the interface an image loader implements to show an image from a URL or a resource id in
 * a view, and an immutable options object made through a builder. Options carry placeholder and
 * error resource ids, cross-fade and skip-memory-cache flags and an optional target size.
 */
package com.alvonia.watch.timo.utils;

import android.view.View;

/**
 * Image loading options and the strategy interface that TntGlidImageLoaderStragtegy implements.
 */
public class TntImageUtils {

    public interface ImageLoderStrategy {
        void showImage(View view, String url, ImageLoaderOptions options);

        void showImage(View view, int resId, ImageLoaderOptions options);
    }

    /**
     * -1 for placeHolder / errorDrawable means "not set".
     */
    public static class ImageLoaderOptions {
        private final int placeHolder;
        private final int errorDrawable;
        private final boolean crossFade;
        private final boolean skipMemoryCache;
        private final ImageReSize size;

        /**
         * Copies the builder's current values, so later builder calls do not change options
         * already built, though size is the same ImageReSize object.
         */
        private ImageLoaderOptions(Builder builder) {
            placeHolder = builder.placeHolder;
            errorDrawable = builder.errorDrawable;
            crossFade = builder.crossFade;
            skipMemoryCache = builder.skipMemoryCache;
            size = builder.size;
        }

        public int getPlaceHolder() {
            return placeHolder;
        }

        public int getErrorDrawable() {
            return errorDrawable;
        }

        public boolean isCrossFade() {
            return crossFade;
        }

        public boolean isSkipMemoryCache() {
            return skipMemoryCache;
        }

        /**
         * Null unless a size was given.
         */
        public ImageReSize getSize() {
            return size;
        }

        /**
         * Plain holder whose width and height start at 0.
         */
        public static class ImageReSize {
            public int reWidth;
            public int reHeight;
        }

        /**
         * Only the placeholder and error ids can be set here; cross-fade and skip-memory-cache
         * stay false and size stays null.
         */
        public static class Builder {
            private int placeHolder = -1;
            private int errorDrawable = -1;
            private boolean crossFade;
            private boolean skipMemoryCache;
            private ImageReSize size;

            public Builder placeHolder(int placeHolder) {
                this.placeHolder = placeHolder;
                return this;
            }

            public Builder errorDrawable(int errorDrawable) {
                this.errorDrawable = errorDrawable;
                return this;
            }

            public ImageLoaderOptions build() {
                return new ImageLoaderOptions(this);
            }
        }
    }
}
