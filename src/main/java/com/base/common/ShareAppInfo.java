package com.base.common;

/**
 * An installed app that can receive a shared picture.
 */
public class ShareAppInfo {
    public String packageName;
}
