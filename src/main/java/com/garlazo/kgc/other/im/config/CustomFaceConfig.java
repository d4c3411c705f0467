package com.garlazo.kgc.other.im.config;

/** The app's own emoji sets for the chat input (none registered: ConfigHelper passes null). */
public class CustomFaceConfig {
}
