/*
 * Holds the app-wide state in one instance built when the class is first loaded. The constructor
 * reads the screen size, takes the locale from the app's resources and restores the user,
 * membership and client config from PersistData. Each update method writes PersistData first and
 * then pushes the new value into the user or membership LiveData through update(), which picks
 * setValue or postValue by thread. The static isVip and membershipManageType fields are set next
 * to the membership LiveData by updateUserVipInfo and removeUserInformation, so they change at
 * once even when the LiveData change is only posted.
 */
package com.zaldanor.base.viewmodel;

import android.content.res.Resources;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.lifecycle.MutableLiveData;

import com.talralia.generatedAPI.kotlinAPI.user.ClientConfig;
import com.talralia.generatedAPI.kotlinAPI.user.LegalConfig;
import com.zaldanor.android.core.app.AppContext;
import com.zaldanor.android.core.utils.data.PersistData;
import com.zaldanor.base.storage.PersistKey;
import com.zaldanor.base.utils.LocaleManager;
import com.zaldanor.base.utils.SystemUtil;
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DeviceRegion;
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DeviceType;
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode;
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType;
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.ManagerSubscriptionPageType;
import com.zaldanor.component.generatedAPI.kotlinAPI.user.AndroidDeviceData;
import com.zaldanor.component.generatedAPI.kotlinAPI.user.DeviceDetailInfo;
import com.zaldanor.component.generatedAPI.kotlinAPI.user.DeviceInfo;
import com.zaldanor.component.generatedAPI.kotlinAPI.user.LoginInfo;
import com.zaldanor.component.generatedAPI.kotlinAPI.user.User;
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.VipInfo;

import java.util.Locale;

/**
 * The app-wide state: the user's language and region, the signed-in user and their membership.
 * The user and the membership are restored from PersistData at start.
 */
public class AppViewModel {
    /**
     * Built during class initialisation, so the constructor's call to
     * AppContext.INSTANCE.peekContext() needs the app context to exist before anything touches
     * this class.
     */
    public static final AppViewModel instance = new AppViewModel();

    /**
     * Mirrors isVip() for the callers that read it as a value.
     */
    public static boolean isVip;

    /**
     * The manage-membership page of the member's VipInfo, NONE without one.
     */
    public static ManagerSubscriptionPageType membershipManageType = ManagerSubscriptionPageType.NONE;

    /** The device's last known place; null until a screen that locates the user sets it. */
    public android.location.Location location;

    /**
     * Pixel sizes come from the system display metrics and are read once, in the constructor;
     * nothing in this class updates them afterwards.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    private static boolean mainActivityRunning;

    /**
     * Starts with the user saved under KEY_USER, or null when none was saved, which isUserGuest
     * treats as a guest.
     */
    private final MutableLiveData<User> user;
    private final MutableLiveData<VipInfo> vipInfo;
    private Locale locale;
    private ClientConfig clientConfig;

