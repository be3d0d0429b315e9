/*
 * Plugs okhttp3 into Glide 3. The Factory hands Glide a loader, the loader creates one fetcher per
 * request, and the fetcher runs the HTTP call and streams the body back. All loaders built by the
 * Factory share one lazily created OkHttpClient, so every image load uses the same client.
 * loadData must run before cleanup or cancel have anything to act on, since the call and body are
 * set there.
 */
package com.alvonia.watch.timo.glidehttps;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide 3 loader that fetches GlideUrls through okhttp3.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return new OkHttpStreamFetcher(client, model);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Volatile so that threads skipping the lock in the double check see a fully built client.
         */
        private static volatile OkHttpClient internalClient;

        private static OkHttpClient getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            // Each build returns a new loader that wraps the shared client.
            return new OkHttpUrlLoader(getInternalClient());
        }

        /**
         * Left empty, so the shared client stays in place for later builds.
         */
        @Override
        public void teardown() {
        }
    }

    private static class OkHttpStreamFetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        /**
         * Volatile because cancel may run on another thread while loadData assigns the call.
         */
        private volatile Call call;
        private ResponseBody body;

        OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            Request.Builder builder = new Request.Builder().url(url.toStringUrl());
            // Copies the GlideUrl's headers onto the request, so headers attached to the model are
            // sent with it.
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            call = client.newCall(builder.build());
            // Blocks until the response arrives, so loadData has to run off the main thread.
            Response response = call.execute();
            // Stored before the success check, so cleanup can close the body even when the error
            // below is thrown.
            body = response.body();
            // A non-2xx code or a missing body becomes an IOException carrying the code; a 404
            // gives "Request failed with code: 404".
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Request failed with code: " + response.code());
            }
            return body.byteStream();
        }

        @Override
        public void cleanup() {
            if (body != null) {
                body.close();
            }
        }

        @Override
        public String getId() {
            // Glide's cache key for this URL identifies the data being fetched.
            return url.getCacheKey();
        }

        @Override
        public void cancel() {
            // Reads the field once, so a concurrent change cannot null it between the check and
            // the cancel.
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }
    }
}
