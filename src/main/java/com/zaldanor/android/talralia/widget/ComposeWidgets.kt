/*
 * Supplies a Material button whose background is any gradient brush, with the caller's content
 * centred on it.
 */
package com.zaldanor.android.talralia.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

@Composable
fun GradientButton(
        modifier: Modifier = Modifier,
        gradient: Brush,
        shape: Shape,
        enabled: Boolean = true,
        onClick: () -> Unit = {},
        content: @Composable BoxScope.() -> Unit
) {
    // A transparent background colour and zero content padding let the inner gradient box fill the
    // button's shape edge to edge.
    Button(
            onClick = { onClick() }, modifier = modifier,
            enabled = enabled,
            shape = shape,
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
            contentPadding = PaddingValues()
    ) {
        // The gradient is painted first, then the caller's modifier is applied again, so the inner
        // box gets the same size as the button.
        Box(
                modifier = Modifier.background(gradient).then(modifier),
                contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}
