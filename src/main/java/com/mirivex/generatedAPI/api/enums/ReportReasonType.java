/*
 * Maps report reason codes to constants and back: fromValue matches the numeric code and fromName
 * the exact constant name, both by scanning values() in order.
 */
package com.mirivex.generatedAPI.api.enums;

import com.zaldanor.android.core.definition.ParameterCheckFailException;

public enum ReportReasonType {
	TypeOthers(0),
	TypeSpamImage(1),
	TypeMisidentification(2),
	TypeContentError(3);

	public final int value;

	ReportReasonType(int value) {
		this.value = value;
	}

	public static ReportReasonType fromValue(int value) {
		for (ReportReasonType type : ReportReasonType.values()) {
			if ( type.value == value ) {
				return type;
			}
		}
		// An unmatched code, such as 4 or -1, ends here with ParameterCheckFailException instead
		// of returning null.
		throw new ParameterCheckFailException("incorrect value " + value + " for enum ReportReasonType");
	}

	public static ReportReasonType fromName(String name) {
		for (ReportReasonType type : ReportReasonType.values()) {
			if ( type.name().equals(name) ) {
				return type;
			}
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum ReportReasonType");
	}
}
