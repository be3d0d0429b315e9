/*
 * Binds the shared TntHttpUtils.ResponseBean envelope to an upload result whose only field is the
 * image id returned by the server.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

/**
 * Response of /system/uploadChatPic: data {imageId}.
 */
public class ResponseUploadChatPic extends TntHttpUtils.ResponseBean<ResponseUploadChatPic.UploadChatPicData> {

    public static class UploadChatPicData implements Serializable {
        public String imageId;

        public String getImageId() {
            return imageId;
        }
    }
}
