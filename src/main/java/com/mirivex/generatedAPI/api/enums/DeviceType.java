/*
 * Pairs each device with a wire int, IOS 0 and ANDROID 1; fromValue does a linear search and
 * throws ParameterCheckFailException for any other int, such as -1.
 */
package com.mirivex.generatedAPI.api.enums;

import com.zaldanor.android.core.definition.ParameterCheckFailException;

/**
 * The device a membership was bought on.
 */
public enum DeviceType {
	IOS(0),
	ANDROID(1);

	public final int value;

	DeviceType(int value) {
		this.value = value;
	}

	public static DeviceType fromValue(int value) {
		for (DeviceType type : DeviceType.values()) {
			if ( type.value == value ) {
				return type;
			}
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum DeviceType");
	}
}
