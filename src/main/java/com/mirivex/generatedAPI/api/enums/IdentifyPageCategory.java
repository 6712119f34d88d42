/*
 * Gives the identify feed's categories their ints, and GetIdentifyItemsMessage sends the value
 * field as its category parameter, so CategoryAll goes out as 1. fromValue throws
 * ParameterCheckFailException for any int other than 0 or 1.
 */
package com.mirivex.generatedAPI.api.enums;

import com.zaldanor.android.core.definition.ParameterCheckFailException;

/**
 * Which items the identify feed lists.
 */
public enum IdentifyPageCategory {
	CategoryUnknown(0),
	CategoryAll(1);

	public final int value;

	IdentifyPageCategory(int value) {
		this.value = value;
	}

	public static IdentifyPageCategory fromValue(int value) {
		for (IdentifyPageCategory type : IdentifyPageCategory.values()) {
			if ( type.value == value ) {
				return type;
			}
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum IdentifyPageCategory");
	}
}
