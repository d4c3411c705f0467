package shared.app.core.config;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/** The app's load-more footer: SmartRefreshLayout's classic footer with a smaller text. */
public final class RefreshFooterCreator extends ClassicsFooter {

    public RefreshFooterCreator(Context context) {
        super(context);
        setTextSizeTitle(14);
        setDrawableSize(20);
    }
}
