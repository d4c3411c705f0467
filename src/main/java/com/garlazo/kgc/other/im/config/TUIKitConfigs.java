package com.garlazo.kgc.other.im.config;

/** The IM layer's settings: the general ones and the custom emoji sets. */
public class TUIKitConfigs {

    private GeneralConfig generalConfig = new GeneralConfig();
    private CustomFaceConfig customFaceConfig;

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    public TUIKitConfigs setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig != null ? generalConfig : new GeneralConfig();
        return this;
    }

    public CustomFaceConfig getCustomFaceConfig() {
        return customFaceConfig;
    }

    public TUIKitConfigs setCustomFaceConfig(CustomFaceConfig customFaceConfig) {
        this.customFaceConfig = customFaceConfig;
        return this;
    }

    /** Longest audio recording, in milliseconds (kept in the general settings). */
    public TUIKitConfigs setAudioRecordMaxTime(int millis) {
        generalConfig.setAudioRecordMaxTime(millis);
        return this;
    }
}
