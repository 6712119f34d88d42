/*
 * Base of a detain page. In onCreate it reads six string extras, sets the subclass layout, runs
 * the doCreateView hook, and logs "show" on first creation only. It then re-renders prices through
 * changePrice whenever the billing side reports them loaded. The click and track helpers log an
 * event named from getLogPageName plus an action, always with the same bundle built from the
 * extras. Subclasses supply the layout, the log page name and changePrice.
 */
package com.zaldanor.android.detain.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zaldanor.android.core.data.LogEventBundleKt;
import com.zaldanor.android.core.route.analysis.LogEventRequest;
import com.zaldanor.android.core.route.guide.GuideRestoreRequest;
import com.zaldanor.android.talralia.payment.billingUI.BillingGuideUtils;
import com.zaldanor.android.ui.base.ThemedActivity;

import kotlin.Pair;

/**
 * A detain page: one more offer of the product [arg_sku] to a user whose purchase did not go
 * through on the purchase page [arg_page_from]/[arg_page_type].
 */
public abstract class BaseDetainActivity extends ThemedActivity {
    /**
     * Each field is null when its extra is missing, and is logged as null.
     */
    private String currentSku;
    private String pageFrom;
    private String pageType;
    private String detainId;
    private String group;
    private String abtestId;

    public String getCurrentSku() {
        return currentSku;
    }

    protected abstract int getLayoutId();

    protected abstract String getLogPageName();

    public abstract void changePrice();

    protected void doCreateView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        currentSku = intent.getStringExtra("arg_sku");
        pageFrom = intent.getStringExtra("arg_page_from");
        pageType = intent.getStringExtra("arg_page_type");
        detainId = intent.getStringExtra("arg_detain_id");
        group = intent.getStringExtra("arg_group");
        abtestId = intent.getStringExtra("arg_abtest_id");
        // The layout must be set before doCreateView so the subclass can find its views there.
        setContentView(getLayoutId());
        doCreateView(savedInstanceState);
        // A recreated page has a saved state, so "show" is logged once per visit, not on each
        // rotation.
        if (savedInstanceState == null) {
            logEvent("show");
        }
        // The first call comes when the page starts, after doCreateView.
        BillingGuideUtils.INSTANCE.getPricesLoaded().observe(this, loaded -> {
            // The check treats a null value the same as false.
            if (Boolean.TRUE.equals(loaded)) {
                changePrice();
            }
        });
    }

    protected void restoreClick() {
        logEvent("restore");
        // The page stays open while a restore is requested.
        new GuideRestoreRequest().post();
    }

    protected void closeClick() {
        logEvent("close");
        finish();
    }

    protected void trackContinue() {
        logEvent("continue");
    }

    protected void trackBackPressed() {
        logEvent("back");
    }

    private void logEvent(String action) {
        // With a page name of "detain_a" and action "close", the event is "detain_a_close".
        new LogEventRequest(getLogPageName() + "_" + action, LogEventBundleKt.logEventBundleOf(
                new Pair<>("from", pageFrom), new Pair<>("name", pageType), new Pair<>("string1", detainId),
                new Pair<>("group", group), new Pair<>("string2", abtestId), new Pair<>("code", currentSku))).post();
    }
}
