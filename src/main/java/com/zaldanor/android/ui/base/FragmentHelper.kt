/*
 * Makes the base FragmentHelper usable under this package's name.
 */
package com.zaldanor.android.ui.base

typealias FragmentHelper = com.zaldanor.base.fragment.FragmentHelper
