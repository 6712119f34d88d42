/*
 * Numbers the two product kinds, subscription 0 and lifetime 1; fromValue maps a received int back
 * to its constant and throws ParameterCheckFailException on any other int, so it never returns
 * null.
 */
package com.mirivex.generatedAPI.api.enums;

import com.zaldanor.android.core.definition.ParameterCheckFailException;

/**
 * The kind of membership product bought.
 */
public enum PaymentProductType {
	ProductTypeSubscription(0),
	ProductTypeLifetime(1);

	public final int value;

	PaymentProductType(int value) {
		this.value = value;
	}

	public static PaymentProductType fromValue(int value) {
		for (PaymentProductType type : PaymentProductType.values()) {
			if ( type.value == value ) {
				return type;
			}
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum PaymentProductType");
	}
}
