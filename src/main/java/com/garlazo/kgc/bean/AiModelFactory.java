package com.garlazo.kgc.bean;

/**
 * AI 模型 (or a sort choice shown in the same popup): AiModelFactory(1, "讯飞星火") for the
 * default model, AiModelFactory(2, "最新", false) for a sort entry without a logo.
 *
 * Written from its callers: modelType picks the model icon and is sent with each question (the
 * community reads it as type); showLogo says whether the popup row shows the model's icon.
 */
public class AiModelFactory {

    private int modelType;

    private String name;

    private boolean showLogo = true;

    public AiModelFactory() {
    }

    public AiModelFactory(int modelType, String name) {
        this.modelType = modelType;
        this.name = name;
    }

    public AiModelFactory(int modelType, String name, boolean showLogo) {
        this.modelType = modelType;
        this.name = name;
        this.showLogo = showLogo;
    }

    public int getModelType() {
        return modelType;
    }

    public int getType() {
        return modelType;
    }

    public String getName() {
        return name;
    }

    public boolean isShowLogo() {
        return showLogo;
    }
}
