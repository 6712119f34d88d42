/*
 * Holds a user's VIP subscription state parsed from a JSON object: device type, product type, VIP
 * flag, end time, auto-renew flag and a subscription page type. The JSON constructor requires the
 * first four keys and throws ParameterCheckFailException when one is absent, while the last two
 * may be missing. Enums travel as integer values, booleans as 1 or 0 and the end time as whole
 * seconds, and getJsonMap writes them back in that form. Public setters raise a data-binding
 * change and then push the whole model into a BehaviorSubject that registered update binders
 * listen to.
 */
package com.mirivex.generatedAPI.api.model;

import androidx.databinding.Bindable;

import com.zaldanor.android.core.definition.APIModelBase;
import com.zaldanor.android.core.definition.ModelUpdateBinder;
import com.zaldanor.android.core.definition.ParameterCheckFailException;
import com.mirivex.generatedAPI.BR;
import com.mirivex.generatedAPI.api.enums.DeviceType;
import com.mirivex.generatedAPI.api.enums.ManagerSubscriptionPageType;
import com.mirivex.generatedAPI.api.enums.PaymentProductType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class UserVipInfo extends APIModelBase<UserVipInfo> implements Serializable, Cloneable {

    /**
     * Replays the latest emitted model to each new subscriber. readObject must recreate it because
     * writeObject never writes it.
     */
    BehaviorSubject<UserVipInfo> _subject = BehaviorSubject.create();


    protected DeviceType deviceType;


    protected PaymentProductType productType;


    protected Boolean isVip;


    protected Date endAt;


    protected Boolean autoRenewing;


    protected ManagerSubscriptionPageType managerSubscriptionPageType;



    /**
     * Leaves every field null, required ones included, and emits nothing; clone fills it through
     * cloneTo.
     */
    public UserVipInfo() {
    }

    /**
     * Each field is parsed before its presence check. A required key that is present but malformed
     * therefore fails inside the parse with whatever the getter or fromValue throws. Only a
     * required key that is absent reaches the ParameterCheckFailException.
     */
    public UserVipInfo(JSONObject dataJsonMap) throws Exception {
        
        if (dataJsonMap.has("device_type")) {
            this.deviceType = DeviceType.fromValue(dataJsonMap.getInt("device_type"));
        } else {
            this.deviceType = null;
        }
        if (!dataJsonMap.has("device_type")) {
            throw new ParameterCheckFailException("deviceType is missing in model UserVipInfo");
        }
        
        
        
        if (dataJsonMap.has("product_type")) {
            this.productType = PaymentProductType.fromValue(dataJsonMap.getInt("product_type"));
        } else {
            this.productType = null;
        }
        if (!dataJsonMap.has("product_type")) {
            throw new ParameterCheckFailException("productType is missing in model UserVipInfo");
        }
        
        
        
        if (dataJsonMap.has("is_vip")) {
            this.isVip = parseBoolean(dataJsonMap, "is_vip");
        } else {
            this.isVip = null;
        }
        if (!dataJsonMap.has("is_vip")) {
            throw new ParameterCheckFailException("isVip is missing in model UserVipInfo");
        }
        
        
        
        // For example, end_at 1000 becomes a Date 1000000 ms past the epoch; getLong makes the
        // product a long, so large second counts do not overflow int.
        if (dataJsonMap.has("end_at")) {
            // seconds to milliseconds
            this.endAt = new Date(dataJsonMap.getLong("end_at") * 1000);
        } else {
            this.endAt = null;
        }
        if (!dataJsonMap.has("end_at")) {
            throw new ParameterCheckFailException("endAt is missing in model UserVipInfo");
        }
        
        
        
        // This key and manager_subscription_page_type are optional: when either is absent its
        // field is left null and nothing is thrown.
        if (dataJsonMap.has("auto_renewing")) {
            this.autoRenewing = parseBoolean(dataJsonMap, "auto_renewing");
        } else {
            this.autoRenewing = null;
        }
        
        
        
        if (dataJsonMap.has("manager_subscription_page_type")) {
            this.managerSubscriptionPageType = dataJsonMap.has("manager_subscription_page_type") ? ManagerSubscriptionPageType.fromValue(dataJsonMap.getInt("manager_subscription_page_type")) : null;
        } else {
            this.managerSubscriptionPageType = null;
        }
        
        
        // Reached only after all four required checks pass, so a rejected JSON object never emits.
        triggerSubscription();
    }

    

    
    /**
     * No field of this model is a list, so the map is always empty.
     */
    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> result = new HashMap();
        
        return result;
    }

    /**
     * Uses getJsonMap(), so null fields are left out; a null list throws NullPointerException.
     */
    public static List<Map> getJsonArrayMap(List<UserVipInfo> modelList) {
        List<Map> result = new ArrayList();
        for (UserVipInfo m: modelList) {
            result.add(m.getJsonMap());
        }
        return result;
    }


    /**
     * Reads in writeObject's order. The four fields the JSON constructor requires are read without
     * a guard, so a stream that lacks them fails with OptionalDataException. The last two fall
     * back to null when the object data has ended; for example, a stream that stops after endAt
     * gives null for both.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        
        _subject = BehaviorSubject.create();
        
        _created_at = (Date) in.readObject();
        
        deviceType = (DeviceType) in.readObject(); 
        productType = (PaymentProductType) in.readObject(); 
        isVip = (Boolean) in.readObject(); 
        endAt = (Date) in.readObject(); 
        
        try {
            autoRenewing = (Boolean) in.readObject();  // autoRenewing
        } catch(OptionalDataException e) {
            e.printStackTrace();
            autoRenewing = null;
        }
        
        try {
            managerSubscriptionPageType = (ManagerSubscriptionPageType) in.readObject();  // managerSubscriptionPageType
        } catch(OptionalDataException e) {
            e.printStackTrace();
            managerSubscriptionPageType = null;
        }
        
    }

    /**
     * Writes the created-at date and then every field, nulls included, in the order readObject
     * expects.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(_created_at);
        
        out.writeObject(deviceType);
        
        out.writeObject(productType);
        
        out.writeObject(isVip);
        
        out.writeObject(endAt);
        
        out.writeObject(autoRenewing);
        
        out.writeObject(managerSubscriptionPageType);
        
    }

    

    @Override
    public UserVipInfo clone() {
        UserVipInfo the_clone = new UserVipInfo();
        this.cloneTo(the_clone);
        return the_clone;
    }

    /**
     * Copies each field through cloneField after the base cloneTo and keeps nulls as null.
     */
    @Override
    protected final void cloneTo(Object model) {
        UserVipInfo the_clone = (UserVipInfo)model;
        super.cloneTo(the_clone);
        
        the_clone.deviceType = null == this.deviceType ? null : cloneField(this.deviceType);
        
        the_clone.productType = null == this.productType ? null : cloneField(this.productType);
        
        the_clone.isVip = null == this.isVip ? null : cloneField(this.isVip);
        
        the_clone.endAt = null == this.endAt ? null : cloneField(this.endAt);
        
        the_clone.autoRenewing = null == this.autoRenewing ? null : cloneField(this.autoRenewing);
        
        the_clone.managerSubscriptionPageType = null == this.managerSubscriptionPageType ? null : cloneField(this.managerSubscriptionPageType);
        
    }

    /**
     * Compares all six fields null-safely: two nulls match, and a null against a non-null does
     * not. endAt uses Date.equals, so two end times that differ by one millisecond are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        if (!(obj instanceof UserVipInfo)) {
            return false;
        }

        UserVipInfo model = (UserVipInfo) obj;
        
        if (null == this.deviceType && null != model.deviceType) {
            return false;
        }

        if ( null != this.deviceType && !this.deviceType.equals( model.deviceType )) {
            return false;
        }
        
        if (null == this.productType && null != model.productType) {
            return false;
        }

        if ( null != this.productType && !this.productType.equals( model.productType )) {
            return false;
        }
        
        if (null == this.isVip && null != model.isVip) {
            return false;
        }

        if ( null != this.isVip && !this.isVip.equals( model.isVip )) {
            return false;
        }
        
        if (null == this.endAt && null != model.endAt) {
            return false;
        }

        if ( null != this.endAt && !this.endAt.equals( model.endAt )) {
            return false;
        }
        
        if (null == this.autoRenewing && null != model.autoRenewing) {
            return false;
        }

        if ( null != this.autoRenewing && !this.autoRenewing.equals( model.autoRenewing )) {
            return false;
        }
        
        if (null == this.managerSubscriptionPageType && null != model.managerSubscriptionPageType) {
            return false;
        }

        if ( null != this.managerSubscriptionPageType && !this.managerSubscriptionPageType.equals( model.managerSubscriptionPageType )) {
            return false;
        }
        
        
        return true;
    }

    
    @Bindable
    public Boolean getAutoRenewing() {
        return this.autoRenewing;
    }

    @Bindable
    public DeviceType getDeviceType() {
        return this.deviceType;
    }

    @Bindable
    public Date getEndAt() {
        return this.endAt;
    }

    @Bindable
    public Boolean getIsVip() {
        return this.isVip;
    }

    @Override
    public Map getJsonMap() {
        return this.getJsonMap(false);
    }

    /**
     * Writes enums as their value field, booleans as 1 or 0, and endAt as whole seconds, dropping
     * leftover milliseconds: 1500 ms gives 1. A null field is omitted unless withAllNullFiedls is
     * true, which adds its key with a null value.
     */
    public Map getJsonMap(boolean withAllNullFiedls) {
        Map result = new HashMap();
        if (null != this.deviceType) {
            result.put("device_type", this.deviceType.value);
        } else {
            if (withAllNullFiedls) {
                result.put("device_type", null);
            }
        }
        
        if (null != this.productType) {
            result.put("product_type", this.productType.value);
        } else {
            if (withAllNullFiedls) {
                result.put("product_type", null);
            }
        }
        
        if (null != this.isVip) {
            result.put("is_vip", this.isVip ? 1 : 0);
        } else {
            if (withAllNullFiedls) {
                result.put("is_vip", null);
            }
        }
        
        if (null != this.endAt) {
            result.put("end_at", this.endAt.getTime() / 1000L);
        } else {
            if (withAllNullFiedls) {
                result.put("end_at", null);
            }
        }
        
        if (null != this.autoRenewing) {
            result.put("auto_renewing", this.autoRenewing ? 1 : 0);
        } else {
            if (withAllNullFiedls) {
                result.put("auto_renewing", null);
            }
        }
        
        if (null != this.managerSubscriptionPageType) {
            result.put("manager_subscription_page_type", this.managerSubscriptionPageType.value);
        } else {
            if (withAllNullFiedls) {
                result.put("manager_subscription_page_type", null);
            }
        }
        
        
        return result;
    }

    @Bindable
    public ManagerSubscriptionPageType getManagerSubscriptionPageType() {
        return this.managerSubscriptionPageType;
    }

    @Bindable
    public PaymentProductType getProductType() {
        return this.productType;
    }

    /**
     * Returns the Boolean itself, so a null field gives null, not false.
     */
    public Boolean isAutoRenewing() {
        return getAutoRenewing();
    }

    public Boolean isIsVip() {
        return getIsVip();
    }

    /**
     * Calls binder.bind on every emission, including the latest one replayed at subscribe time,
     * and ignores errors and completion. Unsubscribing the returned Subscription stops the binder.
     */
    public Subscription registerUpdateBinder(ModelUpdateBinder<UserVipInfo> binder) {
        return _subject.subscribe(new Subscriber<UserVipInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UserVipInfo model) {
                binder.bind(model);
            }
        });
    }

    
    /**
     * After the JSON constructor the subject already holds a value, so the replay and bindNow
     * together run the binder twice.
     */
    public Subscription registerUpdateBinder(ModelUpdateBinder<UserVipInfo> binder, boolean bindNow) {
        Subscription subscription = this.registerUpdateBinder(binder);
        if(bindNow) {
            binder.bind(this);
        }

        return subscription;
    }

    


    /**
     * Each public setter stores the value through its Impl method, which fires that field's
     * data-binding change, and then emits the whole model once.
     */
    public void setAutoRenewing(Boolean autoRenewing) {
        this.setAutoRenewingImpl(autoRenewing);
        triggerSubscription();
    }

    protected void setAutoRenewingImpl(Boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
        notifyPropertyChanged(BR.autoRenewing);
    }

    


    public void setDeviceType(DeviceType deviceType) {
        this.setDeviceTypeImpl(deviceType);
        triggerSubscription();
    }

    protected void setDeviceTypeImpl(DeviceType deviceType) {
        this.deviceType = deviceType;
        notifyPropertyChanged(BR.deviceType);
    }

    


    public void setEndAt(Date endAt) {
        this.setEndAtImpl(endAt);
        triggerSubscription();
    }

    protected void setEndAtImpl(Date endAt) {
        this.endAt = endAt;
        notifyPropertyChanged(BR.endAt);
    }

    


    public void setIsVip(Boolean isVip) {
        this.setIsVipImpl(isVip);
        triggerSubscription();
    }

    protected void setIsVipImpl(Boolean isVip) {
        this.isVip = isVip;
        notifyPropertyChanged(BR.isVip);
    }

    


    public void setManagerSubscriptionPageType(ManagerSubscriptionPageType managerSubscriptionPageType) {
        this.setManagerSubscriptionPageTypeImpl(managerSubscriptionPageType);
        triggerSubscription();
    }

    protected void setManagerSubscriptionPageTypeImpl(ManagerSubscriptionPageType managerSubscriptionPageType) {
        this.managerSubscriptionPageType = managerSubscriptionPageType;
        notifyPropertyChanged(BR.managerSubscriptionPageType);
    }

    


    public void setProductType(PaymentProductType productType) {
        this.setProductTypeImpl(productType);
        triggerSubscription();
    }

    protected void setProductTypeImpl(PaymentProductType productType) {
        this.productType = productType;
        notifyPropertyChanged(BR.productType);
    }

    

    void triggerSubscription() {
        _subject.onNext(this);
    }

    /**
     * Clones the input, then copies all six fields through the Impl setters and emits once at the
     * end: six property changes and one onNext. Nulls are copied as well, so an input built with
     * the no-argument constructor clears even the required fields here.
     */
    public void updateFrom(UserVipInfo in) {
        
        UserVipInfo _in_copy = in.clone();
        
        this.setDeviceTypeImpl( _in_copy.deviceType );
        
        this.setProductTypeImpl( _in_copy.productType );
        
        this.setIsVipImpl( _in_copy.isVip );
        
        this.setEndAtImpl( _in_copy.endAt );
        
        this.setAutoRenewingImpl( _in_copy.autoRenewing );
        
        this.setManagerSubscriptionPageTypeImpl( _in_copy.managerSubscriptionPageType );
        
        triggerSubscription();
    }

}
