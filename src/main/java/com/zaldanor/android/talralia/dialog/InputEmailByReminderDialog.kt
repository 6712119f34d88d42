/*
 * Shows a bottom-sheet dialog that asks for an email address and reports the user's choice to a
 * listener. The fragment inflates a binding whose ComposeView hosts
 * InputEmailByReminderDialogView, and it bridges that view's two callbacks to
 * OnEmailReminderListener, passing itself along. The composable owns the typed text in local
 * Compose state, keeps the submit button disabled and dimmed while that text is empty, and focuses
 * the field once on first composition. The companion open function builds the dialog and shows it.
 */
package com.zaldanor.android.talralia.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentManager
import com.zaldanor.android.talralia.databinding.DialogInputEmailByReminderBinding
import com.zaldanor.base.dialog.BaseBottomDialog
import com.zaldanor.base.dialog.BaseDialog
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldanor.android.talralia.R
import com.zaldanor.android.talralia.widget.GradientButton

/**
 * The listener is held only as a constructor property, so with the default null every click is
 * silently ignored. The dialog never dismisses itself and leaves that to the listener, through the
 * dialog it receives.
 */
class InputEmailByReminderDialog(private val onEmailReminderListener: OnEmailReminderListener? = null) :
    BaseBottomDialog() {

    private lateinit var binding: DialogInputEmailByReminderBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment machinery adds the returned root view
        // itself.
        binding = DialogInputEmailByReminderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Content is set after super.onViewCreated, once onCreateView has assigned binding;
        // reading the lateinit binding before that would throw.
        binding.composeView.setContent {
            InputEmailByReminderDialogView(
                Modifier,
                onSubmitClick = { email ->
                    onEmailReminderListener?.onEmailSubmit(this@InputEmailByReminderDialog, email)
                }, onNoNeedClick = {
                    onEmailReminderListener?.onNoNeed(this@InputEmailByReminderDialog)
                }
            )
        }

    }

    /**
     * Both callbacks receive the dialog that raised the event, so the receiver can act on that
     * same instance.
     */
    interface OnEmailReminderListener {
        fun onEmailSubmit(dialog: BaseDialog, email: String)
        fun onNoNeed(dialog: BaseDialog)
    }

    companion object {

        fun open(listener: OnEmailReminderListener, fragmentManager: FragmentManager?) {
            // A null manager makes open a silent no-op: nothing is shown and the listener is never
            // called.
            fragmentManager ?: return
            InputEmailByReminderDialog(onEmailReminderListener = listener).show(
                fragmentManager, "__input_email_by_reminder_dialog__"
            )
        }

    }
}

/**
 * Talks to its caller only through the two callbacks. onSubmitClick gets the field text exactly as
 * typed, with no trimming or format check, and onNoNeedClick takes no argument.
 */
