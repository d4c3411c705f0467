package app.push;

/**
 * 第三方推送配置
 */
public class PushConfig {

    public static final String APP_ID_A = "PLACEHOLDER_APP_ID_A";
    public static final String APP_SECRET_A = "PLACEHOLDER_APP_SECRET_A";
    public static final String APP_KEY_A = "PLACEHOLDER_APP_KEY_A";
    public static final String PACKAGE_KEY_A = "PLACEHOLDER_PACKAGE_KEY_A";
    public static final String SECRET_A = "PLACEHOLDER_SECRET_A";

    public static final String APP_ID_B = "PLACEHOLDER_APP_ID_B";
    public static final String SECRET_B = "PLACEHOLDER_SECRET_B";

    public static final String APP_ID_C = "PLACEHOLDER_APP_ID_C";
    public static final String SECRET_C = "PLACEHOLDER_SECRET_C";

    public static final String SECRET_D = "PLACEHOLDER_SECRET_D";

    // 空 key 字符串
    public static final String EMPTY_KEY = "";

    /**
     * Each code tells the IM platform which vendor issued the token; setPushTokenToTim picks one
     * by device brand.
     */
    public static final long ZERO_CODE = 0;
    // 小米 推送 id 类型
    public static final long CODE_19802 = 19802;
    // 华为 推送 id 类型
    public static final long CODE_19803 = 19803;
    // 魅族 推送 id 类型
    public static final long CODE_19804 = 19804;
    // OPPO 推送 id 类型
    public static final long CODE_19805 = 19805;
    // vivo 推送 id 类型
    public static final long CODE_19806 = 19806;
}
