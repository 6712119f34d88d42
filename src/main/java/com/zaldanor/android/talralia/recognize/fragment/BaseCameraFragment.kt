/*
 * An empty generic base for camera fragments over a data-binding type, adding nothing to
 * BaseFragment.
 */
package com.zaldanor.android.talralia.recognize.fragment

import androidx.databinding.ViewDataBinding
import com.zaldanor.base.fragment.BaseFragment

abstract class BaseCameraFragment<T : ViewDataBinding>() : BaseFragment<T>() {

}
