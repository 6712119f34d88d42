package com.zaldanor.base.utils

/** 1 for true, 0 for false (how the analytics events carry flags). */
fun Boolean.toInteger(): Int = if (this) 1 else 0
