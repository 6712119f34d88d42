package com.zaldanor.android.core.definition;

/**
 * Thrown when a message or model misses a required parameter or response key. Unchecked, since
 * generated enums and getters throw it without declaring it.
 */
public class ParameterCheckFailException extends RuntimeException {
    public ParameterCheckFailException(String message) {
        super(message);
    }
}
