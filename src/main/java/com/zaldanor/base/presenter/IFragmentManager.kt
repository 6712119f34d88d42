package com.zaldanor.base.presenter

/**
 * A screen that holds fragments of its own (dialogs opened from it).
 */
interface IFragmentManager
