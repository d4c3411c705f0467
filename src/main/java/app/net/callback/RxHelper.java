package app.net.callback;

import io.reactivex.Observable;

public class RxHelper {

    public <T> void subscribe3(Observable<T> observable, NetCallback callback) {
        observable.H5(io.reactivex.schedulers.Schedulers.d()).Z3(io.reactivex.android.schedulers.AndroidSchedulers.c()).subscribe(callback);
    }


    public static RxHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The holder class is initialized on the first getInstance call, so the shared instance is
     * created lazily and exactly once.
     */
    private static class InstanceHolder {
        private static final RxHelper instance = new RxHelper();

        public static RxHelper getInstance() {
            return instance;
        }
    }
}
