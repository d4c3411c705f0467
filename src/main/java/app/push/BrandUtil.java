package app.push;

import android.os.Build;

/**
 * 手机品牌判断, 用于选择第三方推送通道.
 */
public class BrandUtil {

    /**
     * Compares with the maker first and then the brand, ignoring case, since makers write their
     * names in either.
     */
    private static boolean isBrand(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    // 小米 (含红米)
    public static boolean isXiaomi() {
        return isBrand("xiaomi") || isBrand("redmi");
    }

    // 华为 (含荣耀)
    public static boolean isHuawei() {
        return isBrand("huawei") || isBrand("honor");
    }

    // 魅族
    public static boolean isMeizu() {
        return isBrand("meizu");
    }

    // OPPO
    public static boolean isOppo() {
        return isBrand("oppo");
    }

    // vivo
    public static boolean isVivo() {
        return isBrand("vivo");
    }
}
