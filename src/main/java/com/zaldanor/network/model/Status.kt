/*
 * The three states a Resource reports for a server call.
 */
package com.zaldanor.network.model

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
