/*
 * Base binding for the item_cms_feeding_bird_item layout that exposes its container, circular
 * image and name text as final public fields. Every static inflate or bind call ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id and returns the
 * resulting binding cast to this type. The overloads without a component argument pass
 * DataBindingUtil's default component; the deprecated ones take it explicitly. No bindable
 * variables are declared, so callers set view content through the fields directly.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;
import com.zaldanor.base.widget.CircleImageView;

/**
 * Each field is assigned once in the constructor and is non-null.
 */
public abstract class ItemCmsFeedingBirdItemBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clOptionContainer;

    @NonNull
    public final CircleImageView ivOptionImg;

    @NonNull
    public final TextView tvOptionName;

    /**
     * _localFieldCount tells the superclass how many observable fields the subclass watches;
     * subclasses pass views in this parameter order.
     */
    protected ItemCmsFeedingBirdItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clOptionContainer, CircleImageView ivOptionImg, TextView tvOptionName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clOptionContainer = clOptionContainer;
        this.ivOptionImg = ivOptionImg;
        this.tvOptionName = tvOptionName;
    }

    @NonNull
    public static ItemCmsFeedingBirdItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemCmsFeedingBirdItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root is still used for layout params, as LayoutInflater does,
        // but the view is not added to it.
        return ViewDataBinding.<ItemCmsFeedingBirdItemBinding>inflateInternal(inflater, R.layout.item_cms_feeding_bird_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCmsFeedingBirdItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemCmsFeedingBirdItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // No parent is given, so the root view gets no layout params from a container.
        return ViewDataBinding.<ItemCmsFeedingBirdItemBinding>inflateInternal(inflater, R.layout.item_cms_feeding_bird_item, null, false, bindingComponent);
    }

    @NonNull
    public static ItemCmsFeedingBirdItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCmsFeedingBirdItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of an inflated item_cms_feeding_bird_item layout for the cast
        // to this type to hold.
        return (ItemCmsFeedingBirdItemBinding)bind(bindingComponent, view, R.layout.item_cms_feeding_bird_item);
    }
}
