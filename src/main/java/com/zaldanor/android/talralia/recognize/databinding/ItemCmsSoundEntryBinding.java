/*
 * Base binding for the item_cms_sound_entry layout. It exposes nine views as final public fields
 * and three nullable Boolean variables for playing state, expansion and a play note. The getters
 * only return the stored fields. The setters are abstract so the concrete class can mark its dirty
 * bits and schedule a rebind; views change only when that pass runs. The static inflate and bind
 * methods funnel into ViewDataBinding with the item_cms_sound_entry layout id, using
 * DataBindingUtil's default component unless one is passed to a deprecated overload.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;
import com.zaldanor.android.talralia.recognize.widget.AudioProgressBar;

public abstract class ItemCmsSoundEntryBinding extends ViewDataBinding {
  /**
   * May be null; the concrete binding unboxes null as false, which selects the play icon.
   */
  @Bindable
  protected Boolean mIsAudioPlaying;

  /**
   * In the concrete binding this drives llSoundInfoContainer between VISIBLE and GONE; null counts
   * as false.
   */
  @Bindable
  protected Boolean mExpand;

  /**
   * In the concrete binding this drives the visibility of an unnamed row; null hides it.
   */
  @Bindable
  protected Boolean mShowSoundPlayNote;

  @NonNull
  public final AudioProgressBar audioProgress;

  @NonNull
  public final ImageView ivSoundPlay;

  @NonNull
  public final LinearLayout llCopyrightContainer;

  @NonNull
  public final LinearLayout llSoundEntryContainer;

  @NonNull
  public final LinearLayout llSoundInfoContainer;

  @NonNull
  public final LinearLayout llSoundPlayContainer;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvPlayingTime;

  @NonNull
  public final TextView tvSoundLocation;

  /**
   * Subclasses must pass the views in this exact order, which differs from their slot order in the
   * layout mapping.
   */
  protected ItemCmsSoundEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudioProgressBar audioProgress, ImageView ivSoundPlay, LinearLayout llCopyrightContainer,
      LinearLayout llSoundEntryContainer, LinearLayout llSoundInfoContainer,
      LinearLayout llSoundPlayContainer, TextView tvCopyright, TextView tvPlayingTime,
      TextView tvSoundLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioProgress = audioProgress;
    this.ivSoundPlay = ivSoundPlay;
    this.llCopyrightContainer = llCopyrightContainer;
    this.llSoundEntryContainer = llSoundEntryContainer;
    this.llSoundInfoContainer = llSoundInfoContainer;
    this.llSoundPlayContainer = llSoundPlayContainer;
    this.tvCopyright = tvCopyright;
    this.tvPlayingTime = tvPlayingTime;
    this.tvSoundLocation = tvSoundLocation;
  }

  /**
   * Implementations must store the value and request a rebind; the getter below reads the stored
   * field.
   */
  public abstract void setIsAudioPlaying(@Nullable Boolean isAudioPlaying);

  @Nullable
  public Boolean getIsAudioPlaying() {
    // Returns the last value set, even if the views have not been rebound yet.
    return mIsAudioPlaying;
  }

  public abstract void setExpand(@Nullable Boolean expand);

  @Nullable
  public Boolean getExpand() {
    return mExpand;
  }

  public abstract void setShowSoundPlayNote(@Nullable Boolean showSoundPlayNote);

  @Nullable
  public Boolean getShowSoundPlayNote() {
    return mShowSoundPlayNote;
  }

  @NonNull
  public static ItemCmsSoundEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCmsSoundEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, the view is inflated with root's layout params but not added to it.
    return ViewDataBinding.<ItemCmsSoundEntryBinding>inflateInternal(inflater, R.layout.item_cms_sound_entry, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemCmsSoundEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCmsSoundEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so no layout params are taken from a container.
    return ViewDataBinding.<ItemCmsSoundEntryBinding>inflateInternal(inflater, R.layout.item_cms_sound_entry, null, false, bindingComponent);
  }

  @NonNull
  public static ItemCmsSoundEntryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCmsSoundEntryBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must be the root of an inflated item_cms_sound_entry layout.
    return (ItemCmsSoundEntryBinding)bind(bindingComponent, view, R.layout.item_cms_sound_entry);
  }
}
