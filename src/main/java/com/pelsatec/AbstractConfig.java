/*
 * Abstract base for configuration objects; each subclass implements save() to persist itself.
 */
package com.pelsatec;

public abstract class AbstractConfig {
    public abstract void save();
}
