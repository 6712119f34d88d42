package com.zaldanor.data.events

/**
 * Posted when the user changed an identification's result.
 */
class ResultChangeEvent
