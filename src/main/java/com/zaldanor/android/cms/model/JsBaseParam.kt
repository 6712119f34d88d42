/*
 * Common base for JSON-built parameters: serializable, with clone made public.
 */
package com.zaldanor.android.cms.model

import java.io.Serializable

interface JsBaseParam : Serializable, Cloneable {
    public override fun clone(): Any {
        return super.clone()
    }
}
