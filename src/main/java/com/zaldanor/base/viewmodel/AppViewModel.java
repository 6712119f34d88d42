package com.zaldanor.base.viewmodel;

import com.zaldanor.android.core.app.AppContext;
import com.zaldanor.base.utils.LocaleManager;
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DeviceRegion;

import java.util.Locale;

/**
 * The app-wide state: the user's language and region.
 */
public class AppViewModel {
    public static final AppViewModel instance = new AppViewModel();

    public static AppViewModel getInstance() {
        return instance;
    }

    /**
     * The locale of the app's resources, as "en_US".
     */
    public String getLocale() {
        return LocaleManager.getLocale(AppContext.INSTANCE.peekContext().getResources()).toString();
    }

    public DeviceRegion getDeviceRegion() {
        Locale locale = LocaleManager.getLocale(AppContext.INSTANCE.peekContext().getResources());
        return "JP".equals(locale.getCountry()) || "ja".equals(locale.getLanguage()) ? DeviceRegion.Japan : DeviceRegion.English;
    }
}
