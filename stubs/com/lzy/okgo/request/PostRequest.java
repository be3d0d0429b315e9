// Stand-in for OkGo's PostRequest: a url-encoded form, or multipart/form-data once a file is added.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private final Map<String, File> files = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(String key, File file) {
        files.put(key, file);
        return this;
    }

    @Override
    protected okhttp3.Request buildRequest(AbsCallback<T> callback) {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] param : params) {
                form.add(param[0], param[1]);
            }
            // A plain form is sent without a progress wrapper, so it reports no upload progress in
            // this stub. OkGo wraps every request body to report progress.
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] param : params) {
                multipart.addFormDataPart(param[0], param[1]);
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
            body = counting(multipart.build(), callback);
        }
        return new okhttp3.Request.Builder().url(url).tag(tag).post(body).build();
    }

    /** Reports upload progress to the callback at most every 300 ms, and once at the end. */
    private RequestBody counting(final RequestBody body, final AbsCallback<T> callback) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                final long start = System.currentTimeMillis();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    private long written;
                    private long lastReport;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= 300 || written == total) {
                            lastReport = now;
                            final Progress progress = new Progress();
                            progress.currentSize = written;
                            progress.totalSize = total;
                            progress.speed = written * 1000 / Math.max(1, now - start);
                            delivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.uploadProgress(progress);
                                }
                            });
                        }
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }
}
