package com.mirivex.generatedAPI.api.model;

import com.zaldanor.android.core.definition.APIModelBase;
import java.io.Serializable;

/**
 * A block of an article's CMS content; the pest article page takes a list of them.
 */
public class CmsContent extends APIModelBase<CmsContent> implements Serializable {

    public CmsContent() {
    }
}
