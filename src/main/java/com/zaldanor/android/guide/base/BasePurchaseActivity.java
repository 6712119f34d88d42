package com.zaldanor.android.guide.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zaldanor.android.core.data.LogEventBundleKt;
import com.zaldanor.android.core.route.abtest.AbtestGetVariableTestIdRequest;
import com.zaldanor.android.core.route.analysis.LogEventRequest;
import com.zaldanor.android.core.route.guide.BillingUICloseRequest;
import com.zaldanor.android.core.utils.data.PersistData;
import com.zaldanor.android.guide.route.ConvertPageOpenWithExtraHandler;
import com.zaldanor.android.talralia.payment.billingUI.BillingGuideUtils;
import com.zaldanor.android.ui.base.ThemedActivity;
import com.zaldanor.data.abtest.AbTestUtil;

import kotlin.Pair;

/**
 * A purchase page: it knows where it was opened from and which page it is, shows the prices of
 * the billing side (changePrice() runs again whenever they arrive), and closes through the
 * retain flow. A purchase that goes through ends it with RESULT_OK.
 */
public abstract class BasePurchaseActivity extends ThemedActivity {
    /** Request code of the retain page that this page opens on close. */
    public static final int REQUEST_CODE_RETAIN = 1001;
    private static final String KEY_OPEN_TIMES = "key_purchase_page_open_times";

    protected String pageFrom;
    protected String pageType;
    protected String group;
    protected String abtestId;
    protected int openTimes;

    public String getPageFrom() {
        return pageFrom;
    }

    public String getPageType() {
        return pageType;
    }

    public String getGroup() {
        return group;
    }

    public String getAbtestId() {
        return abtestId;
    }

    public int getOpenTimes() {
        return openTimes;
    }

    public int getRequestCode() {
        return REQUEST_CODE_RETAIN;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        pageFrom = intent.getStringExtra(ConvertPageOpenWithExtraHandler.ARG_PAGE_FROM);
        pageType = String.valueOf(intent.getIntExtra(ConvertPageOpenWithExtraHandler.ARG_PAGE_TYPE, 0));
        group = intent.getStringExtra(ConvertPageOpenWithExtraHandler.ARG_PAGE_GROUP);
        abtestId = new AbtestGetVariableTestIdRequest(AbTestUtil.tag_conversion_page, pageType).toResult();
        if (savedInstanceState == null) {
            openTimes = PersistData.INSTANCE.get(KEY_OPEN_TIMES, 0) + 1;
            PersistData.INSTANCE.set(KEY_OPEN_TIMES, openTimes);
            new LogEventRequest("vip_page_show", eventBundle()).post();
        } else {
            openTimes = PersistData.INSTANCE.get(KEY_OPEN_TIMES, 0);
        }
        // Observed from onCreate, so the first call comes when the page starts, after the
        // subclass has set up its views.
        BillingGuideUtils.INSTANCE.getPricesLoaded().observe(this, loaded -> {
            if (Boolean.TRUE.equals(loaded)) {
                changePrice();
            }
        });
    }

    /** Shows the prices of the page's plans; called again when the billing side has them. */
    public abstract void changePrice();

    /** Whether Back goes into the retain flow instead of closing the page at once. */
    protected boolean showBackPressedCloseRetain() {
        return false;
    }

    protected void trackClose() {
        new LogEventRequest("vip_page_close", eventBundle()).post();
    }

    protected void postUiCloseRequest() {
        new BillingUICloseRequest(pageFrom, pageType, getRequestCode()).post();
    }

    protected void close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (showBackPressedCloseRetain()) {
            trackClose();
            postUiCloseRequest();
        } else {
            close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A purchase on the retain page ends this page too.
        if (requestCode == getRequestCode() && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private Bundle eventBundle() {
        return LogEventBundleKt.logEventBundleOf(new Pair<>("from", pageFrom), new Pair<>("name", pageType),
                new Pair<>("group", group), new Pair<>("string1", abtestId), new Pair<>("step", openTimes));
    }
}
