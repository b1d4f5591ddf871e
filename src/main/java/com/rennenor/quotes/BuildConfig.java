package com.rennenor.quotes;

public final class BuildConfig {
}
