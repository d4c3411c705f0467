package lib.app.core.http.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import okhttp3.Call;

/**
 *    desc   : Glide loads GlideUrls through OkHttp (Glide's okhttp3 integration)
 */
public final class OkHttpLoader {

    private OkHttpLoader() {}

    public static final class Factory extends OkHttpUrlLoader.Factory {

        public Factory(@NonNull Call.Factory client) {
            super(client);
        }
    }
}
