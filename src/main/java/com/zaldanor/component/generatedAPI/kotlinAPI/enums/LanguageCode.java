/*
 * Holds the language codes sent to the server and converts a code string or a constant name into a
 * constant; both lookups throw ParameterCheckFailException when nothing matches.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.enums;

import com.zaldanor.android.core.definition.ParameterCheckFailException;

/**
 * The languages the server answers in; value is the code sent as language_code.
 */
public enum LanguageCode {
	English("en"),
	French("fr"),
	German("de"),
	Japanese("ja"),
	Chinese("zh"),
	TraditionalChinese("zh-Hant"),
	Arabic("ar");

	public final String value;

	LanguageCode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static LanguageCode fromValue(String value) {
		for (LanguageCode type : LanguageCode.values()) {
			// Calling equals on type.value means a null argument matches nothing and ends in the
			// exception. Matching is exact, so "zh-hant" does not find TraditionalChinese.
			if ( type.value.equals(value) ) {
				return type;
			}
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum LanguageCode");
	}

	public static LanguageCode fromName(String name) {
		for (LanguageCode type : LanguageCode.values()) {
			if ( type.name().equals(name) ) {
				return type;
			}
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum LanguageCode");
	}
}
