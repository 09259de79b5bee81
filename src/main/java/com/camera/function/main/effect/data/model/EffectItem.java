package com.camera.function.main.effect.data.model;

/** A downloaded effect, by the name of its files. */
public class EffectItem {
    public final String name;

    public EffectItem(String name) {
        this.name = name;
    }
}
