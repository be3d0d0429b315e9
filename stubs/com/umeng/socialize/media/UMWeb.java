// Stand-in for the sharing service's UMWeb: a link to share with title, description and thumbnail.
package com.umeng.socialize.media;

public class UMWeb {

    public final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
