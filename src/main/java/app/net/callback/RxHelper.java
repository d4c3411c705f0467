/*
 * Runs an Observable's work on RxJava's io scheduler and delivers its events to the callback on
 * the Android main thread, through a lazily created shared instance.
 */
package app.net.callback;

import io.reactivex.Observable;

public class RxHelper {

    public <T> void subscribe3(Observable<T> observable, NetCallback callback) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(callback);
    }


    public static RxHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        private static final RxHelper instance = new RxHelper();

        public static RxHelper getInstance() {
            return instance;
        }
    }
}
