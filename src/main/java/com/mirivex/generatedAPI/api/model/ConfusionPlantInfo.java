/*
 * Holds one plant record parsed from a JSON object: an id, a Latin name, three string lists of
 * common, genus and family names, and a nested FlowerImage. Observers hear about changes in two
 * ways. Each Impl setter raises a data-binding property change for its field. The public setters,
 * the JSON constructor and updateFrom also push the whole model into a BehaviorSubject that
 * registered update binders listen to. The Impl setters are kept apart so that updateFrom can
 * change every field and emit only once.
 */
package com.mirivex.generatedAPI.api.model;

import androidx.databinding.Bindable;

import com.zaldanor.android.core.definition.APIModelBase;
import com.zaldanor.android.core.definition.ModelUpdateBinder;
import com.mirivex.generatedAPI.BR;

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

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class ConfusionPlantInfo extends APIModelBase<ConfusionPlantInfo> implements Serializable, Cloneable {

    /**
     * As a BehaviorSubject it replays the latest model to each new subscriber. A binder registered
     * after the JSON constructor ran therefore gets the model at once, while one on a model built
     * by the no-argument constructor waits for the first setter or updateFrom. writeObject never
     * writes it, so readObject must create it again.
     */
    BehaviorSubject<ConfusionPlantInfo> _subject = BehaviorSubject.create();


    protected String uid;


    protected String nameLatin;


    protected List<String> commonNames;


    protected List<String> genusNames;


    protected List<String> familyNames;


    protected FlowerImage mainImage;



    /**
     * Leaves every field null and emits nothing; clone uses it as the empty target for cloneTo.
     */
    public ConfusionPlantInfo() {
    }

    /**
     * Every key is optional: an absent key leaves the field null, while a present key of the wrong
     * shape makes the org.json getter throw. List keys become new ArrayLists of getString for each
     * element, so an empty JSON array gives an empty list, not null.
     */
    public ConfusionPlantInfo(JSONObject dataJsonMap) throws Exception {
        
        if (dataJsonMap.has("uid")) {
            this.uid = dataJsonMap.getString("uid");
        } else {
            this.uid = null;
        }
        
        
        
        if (dataJsonMap.has("name_latin")) {
            this.nameLatin = dataJsonMap.getString("name_latin");
        } else {
            this.nameLatin = null;
        }
        
        
        
        if (dataJsonMap.has("common_names")) {
            
            JSONArray jsonArray = dataJsonMap.getJSONArray("common_names");

            this.commonNames = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                this.commonNames.add(jsonArray.getString(i));
            }
            
        } else {
            this.commonNames = null;
        }
        
        
        
        if (dataJsonMap.has("genus_names")) {
            
            JSONArray jsonArray = dataJsonMap.getJSONArray("genus_names");

            this.genusNames = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                this.genusNames.add(jsonArray.getString(i));
            }
            
        } else {
            this.genusNames = null;
        }
        
        
        
        if (dataJsonMap.has("family_names")) {
            
            JSONArray jsonArray = dataJsonMap.getJSONArray("family_names");

            this.familyNames = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                this.familyNames.add(jsonArray.getString(i));
            }
            
        } else {
            this.familyNames = null;
        }
        
        
        
        if (dataJsonMap.has("main_image")) {
            Object jsonField = dataJsonMap.get("main_image");
            // an empty array stands for an empty object
            if (jsonField instanceof JSONArray && ((JSONArray) jsonField).length() == 0) {
                jsonField = new JSONObject();
            }
            
            // A value that is neither an object nor an empty array, such as a string or a
            // non-empty array, fails this cast with ClassCastException.
            this.mainImage = new FlowerImage((JSONObject)jsonField);
            
        } else {
            this.mainImage = null;
        }
        
        
        // Emits the parsed model so the subject already holds a value before any binder
        // subscribes.
        triggerSubscription();
    }

    

    
    /**
     * Maps each list-valued field, by Java field name rather than JSON key, to its element class;
     * uid, nameLatin and mainImage have no entry.
     */
    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> result = new HashMap();
        
        result.put("commonNames", String.class);
        result.put("genusNames", String.class);
        result.put("familyNames", String.class);
        
        return result;
    }

    /**
     * Uses getJsonMap(), so null fields are left out; an empty list gives an empty result and a
     * null list throws NullPointerException.
     */
    public static List<Map> getJsonArrayMap(List<ConfusionPlantInfo> modelList) {
        List<Map> result = new ArrayList();
        for (ConfusionPlantInfo m: modelList) {
            result.add(m.getJsonMap());
        }
        return result;
    }


    /**
     * Must read in exactly writeObject's order. The subject is rebuilt because deserialization
     * skips this class's field initializers and the subject is never written.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        
        _subject = BehaviorSubject.create();
        
        _created_at = (Date) in.readObject();
        
        // If the stream holds no more object data, OptionalDataException leaves the field null and
        // each later read fails the same way. For example, a stream that ends after nameLatin
        // gives null for all three lists and mainImage.
        try {
            uid = (String) in.readObject();  // uid
        } catch(OptionalDataException e) {
            e.printStackTrace();
            uid = null;
        }
        
        try {
            nameLatin = (String) in.readObject();  // nameLatin
        } catch(OptionalDataException e) {
            e.printStackTrace();
            nameLatin = null;
        }
        
        try {
            commonNames = (List<String>) in.readObject();  // commonNames
        } catch(OptionalDataException e) {
            e.printStackTrace();
            commonNames = null;
        }
        
        try {
            genusNames = (List<String>) in.readObject();  // genusNames
        } catch(OptionalDataException e) {
            e.printStackTrace();
            genusNames = null;
        }
        
        try {
            familyNames = (List<String>) in.readObject();  // familyNames
        } catch(OptionalDataException e) {
            e.printStackTrace();
            familyNames = null;
        }
        
        try {
            mainImage = (FlowerImage) in.readObject();  // mainImage
        } catch(OptionalDataException e) {
            e.printStackTrace();
            mainImage = null;
        }
        
    }

    /**
     * Writes the created-at date and then every field, nulls included, so readObject can read them
     * back by position.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(_created_at);
        
        out.writeObject(uid);
        
        out.writeObject(nameLatin);
        
        out.writeObject(commonNames);
        
        out.writeObject(genusNames);
        
        out.writeObject(familyNames);
        
        out.writeObject(mainImage);
        
    }

    

    @Override
    public ConfusionPlantInfo clone() {
        ConfusionPlantInfo the_clone = new ConfusionPlantInfo();
        this.cloneTo(the_clone);
        return the_clone;
    }

    /**
     * Rebuilds each list as a new ArrayList, passing every element through cloneField, so the copy
     * never shares a list object with the source; a null list stays null.
     */
    @Override
    protected final void cloneTo(Object model) {
        ConfusionPlantInfo the_clone = (ConfusionPlantInfo)model;
        super.cloneTo(the_clone);
        
        the_clone.uid = null == this.uid ? null : cloneField(this.uid);
        
        the_clone.nameLatin = null == this.nameLatin ? null : cloneField(this.nameLatin);
        
        if (null == this.commonNames) {
            the_clone.commonNames = null;
        } else {
            the_clone.commonNames = new ArrayList<>();
            for (String item : this.commonNames) {
                the_clone.commonNames.add(cloneField(item));
            }
        }
        
        
        if (null == this.genusNames) {
            the_clone.genusNames = null;
        } else {
            the_clone.genusNames = new ArrayList<>();
            for (String item : this.genusNames) {
                the_clone.genusNames.add(cloneField(item));
            }
        }
        
        
        if (null == this.familyNames) {
            the_clone.familyNames = null;
        } else {
            the_clone.familyNames = new ArrayList<>();
            for (String item : this.familyNames) {
                the_clone.familyNames.add(cloneField(item));
            }
        }
        
        
        the_clone.mainImage = null == this.mainImage ? null : cloneField(this.mainImage);
        
    }

    /**
     * Compares all six fields null-safely: two nulls match, and a null against a non-null does
     * not. Lists use List.equals, element by element in order, so the same names in a different
     * order make two models unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        if (!(obj instanceof ConfusionPlantInfo)) {
            return false;
        }

        ConfusionPlantInfo model = (ConfusionPlantInfo) obj;
        
        if (null == this.uid && null != model.uid) {
            return false;
        }

        if ( null != this.uid && !this.uid.equals( model.uid )) {
            return false;
        }
        
        if (null == this.nameLatin && null != model.nameLatin) {
            return false;
        }

        if ( null != this.nameLatin && !this.nameLatin.equals( model.nameLatin )) {
            return false;
        }
        
        if (null == this.commonNames && null != model.commonNames) {
            return false;
        }

        if ( null != this.commonNames && !this.commonNames.equals( model.commonNames )) {
            return false;
        }
        
        if (null == this.genusNames && null != model.genusNames) {
            return false;
        }

        if ( null != this.genusNames && !this.genusNames.equals( model.genusNames )) {
            return false;
        }
        
        if (null == this.familyNames && null != model.familyNames) {
            return false;
        }

        if ( null != this.familyNames && !this.familyNames.equals( model.familyNames )) {
            return false;
        }
        
        if (null == this.mainImage && null != model.mainImage) {
            return false;
        }

        if ( null != this.mainImage && !this.mainImage.equals( model.mainImage )) {
            return false;
        }
        
        
        return true;
    }

    
    @Bindable
    public List<String> getCommonNames() {
        return this.commonNames;
    }

    @Bindable
    public List<String> getFamilyNames() {
        return this.familyNames;
    }

    @Bindable
    public List<String> getGenusNames() {
        return this.genusNames;
    }

    @Override
    public Map getJsonMap() {
        return this.getJsonMap(false);
    }

    /**
     * Uses the snake_case JSON keys. A null field is left out unless withAllNullFiedls is true, in
     * which case its key maps to null. The lists go in as this model's own list objects, while
     * mainImage is converted through its own getJsonMap().
     */
    public Map getJsonMap(boolean withAllNullFiedls) {
        Map result = new HashMap();
        if (null != this.uid) {
            result.put("uid", this.uid);
        } else {
            if (withAllNullFiedls) {
                result.put("uid", null);
            }
        }
        
        if (null != this.nameLatin) {
            result.put("name_latin", this.nameLatin);
        } else {
            if (withAllNullFiedls) {
                result.put("name_latin", null);
            }
        }
        
        if (null != this.commonNames) {
            result.put("common_names", this.commonNames);
        } else {
            if (withAllNullFiedls) {
                result.put("common_names", null);
            }
        }
        
        if (null != this.genusNames) {
            result.put("genus_names", this.genusNames);
        } else {
            if (withAllNullFiedls) {
                result.put("genus_names", null);
            }
        }
        
        if (null != this.familyNames) {
            result.put("family_names", this.familyNames);
        } else {
            if (withAllNullFiedls) {
                result.put("family_names", null);
            }
        }
        
        if (null != this.mainImage) {
            result.put("main_image", this.mainImage.getJsonMap());
        } else {
            if (withAllNullFiedls) {
                result.put("main_image", null);
            }
        }
        
        
        return result;
    }

    @Bindable
    public FlowerImage getMainImage() {
        return this.mainImage;
    }

    @Bindable
    public String getNameLatin() {
        return this.nameLatin;
    }

    @Bindable
    public String getUid() {
        return this.uid;
    }

    /**
     * Every onNext, including the replay of the latest value at subscribe time, calls binder.bind,
     * and errors and completion are ignored. Unsubscribing the returned Subscription stops the
     * binder.
     */
    public Subscription registerUpdateBinder(ModelUpdateBinder<ConfusionPlantInfo> binder) {
        return _subject.subscribe(new Subscriber<ConfusionPlantInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ConfusionPlantInfo model) {
                binder.bind(model);
            }
        });
    }

    
    /**
     * When the subject already holds a value, the replay inside registerUpdateBinder has already
     * bound this model, so bindNow makes the binder run twice.
     */
    public Subscription registerUpdateBinder(ModelUpdateBinder<ConfusionPlantInfo> binder, boolean bindNow) {
        Subscription subscription = this.registerUpdateBinder(binder);
        if(bindNow) {
            binder.bind(this);
        }

        return subscription;
    }

    


    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show
     * through this model.
     */
    public void setCommonNames(List<String> commonNames) {
        this.setCommonNamesImpl(commonNames);
        triggerSubscription();
    }

    protected void setCommonNamesImpl(List<String> commonNames) {
        this.commonNames = commonNames;
        notifyPropertyChanged(BR.commonNames);
    }

    


    public void setFamilyNames(List<String> familyNames) {
        this.setFamilyNamesImpl(familyNames);
        triggerSubscription();
    }

    protected void setFamilyNamesImpl(List<String> familyNames) {
        this.familyNames = familyNames;
        notifyPropertyChanged(BR.familyNames);
    }

    


    public void setGenusNames(List<String> genusNames) {
        this.setGenusNamesImpl(genusNames);
        triggerSubscription();
    }

    protected void setGenusNamesImpl(List<String> genusNames) {
        this.genusNames = genusNames;
        notifyPropertyChanged(BR.genusNames);
    }

    


    public void setMainImage(FlowerImage mainImage) {
        this.setMainImageImpl(mainImage);
        triggerSubscription();
    }

    /**
     * Keeps the held image object where it can. Passing null pushes null to the old image's own
     * subject so its binders see the removal, then clears the field. Passing an image while one is
     * held copies it in through updateFrom and keeps the reference. A new object is stored only
     * when the field is empty.
     */
    protected void setMainImageImpl(FlowerImage mainImage) {
        if (null == mainImage) {
            if (this.mainImage != null) {
                this.mainImage._subject.onNext(null);
            }
            this.mainImage = null;
        } else {
            if (this.mainImage != null) {
                this.mainImage.updateFrom(mainImage);
            } else {
                this.mainImage = mainImage;
            }
        }
        notifyPropertyChanged(BR.mainImage);
    }

    


    public void setNameLatin(String nameLatin) {
        this.setNameLatinImpl(nameLatin);
        triggerSubscription();
    }

    protected void setNameLatinImpl(String nameLatin) {
        this.nameLatin = nameLatin;
        notifyPropertyChanged(BR.nameLatin);
    }

    


    public void setUid(String uid) {
        this.setUidImpl(uid);
        triggerSubscription();
    }

    protected void setUidImpl(String uid) {
        this.uid = uid;
        notifyPropertyChanged(BR.uid);
    }

    

    void triggerSubscription() {
        _subject.onNext(this);
    }

    /**
     * Clones the input first so this model gets its own lists. It then applies all six fields
     * through the Impl setters, which fire property changes but no emission, and emits once at the
     * end: six property changes and one onNext. A null input throws at the clone call.
     */
    public void updateFrom(ConfusionPlantInfo in) {
        
        ConfusionPlantInfo _in_copy = in.clone();
        
        this.setUidImpl( _in_copy.uid );
        
        this.setNameLatinImpl( _in_copy.nameLatin );
        
        this.setCommonNamesImpl( _in_copy.commonNames );
        
        this.setGenusNamesImpl( _in_copy.genusNames );
        
        this.setFamilyNamesImpl( _in_copy.familyNames );
        
        this.setMainImageImpl( _in_copy.mainImage );
        
        triggerSubscription();
    }

}
