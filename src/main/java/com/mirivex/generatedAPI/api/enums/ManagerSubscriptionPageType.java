/*
 * Ties each place where a subscription is managed to an int: TypeStore 0 and TypeApp 1.
 */
package com.mirivex.generatedAPI.api.enums;

import com.zaldanor.android.core.definition.ParameterCheckFailException;

/**
 * Where a member manages the subscription.
 */
public enum ManagerSubscriptionPageType {
	TypeStore(0),
	TypeApp(1);

	public final int value;

	ManagerSubscriptionPageType(int value) {
		this.value = value;
	}

	/**
	 * Scans every constant for the given int; an unknown one, such as 5, throws
	 * ParameterCheckFailException instead of returning null.
	 */
	public static ManagerSubscriptionPageType fromValue(int value) {
		for (ManagerSubscriptionPageType type : ManagerSubscriptionPageType.values()) {
			if ( type.value == value ) {
				return type;
			}
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum ManagerSubscriptionPageType");
	}
}
