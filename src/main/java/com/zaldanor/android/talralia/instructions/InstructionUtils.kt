package com.zaldanor.android.talralia.instructions

import com.zaldanor.android.talralia.R

object InstructionUtils {
    /** The tips for a good bird photo, in order. */
    fun getInstructionData(): List<InstructionItem> = listOf(
        InstructionItem(1, R.string.instruction_text_1, R.drawable.instruction_image_1),
        InstructionItem(2, R.string.instruction_text_2, R.drawable.instruction_image_2),
        InstructionItem(3, R.string.instruction_text_3, R.drawable.instruction_image_3)
    )
}
