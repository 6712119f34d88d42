package com.zaldanor.android.core.definition;

/**
 * Called with a model each time it changes.
 */
public interface ModelUpdateBinder<T> {
    void bind(T model);
}
