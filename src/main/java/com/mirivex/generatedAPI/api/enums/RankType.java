/*
 * Numbers the two leaderboards, and GetRankDataMessage sends the value field as rank_type;
 * fromValue maps 0 or 1 back and throws ParameterCheckFailException on anything else.
 */
package com.mirivex.generatedAPI.api.enums;

import com.zaldanor.android.core.definition.ParameterCheckFailException;

/**
 * The leaderboard lists: by observations or by identifications.
 */
public enum RankType {
	RankTypeObserve(0),
	RankTypeIdentify(1);

	public final int value;

	RankType(int value) {
		this.value = value;
	}

	public static RankType fromValue(int value) {
		for (RankType type : RankType.values()) {
			if ( type.value == value ) {
				return type;
			}
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum RankType");
	}
}
