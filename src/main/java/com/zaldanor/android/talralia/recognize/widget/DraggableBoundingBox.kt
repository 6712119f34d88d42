/*
 * Declares an empty class with no members or behavior of its own.
 */
package com.zaldanor.android.talralia.recognize.widget

class DraggableBoundingBox
