package com.zaldanor.android.cms.listener;

import android.view.View;

/**
 * A tap on a CMS section, with the value it concerns.
 */
public interface ClickListener<T> {
    void onClick(View v, T t);
}
