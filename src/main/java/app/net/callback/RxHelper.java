package app.net.callback;

import h.b.b0;

public class RxHelper {

    public <T> void subscribe3(b0<T> observable, NetCallback callback) {
        observable.H5(h.b.e1.b.d()).Z3(h.b.s0.d.a.c()).subscribe(callback);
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
