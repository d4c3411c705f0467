package shared.app.core.config;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

/** Builds the app's pull-to-refresh header: SmartRefreshLayout's classic header in the given accent colour. */
public final class RefreshHeaderCreator {

    private final Context context;

    public RefreshHeaderCreator(Context context) {
        this.context = context;
    }

    public RefreshHeader createHeader(int accentColor) {
        return new ClassicsHeader(context).setAccentColor(accentColor);
    }
}
