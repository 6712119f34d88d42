/*
 * Drives the sound entry row from three Boolean variables. The playing flag picks the playing or
 * play icon, expand shows or removes the info container, and showSoundPlayNote shows or removes
 * the row in slot 3. Each setter stores its value, ORs in its own dirty bit, notifies observers
 * and requests a rebind. executeBindings takes and clears the flags under the lock, computes only
 * the dirty values, then writes them to the views. Bits 0x1, 0x2 and 0x4 belong to the three
 * variables and 0x8 means invalidate everything.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.zaldanor.android.talralia.recognize.BR;
import com.zaldanor.android.talralia.recognize.R;
import com.zaldanor.android.talralia.recognize.widget.AudioProgressBar;

public class ItemCmsSoundEntryBindingImpl extends ItemCmsSoundEntryBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Slots 4–10 are found by id; slots 0–3 (root, play icon, info container, note row) are found
     * through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sIncludes = null;
        sViewsWithIds.put(R.id.ll_sound_entry_container, 4);
        sViewsWithIds.put(R.id.ll_sound_play_container, 5);
        sViewsWithIds.put(R.id.audio_progress, 6);
        sViewsWithIds.put(R.id.tv_playing_time, 7);
        sViewsWithIds.put(R.id.tv_sound_location, 8);
        sViewsWithIds.put(R.id.ll_copyright_container, 9);
        sViewsWithIds.put(R.id.tv_copyright, 10);
    }

    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x8.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView0;

    private final LinearLayout mboundView3;

    public ItemCmsSoundEntryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots, 0–10, covering every view the constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemCmsSoundEntryBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (AudioProgressBar) bindings[6]
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[10]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
        );
        // Clears the binding tags of the tagged views now that they are mapped.
        this.ivSoundPlay.setTag(null);
        this.llSoundInfoContainer.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is included in every mask below, so a full invalidate refreshes all three views.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Dispatches on the BR id; an unknown id returns false, and a value that isn't a Boolean
        // fails the cast.
        if (BR.is_audio_playing == variableId) {
            setIsAudioPlaying((Boolean) variable);
        }
        else if (BR.expand == variableId) {
            setExpand((Boolean) variable);
        }
        else if (BR.showSoundPlayNote == variableId) {
            setShowSoundPlayNote((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsAudioPlaying(@Nullable Boolean IsAudioPlaying) {
        this.mIsAudioPlaying = IsAudioPlaying;
        synchronized(this) {
            // OR keeps bits set by other setters that have not been bound yet.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding's is_audio_playing property react before the views are
        // rebound.
        notifyPropertyChanged(BR.is_audio_playing);
        super.requestRebind();
    }
    public void setExpand(@Nullable Boolean Expand) {
        this.mExpand = Expand;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.expand);
        super.requestRebind();
    }
    public void setShowSoundPlayNote(@Nullable Boolean ShowSoundPlayNote) {
        this.mShowSoundPlayNote = ShowSoundPlayNote;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showSoundPlayNote);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so a setter running during the pass marks bits for
            // the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isAudioPlaying = mIsAudioPlaying;
        Boolean expand = mExpand;
        Boolean showSoundPlayNote = mShowSoundPlayNote;
        Drawable ivSoundPlayAndroidDrawableIconCmsSoundPlayingIvSoundPlayAndroidDrawableIconCmsSoundPlay = null;
        boolean isAudioPlayingBoolean = false;
        int showSoundPlayNoteViewVISIBLEViewGONE = 0;
        int expandViewVISIBLEViewGONE = 0;

        // 0x9 is the playing bit 0x1 plus the full bit 0x8. After only setIsAudioPlaying(true) the
        // flags are 0x1, so this block runs while the 0xa and 0xc blocks are skipped.
        if ((dirtyFlags & 0x9L) != 0) {
                // safeUnbox turns null into false, so an unset value shows the play icon.
                isAudioPlayingBoolean = ViewDataBinding.safeUnbox(isAudioPlaying);
            if((dirtyFlags & 0x9L) != 0) {
                if(isAudioPlayingBoolean) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // Loads through AppCompatResources with the icon view's context so vector
                // drawables resolve on older platform versions.
                ivSoundPlayAndroidDrawableIconCmsSoundPlayingIvSoundPlayAndroidDrawableIconCmsSoundPlay = isAudioPlayingBoolean ? (AppCompatResources.getDrawable(ivSoundPlay.getContext(), R.drawable.icon_cms_sound_playing)) : (AppCompatResources.getDrawable(ivSoundPlay.getContext(), R.drawable.icon_cms_sound_play));
        }
        // 0xa is the expand bit 0x2 plus the full bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
                boolean expandBoolean = ViewDataBinding.safeUnbox(expand);
            if((dirtyFlags & 0xaL) != 0) {
                if(expandBoolean) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // GONE takes the container out of layout instead of leaving blank space.
                expandViewVISIBLEViewGONE = ((expandBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        // 0xc is the note bit 0x4 plus the full bit 0x8.
        if ((dirtyFlags & 0xCL) != 0) {
                boolean showSoundPlayNoteBoolean = ViewDataBinding.safeUnbox(showSoundPlayNote);
            if((dirtyFlags & 0xCL) != 0) {
                if(showSoundPlayNoteBoolean) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                showSoundPlayNoteViewVISIBLEViewGONE = ((showSoundPlayNoteBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        // View writes use the same masks as the computations, so only views whose inputs changed
        // are touched.
        if ((dirtyFlags & 0x9L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivSoundPlay, ivSoundPlayAndroidDrawableIconCmsSoundPlayingIvSoundPlayAndroidDrawableIconCmsSoundPlay);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.llSoundInfoContainer.setVisibility(expandViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xCL) != 0) {
            // mboundView3 is the slot 3 row; for example showSoundPlayNote null unboxes to false
            // and sets it to GONE.
            this.mboundView3.setVisibility(showSoundPlayNoteViewVISIBLEViewGONE);
        }
    }
}
