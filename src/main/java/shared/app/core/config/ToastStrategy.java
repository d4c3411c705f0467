package shared.app.core.config;

/** The app's toast strategy: Toaster's default strategy. */
public final class ToastStrategy extends com.hjq.toast.ToastStrategy {
}
