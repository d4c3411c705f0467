// Stand-in for the Umeng share SDK's com.umeng.socialize.media.BaseMediaObject (plain stand-in: no share service here).
package com.umeng.socialize.media;

/** Address, title, description and thumbnail common to the shared media. */
public abstract class BaseMediaObject implements UMediaObject {

    protected String url;
    protected String title;
    protected String description;
    protected UMImage thumb;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    @Override
    public String toUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumbImage() {
        return thumb;
    }
}
