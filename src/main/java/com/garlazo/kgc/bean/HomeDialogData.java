package com.garlazo.kgc.bean;

import java.io.Serializable;

/** The home pop-up answer: the banner to show in a dialog, or none. */
public class HomeDialogData implements Serializable {

    private BannerData banner;

    public BannerData getBanner() {
        return banner;
    }

    /** The same as {@link #getBanner()}. */
    public BannerData getBannerData() {
        return banner;
    }

    public void setBanner(BannerData banner) {
        this.banner = banner;
    }
}
