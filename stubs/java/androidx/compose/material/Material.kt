/*
 * Replacement for the members of Compose Material (androidx.compose.material) that the app's
 * reminder e-mail dialog and GradientButton call; Material is not served by the registries this
 * build reaches. Each is drawn with the served Compose foundation and ui: a button is a clickable
 * shape around a row, a text field a bordered BasicTextField, a surface a clipped background.
 */
package androidx.compose.material

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Immutable
class ButtonColors(val backgroundColor: Color, val disabledBackgroundColor: Color)

@Immutable
class ButtonElevation(val defaultElevation: Dp, val pressedElevation: Dp, val disabledElevation: Dp)

object ButtonDefaults {
    val ContentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)

    fun buttonColors(backgroundColor: Color = Color(0xFF6200EE)): ButtonColors =
        ButtonColors(backgroundColor, backgroundColor.copy(alpha = 0.12f))

    fun elevation(defaultElevation: Dp = 2.dp, pressedElevation: Dp = 8.dp, disabledElevation: Dp = 0.dp): ButtonElevation =
        ButtonElevation(defaultElevation, pressedElevation, disabledElevation)
}

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    shape: Shape = RoundedCornerShape(4.dp),
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit
) {
    // pressedElevation is never read, so a pressed button keeps its default shadow, unlike
    // Material, which raises it while pressed.
    val shadow = (if (enabled) elevation?.defaultElevation else elevation?.disabledElevation) ?: 0.dp
    Row(
        modifier = modifier.shadow(shadow, shape).clip(shape)
            .background(if (enabled) colors.backgroundColor else colors.disabledBackgroundColor)
            .clickable(enabled = enabled, onClick = onClick).padding(contentPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

/**
 * The colour defaults to black, unlike Material's Text, which takes the surrounding content colour
 * when none is given.
 */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Black,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified
) {
    BasicText(
        text = text,
        modifier = modifier,
        style = TextStyle(color = color, fontSize = fontSize, fontWeight = fontWeight, textAlign = textAlign ?: TextAlign.Unspecified, lineHeight = lineHeight)
    )
}

@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = Color.White,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier.clip(shape).background(color, shape)) { content() }
}

@Immutable
class TextFieldColors(val backgroundColor: Color, val focusedBorderColor: Color, val unfocusedBorderColor: Color)

object TextFieldDefaults {
    fun outlinedTextFieldColors(
        backgroundColor: Color = Color.Transparent,
        focusedBorderColor: Color = Color(0xFF6200EE),
        unfocusedBorderColor: Color = Color.Gray
    ): TextFieldColors = TextFieldColors(backgroundColor, focusedBorderColor, unfocusedBorderColor)
}

@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    singleLine: Boolean = false,
    placeholder: (@Composable () -> Unit)? = null,
    shape: Shape = RoundedCornerShape(4.dp),
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors()
) {
    // The border always uses unfocusedBorderColor and focusedBorderColor is ignored, so focusing
    // the field does not recolour its outline as Material's OutlinedTextField does.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.border(1.dp, colors.unfocusedBorderColor, shape).background(colors.backgroundColor, shape),
        singleLine = singleLine,
        decorationBox = { field ->
            Box(Modifier.padding(16.dp)) {
                if (value.isEmpty()) placeholder?.invoke()
                field()
            }
        }
    )
}
