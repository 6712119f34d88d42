package com.zaldanor.android.guide.base

/**
 * A purchase page that lays out its own status bar and price texts; close() ends it without the
 * retain flow.
 */
abstract class ThemedActivity : BasePurchaseActivity()
