/*
 * Holds a user id and access token read from a JSON object, and lets UI code observe changes to
 * them. The JSON constructor, each setter and updateFrom write the fields and then push this
 * instance into a BehaviorSubject, so every registered ModelUpdateBinder is called with the
 * current model. getJsonMap writes the fields back under the same snake_case keys the constructor
 * reads. Custom serialization writes only the creation date and the two fields, and rebuilds the
 * subject on read.
 */
package com.mirivex.generatedAPI.api.model;

import com.zaldanor.android.core.definition.APIModelBase;
import com.zaldanor.android.core.definition.ModelUpdateBinder;
import com.zaldanor.android.core.definition.ParameterCheckFailException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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

public class UserSession extends APIModelBase<UserSession> implements Serializable, Cloneable {
	private static final long serialVersionUID = -1707072491773926207L;

	public static Map<String, Class> getComponentTypes() {
		final Map<String, Class> ret = new HashMap<>();
		
		return ret;
	}

	public static List<Map> getJsonArrayMap(List<UserSession> modelList) {
		List<Map> mapList = new ArrayList<Map>();
		for(UserSession m: modelList) {
			mapList.add(m.getJsonMap());
		}
		return mapList;
	}


	public UserSession() {
		super();
	}

	@Override
	protected final void cloneTo(Object newObj) {
		final UserSession target = (UserSession)newObj;
		super.cloneTo(target);
		// Each field goes through cloneField only when it is set, so a null stays null in the
		// copy.
		target.userId = userId != null ? cloneField(userId) : null;
		target.accessToken = accessToken != null ? cloneField(accessToken) : null;
	}

	@Override
	public UserSession clone() {
		final UserSession obj = new UserSession();
		cloneTo(obj);
		return obj;
	}

	// region  properties
	protected Long userId;
	protected String accessToken;

	public Long getUserId() {
		return userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	protected void setUserIdImpl(Long value) {
		userId = value;
	}

	protected void setAccessTokenImpl(String value) {
		accessToken = value;
	}


	// endregion properties

	// region constructor

	public UserSession(JSONObject jsonObject) throws Exception{
		// Both keys are required, and a missing one throws ParameterCheckFailException; a value
		// that org.json cannot read as a long or a string makes getLong or getString throw
		// instead.
		if ( !jsonObject.has("user_id") ) {
			throw new ParameterCheckFailException("userId is missing in model UserSession");
		}
		userId = jsonObject.getLong("user_id");
		if ( !jsonObject.has("access_token") ) {
			throw new ParameterCheckFailException("accessToken is missing in model UserSession");
		}
		accessToken = jsonObject.getString("access_token");

		// Field initializers, _subject among them, have already run before this body, so the first
		// value can be emitted here; the no-argument constructor emits nothing.
		triggerSubscription();
	}

	// endregion constructor

	// region UpdateBinder

	BehaviorSubject<UserSession> _subject = BehaviorSubject.create();

	void triggerSubscription() {
		_subject.onNext(this);
	}

	public Subscription registerUpdateBinder(
		final ModelUpdateBinder<UserSession> modelUpdateBinder
	) {
		// A BehaviorSubject hands its latest emitted model to a new subscriber at once, then each
		// later one; completion and errors are ignored.
		return _subject.subscribe(new Subscriber<UserSession>() {
			@Override
			public void onCompleted() {}
			@Override
			public void onError(Throwable e) {}
			@Override
			public void onNext(UserSession m) {
				modelUpdateBinder.bind(m);
			}
		});
	}

	public Subscription registerUpdateBinder(
		final ModelUpdateBinder<UserSession> modelUpdateBinder,
		boolean bindImmediately
	) {
		Subscription s = registerUpdateBinder(modelUpdateBinder);
		if ( bindImmediately ) {
			// This direct call comes on top of any replay the subscription above has already
			// delivered.
			modelUpdateBinder.bind(this);
		}
		return s;
	}

	public void setUserId(Long value) {
		setUserIdImpl(value);
		triggerSubscription();
	}

	public void setAccessToken(String value) {
		setAccessTokenImpl(value);
		triggerSubscription();
	}

	public void updateFrom(final UserSession sourceModel) {
		// Taking the values from a clone and then emitting once gives observers one notification
		// for both fields, where the two setters would give two.
		UserSession newModel = sourceModel.clone();
		setUserIdImpl(newModel.userId);
		setAccessTokenImpl(newModel.accessToken);
		triggerSubscription();
	}

	private void readObject(ObjectInputStream stream)
		throws IOException, ClassNotFoundException {
		// writeObject does not write the subject, so it must be created again here or binders
		// could not be registered after deserializing; the three reads must keep writeObject's
		// order.
		_subject = BehaviorSubject.create();
		_created_at = (Date) stream.readObject();
		userId = (Long) stream.readObject();
		accessToken = (String) stream.readObject();
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.writeObject(_created_at);
		stream.writeObject(userId);
		stream.writeObject(accessToken);
	}

	// endregion UpdateBinder

	@Override
	public Map getJsonMap() {
		return getJsonMap(false);
	}

	/**
	 * Null fields are left out by default; with includeNull true the key is still present with a
	 * null value, e.g. {"user_id": null, "access_token": "x"}.
	 */
	public Map getJsonMap(boolean includeNull) {
		final Map result = new HashMap();
		if ( userId != null ) {
			result.put("user_id", userId);
		}
		else if ( includeNull ) {
			result.put("user_id", null);
		}
		if ( accessToken != null ) {
			result.put("access_token", accessToken);
		}
		else if ( includeNull ) {
			result.put("access_token", null);
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if ( obj == null ) {
			return false;
		}
		if (!(obj instanceof UserSession)) {
			return false;
		}
		UserSession _obj = (UserSession)obj;

		// Two sessions are equal when both fields match, with null matching only null; the
		// creation date and the subject are not compared.
		if ( (userId == null) && (_obj.userId != null) ) return false;
		if ( (userId != null) && !userId.equals(_obj.userId) ) return false;
		if ( (accessToken == null) && (_obj.accessToken != null) ) return false;
		if ( (accessToken != null) && !accessToken.equals(_obj.accessToken) ) return false;

		return true;
	}
}