    private AppViewModel() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        updateLocale();
        user = new MutableLiveData<>(PersistData.INSTANCE.<User>get(PersistKey.KEY_USER));
        VipInfo savedVipInfo = PersistData.INSTANCE.get(PersistKey.KEY_VIP_INFO);
        vipInfo = new MutableLiveData<>(savedVipInfo);
        // A saved VipInfo without a running membership leaves isVip false, the same as having no
        // saved VipInfo.
        isVip = savedVipInfo != null && savedVipInfo.isVip();
        if (savedVipInfo != null) membershipManageType = savedVipInfo.getManagerSubscriptionPageType();
        clientConfig = PersistData.INSTANCE.get(PersistKey.KEY_CLIENT_CONFIG);
    }

    public static AppViewModel getInstance() {
        return instance;
    }

    public static boolean isVip() {
        // Reads the LiveData, so after updateUserVipInfo on a background thread this can give the
        // previous answer until the posted value reaches the main thread, while the static isVip
        // field already holds the new one.
        VipInfo info = instance.vipInfo.getValue();
        return info != null && info.isVip();
    }

    /**
     * True when the user has had a membership, running or ended.
     */
    public static boolean isVipInHistory() {
        VipInfo info = instance.vipInfo.getValue();
        // An end date counts as history even when isVip() is false, so an expired member gets
        // false from isVip() and true here.
        return info != null && (info.isVip() || info.getEndAt() != null);
    }

    public static boolean isDebugMode() {
        return AppContext.INSTANCE.isDebugMode();
    }

    public static void setMainActivityRunning(boolean running) {
        mainActivityRunning = running;
    }

    /**
     * Takes the locale of the app's resources again, after the user picked a language.
     */
    public void updateLocale() {
        locale = LocaleManager.getLocale(AppContext.INSTANCE.peekContext().getResources());
    }

    /**
     * The locale as "en_US".
     */
    public String getLocale() {
        return locale.toString();
    }

    public String getLanguageString() {
        return locale.getLanguage();
    }

    public String getCountryCode() {
        return locale.getCountry();
    }

    /**
     * Chinese is split by script or region: zh with script Hant or country TW, HK or MO gives
     * TraditionalChinese, and any other zh, such as zh_CN, gives Chinese. Other languages take the
     * first LanguageCode whose value equals the language, and a language with no match falls back
     * to English.
     */
    public LanguageCode getLanguageCode() {
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String script = locale.getScript();
            String country = locale.getCountry();
            boolean traditional = "Hant".equals(script) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            return traditional ? LanguageCode.TraditionalChinese : LanguageCode.Chinese;
        }
        for (LanguageCode code : LanguageCode.values()) {
            if (code.value.equals(language)) {
                return code;
            }
        }
        return LanguageCode.English;
    }

    public DeviceRegion getDeviceRegion() {
        // Either signal is enough: ja_US and en_JP both give Japan, and every other locale gives
        // English.
        return "JP".equals(locale.getCountry()) || "ja".equals(locale.getLanguage()) ? DeviceRegion.Japan : DeviceRegion.English;
    }

    public MutableLiveData<User> getUser() {
        return user;
    }

    public MutableLiveData<VipInfo> getVipInfo() {
        return vipInfo;
    }

    public boolean isUserGuest() {
        User current = user.getValue();
        return current == null || current.getGuestUser();
    }

    /**
     * A null info clears the membership: isVip becomes false, the manage page becomes NONE, and
     * null is stored and pushed to observers.
     */
    public void updateUserVipInfo(VipInfo info) {
        PersistData.INSTANCE.set(PersistKey.KEY_VIP_INFO, info);
        isVip = info != null && info.isVip();
        membershipManageType = info == null ? ManagerSubscriptionPageType.NONE : info.getManagerSubscriptionPageType();
        update(vipInfo, info);
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public void setClientConfig(ClientConfig config) {
        clientConfig = config;
        PersistData.INSTANCE.set(PersistKey.KEY_CLIENT_CONFIG, config);
    }

    private LegalConfig legalConfig() {
        return clientConfig == null ? null : clientConfig.getLegalConfig();
    }

    /**
     * With no client config, or one without a legal config, the three addresses come back as empty
     * strings and the version comes back as 0.
     */
    public String getAgreementUrl() {
        return legalConfig() == null ? "" : legalConfig().getAgreementUrl();
    }

    public String getPrivacyPolicyUrl() {
        return legalConfig() == null ? "" : legalConfig().getPrivacyPolicyUrl();
    }

    public String getDataManagementUrl() {
        return legalConfig() == null ? "" : legalConfig().getDataManagementUrl();
    }

    public int getPrivacyPolicyVersion() {
        return legalConfig() == null ? 0 : legalConfig().getPrivacyPolicyVersion();
    }

    /**
     * This device: its type and installation id.
     */
    public DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.setDeviceType(DeviceType.ANDROID);
        // The token field carries the device id kept by PersistData.
        info.setDeviceToken(PersistData.INSTANCE.getDeviceId());
        return info;
    }

    /**
     * The app's version and the device's language, country and system.
     */
    public DeviceDetailInfo getDeviceDetailInfo() {
        DeviceDetailInfo detail = new DeviceDetailInfo();
        detail.setAppVersion(AppContext.INSTANCE.getVersionName());
        detail.setCountryCode(getCountryCode());
        detail.setLanguage(getLanguageString());
        detail.setDeviceOs(SystemUtil.getSystemVersion());
        detail.setAndroidDeviceData(new AndroidDeviceData());
        return detail;
    }

    /**
     * Keeps how the user signs in, and returns it for the sign-in call.
     */
    public LoginInfo updateLoginInfo(LoginType type, String key, String password) {
        // The LoginInfo is persisted under KEY_LOGIN_INFO exactly as built, key and password
        // included, before it is returned.
        LoginInfo info = new LoginInfo(type, key, password);
        PersistData.INSTANCE.set(PersistKey.KEY_LOGIN_INFO, info);
        return info;
    }

    /**
     * Keeps the signed-in user and the token that the app's calls carry from now on.
     */
    public void updateUserAndToken(User newUser, String accessToken, String userAdditionalData) {
        // All three keys are written before the LiveData changes, so observers of getUser() that
        // read the access token from PersistData already find the new one.
        PersistData.INSTANCE.set(PersistKey.KEY_USER, newUser);
        PersistData.INSTANCE.set(PersistKey.KEY_ACCESS_TOKEN, accessToken);
        PersistData.INSTANCE.set(PersistKey.KEY_USER_ADDITIONAL_DATA, userAdditionalData);
        update(user, newUser);
    }

    /**
     * Clears the user, the access token and the membership, both stored and live; the saved login
     * info, the additional user data and the client config stay in place.
     */
    public void removeUserInformation() {
        PersistData.INSTANCE.set(PersistKey.KEY_USER, null);
        PersistData.INSTANCE.set(PersistKey.KEY_ACCESS_TOKEN, null);
        PersistData.INSTANCE.set(PersistKey.KEY_VIP_INFO, null);
        isVip = false;
        membershipManageType = ManagerSubscriptionPageType.NONE;
        update(user, null);
        update(vipInfo, null);
    }

    /**
     * setValue delivers at once but may only be called on the main thread. From other threads
     * postValue hands the value to the main thread later, and if several posts arrive before it
     * runs, only the last is delivered.
     */
    private static <T> void update(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }
}
