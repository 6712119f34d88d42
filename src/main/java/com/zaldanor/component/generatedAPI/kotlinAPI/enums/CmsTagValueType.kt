package com.zaldanor.component.generatedAPI.kotlinAPI.enums

/** The type of a CMS tag value: one enum, in the CMS model package. */
typealias CmsTagValueType = com.zaldanor.android.cms.model.CmsTagValueType
