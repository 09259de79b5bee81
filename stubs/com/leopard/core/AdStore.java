// Stand-in for the com.leopard ad SDK's store of loaded ads: no ad is ever loaded.
package com.leopard.core;

public class AdStore {

    private static final AdStore INSTANCE = new AdStore();

    public static AdStore getInstance() {
        return INSTANCE;
    }

    public Object getAd(String placement) {
        return null;
    }
}
