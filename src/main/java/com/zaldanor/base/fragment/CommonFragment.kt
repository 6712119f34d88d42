/*
 * An abstract BaseFragment that adds nothing; subclasses still supply a layout and doCreateView.
 */
package com.zaldanor.base.fragment

import androidx.databinding.ViewDataBinding

abstract class CommonFragment<B : ViewDataBinding> : BaseFragment<B>()
