/*
 * Maps the two collect targets to the ints sent over the wire; fromValue scans values() for a
 * match and throws ParameterCheckFailException otherwise, so fromValue(2) fails.
 */
package com.mirivex.generatedAPI.api.enums;

import com.zaldanor.android.core.definition.ParameterCheckFailException;

/**
 * What a collect (like) is for.
 */
public enum CollectType {
	TypeItem(0),
	TypeHomepage(1);

	public final int value;

	CollectType(int value) {
		this.value = value;
	}

	public static CollectType fromValue(int value) {
		for (CollectType type : CollectType.values()) {
			if ( type.value == value ) {
				return type;
			}
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum CollectType");
	}
}
