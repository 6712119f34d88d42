package com.zaldanor.android.talralia.instructions

/**
 * One photo tip: its number, its text (a string resource) and its picture (a drawable resource).
 */
data class InstructionItem(val index: Int, val text: Int, val image: Int)
