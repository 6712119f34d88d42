/*
 * Base binding for the item_cms_sound_sub_title layout that exposes the help icon and subtitle
 * text as final public fields. The static inflate and bind overloads all funnel into
 * ViewDataBinding with that layout id and use DataBindingUtil's default component unless a
 * deprecated overload supplies one. No bindable variables are declared, so content is set through
 * the fields.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;

public abstract class ItemCmsSoundSubTitleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivHelp;

    @NonNull
    public final TextView tvSubtitle;

    /**
     * Subclasses pass the help icon first and the subtitle second, regardless of their slot order.
     */
    protected ItemCmsSoundSubTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivHelp, TextView tvSubtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivHelp = ivHelp;
        this.tvSubtitle = tvSubtitle;
    }

    @NonNull
    public static ItemCmsSoundSubTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemCmsSoundSubTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout params and the view is not added to
        // it.
        return ViewDataBinding.<ItemCmsSoundSubTitleBinding>inflateInternal(inflater, R.layout.item_cms_sound_sub_title, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCmsSoundSubTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemCmsSoundSubTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Inflates with no parent, so no container layout params apply.
        return ViewDataBinding.<ItemCmsSoundSubTitleBinding>inflateInternal(inflater, R.layout.item_cms_sound_sub_title, null, false, bindingComponent);
    }

    @NonNull
    public static ItemCmsSoundSubTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCmsSoundSubTitleBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of an inflated item_cms_sound_sub_title layout.
        return (ItemCmsSoundSubTitleBinding)bind(bindingComponent, view, R.layout.item_cms_sound_sub_title);
    }
}