@Composable
fun InputEmailByReminderDialogView(
    modifier: Modifier,
    onSubmitClick: (String) -> Unit,
    onNoNeedClick: () -> Unit
) {
    // remember keeps the text across recompositions but not when the composition is recreated,
    // such as after a configuration change, so the typed text then starts over as empty.
    var email by remember { mutableStateOf("") }
    // derivedStateOf makes readers recompose only when emptiness flips. Typing "a" and then "ab"
    // flips it once, from true to false, and a field holding only spaces counts as not empty.
    val emptyEmailInput by remember { derivedStateOf { email.isEmpty() } }

    val focusRequester = remember {
        FocusRequester()
    }

    // Only the top two corners are rounded; the bottom corners stay square.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        color = Color.White,
        shape = RoundedCornerShape(
            topStart = dimensionResource(R.dimen.x32),
            topEnd = dimensionResource(R.dimen.x32)
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = dimensionResource(R.dimen.x30))
                .padding(
                    top = dimensionResource(R.dimen.x60),
                    bottom = dimensionResource(R.dimen.x100)
                )
        ) {
            // The title adds its own horizontal padding on top of the column's, so it is inset
            // twice as far as the field and buttons. Font sizes reuse a dimension's number as sp,
            // so a 20dp resource gives 20sp text that also follows the user's font scale.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        horizontal = dimensionResource(R.dimen.x30)
                    ),
                text = stringResource(R.string.conversionpage_emailbox_title),
                fontSize = dimensionResource(R.dimen.x44).value.sp,
                fontWeight = FontWeight.Bold,
                color = colorResource(R.color.DarkGray),
                lineHeight = dimensionResource(R.dimen.x58).value.sp
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = dimensionResource(R.dimen.x60))
            )
            // The field reads and writes email directly, so every keystroke updates the state that
            // drives the submit button. Background and both borders share one grey, so focusing
            // the field shows no outline change.
            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .focusRequester(focusRequester=focusRequester),
                value = email,
                onValueChange = { email = it },
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = colorResource(id = R.color.GreyF5F5F5),
                    focusedBorderColor = colorResource(id = R.color.GreyF5F5F5),
                    unfocusedBorderColor = colorResource(id = R.color.GreyF5F5F5)
                ),
                shape = RoundedCornerShape(
                    dimensionResource(id = R.dimen.x10)
                ),
                placeholder = {
                }
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = dimensionResource(R.dimen.x30))
            )
            // The submit gradient is dimmed while no email has been entered
            val conversionRemindDarkBrush = Brush.horizontalGradient(
                listOf(
                    Color(0xffbf2626).copy(alpha = if (emptyEmailInput) 0.6f else 1f),
                    Color(0xfff2a230).copy(alpha = if (emptyEmailInput) 0.6f else 1f)
                )
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // While the field is empty, both gradient stops are drawn at 0.6 alpha and enabled
                // is false. Once there is text, both stops are at full alpha and a click sends the
                // current email.
                GradientButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    gradient = conversionRemindDarkBrush,
                    shape = RoundedCornerShape(
                        dimensionResource(id = R.dimen.x200)
                    ),
                    enabled = !emptyEmailInput,
                    onClick = {
                        onSubmitClick(email)
                    }
                ) {
                    Text(
                        modifier = Modifier.padding(
                            horizontal = dimensionResource(R.dimen.x0),
                            vertical = dimensionResource(R.dimen.x4)
                        ),
                        text = stringResource(R.string.conversionpage_emailbox_submit),
                        fontSize = dimensionResource(R.dimen.x36).value.sp,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.Medium,
                        lineHeight = dimensionResource(R.dimen.x42).value.sp,
                        color = Color.White
                    )
                }
            }
            Spacer(
                modifier = Modifier
                    .height(height = dimensionResource(R.dimen.x10))
                    .fillMaxWidth()
            )
            // A transparent background and zero elevation in every state make this button look
            // like plain text. It passes onNoNeedClick straight through.
            Button(
                modifier = Modifier
                    .wrapContentHeight()
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally),
                onClick = onNoNeedClick,
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp,
                    disabledElevation = 0.dp
                ),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent
                ),
                content = {
                    Text(
                        modifier = Modifier
                            .padding(
                                horizontal = dimensionResource(R.dimen.x0),
                                vertical = dimensionResource(R.dimen.x5)
                            ),
                        fontSize = dimensionResource(R.dimen.x32).value.sp,
                        color = colorResource(R.color.Grey),
                        text = stringResource(R.string.conversionpage_emailbox_no_need),
                        lineHeight = dimensionResource(R.dimen.x40).value.sp,
                    )
                }
            )
        }
    }

    // Keyed on Unit, this effect runs once, when the view first enters composition. Effects start
    // after the composition is applied, so the requester is already attached to the text field
    // when focus is requested.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

/**
 * Renders the dialog view with empty callbacks, so neither button does anything here.
 */
@Composable
fun PreviewInputEmailByReminderDialogView() {
    InputEmailByReminderDialogView(
        modifier = Modifier,
        onSubmitClick = {

        },
        onNoNeedClick = {

        }
    )
}
