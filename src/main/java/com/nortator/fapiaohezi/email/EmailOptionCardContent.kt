/*
 * Draws one email address option card inside a BoxScope: a capsule-shaped address field and, for
 * editable cards, a save button below it. The class is itself a composable BoxScope lambda, so
 * invoke builds the card directly. invoke creates a remembered text state seeded from
 * activity.emailModel.email and hands it to AddressFieldContent, which edits it; the save button
 * later reads the same state. Fixed cards show fixedAddress read-only, with a hint-coloured border
 * and no button. Pressing save as a non-member opens MemberDialog instead of calling
 * setCustomAddress.
 */
package com.nortator.fapiaohezi.email

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.nortator.fapiaohezi.R

import account.BuildConfig
import buttons.ButtonContents
import dialog.MemberDialog
import dimens.dpSp
import theme.CapsuleShape
import theme.FixedInputBackground
import theme.InputBackground
import theme.PrimaryColor
import theme.TextHintColor
import theme.TextPrimaryColor

/**
 * Implementing the composable BoxScope function type lets an instance be passed straight in as a
 * card's content lambda. All constructor values stay fixed for the life of the instance.
 */
class EmailOptionCardContent(
    private val isFixed: Boolean,
    private val activity: CustomEmailAddressActivity,
    private val fixedAddress: String?,
    private val placeholder: String?,
    private val linkText: String?,
    private val linkUrl: String?,
) : @Composable BoxScope.() -> Unit {
    @Composable
    override fun invoke(optionCardScope: BoxScope) {
        with(optionCardScope) {
            Column(
                modifier = Modifier.padding(top = 8.dp),
            ) {
                // remember keeps the typed text across recompositions. emailModel.email is read
                // only on first composition, so later model changes do not reset the field. A null
                // email starts the field empty, which makes the placeholder appear.
                val addressState = remember {
                    mutableStateOf(
                        activity.emailModel.email ?: "",
                    )
                }

                // The border uses the hint colour on fixed cards and the primary text colour on
                // editable ones.
                Surface(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth(),
                    shape = CapsuleShape,
                    border = BorderStroke(
                        width = 1.dp,
                        color = if (isFixed) {
                            TextHintColor
                        } else {
                            TextPrimaryColor
                        },
                    ),
                ) {
                    AddressFieldContent(
                        isFixed = isFixed,
                        fixedAddress = fixedAddress,
                        addressState = addressState,
                    )
                }

                // Only editable cards get a save row; a fixed card ends after the field.
                if (!isFixed) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 25.dp),
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        // Membership is checked when the button is clicked, not when the card is
                        // composed. Non-members get the membership dialog built from this card's
                        // strings. Members pass the current field text to setCustomAddress.
                        Button(
                            onClick = {
                                if (!BuildConfig.isMember()) {
                                    MemberDialog.newInstance(
                                        placeholder,
                                        linkText,
                                        linkUrl,
                                    ).show(activity)
                                } else {
                                    activity.emailModel.setCustomAddress(addressState.value)
                                }
                            },
                            modifier = Modifier.width(86.dp).height(44.dp),
                            shape = CapsuleShape,
                            colors = ButtonDefaults.buttonColors(backgroundColor = PrimaryColor),
                            content = ButtonContents.save,
                        )
                    }
                }
            }
        }
    }

    /**
     * Lays out the field as one row. The input box takes weight 1f, so it fills whatever width the
     * domain suffix leaves free. Only editable cards show that suffix.
     */
    @Composable
    fun AddressFieldContent(
        isFixed: Boolean,
        addressState: MutableState<String>,
        fixedAddress: String?,
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .background(if (isFixed) FixedInputBackground else InputBackground),
            ) {
                // The placeholder text sits in the same box with the same padding as the field, so
                // it is drawn underneath the field whenever addressState is empty.
                if (addressState.value.isEmpty()) {
                    Text(
                        text = stringResource(R.string.default_send_address_placeholder),
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = 8.dp, top = 14.dp),
                        color = TextHintColor,
                        fontSize = 16.dpSp,
                        lineHeight = 20.dpSp,
                    )
                }
                // On fixed cards the field shows fixedAddress, or empty text if that is null,
                // instead of the state. Edits go to InputTextCallback with addressState. Input is
                // enabled only on editable cards while BuildConfig.isMember() is true, so
                // non-members can see the text but cannot change it.
                BasicTextField(
                    value = if (isFixed) fixedAddress ?: "" else addressState.value,
                    onValueChange = InputTextCallback(addressState),
                    modifier = Modifier
                        .padding(start = 8.dp, top = 14.dp)
                        .fillMaxHeight(),
                    enabled = !isFixed && BuildConfig.isMember(),
                    textStyle = TextStyle(
                        color = TextPrimaryColor,
                        fontSize = 16.dpSp,
                        lineHeight = 20.dpSp,
                    ),
                )
            }
            // Editable cards get a 1dp divider and a constant domain suffix to the right of the
            // input.
            if (!isFixed) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Divider(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxHeight(),
                        color = TextPrimaryColor,
                    )
                    Text(
                        text = "@mail.example",
                        modifier = Modifier.padding(horizontal = 8.dp)
                            .align(Alignment.CenterVertically),
                        color = TextPrimaryColor,
                        fontSize = 16.dpSp,
                        lineHeight = 35.dpSp,
                    )
                }
            }
        }
    }
}
