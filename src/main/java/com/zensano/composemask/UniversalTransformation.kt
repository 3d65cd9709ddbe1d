package com.zensano.composemask

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText

/**
 * @param charToKeep compared with each char of [mask]; matching chars are
 * shown as part of the mask instead of being filled from [text].
 * */
fun universalTransformation(
    text: String, mask: String, charToKeep: Char
) : TransformedText
    = universalTransformation(text, mask, listOf(charToKeep))


/**
 * @param maskCharsToKeep compared with each char of [mask]; matching chars are
 * shown as part of the mask instead of being filled from [text].
 *
 * @param placeholder display text if [text] is empty. if you don't need it leave as null.
 *
 * @return A [TransformedText] with an [Offset Mapping][OffsetMapping]
 * that shows the mask around the input while [text] holds only the typed chars.
 * If the mask is 'xxx xxx xxxx' and the user inputs '1234567890',
 * then [text] stays '1234567890', not '123 456 7890'.
 * */
fun universalTransformation(
    text: String, mask: String, maskCharsToKeep: List<Char>, placeholder: String? = null
) : TransformedText {

    // The placeholder is shown only for empty input when one was given.
    val isShowPlaceholder = text.isEmpty() && placeholder != null

    val universalOffsetTransformation = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            // The placeholder is not laid out on the mask, so its cursor stays at 0.
            if (isShowPlaceholder) return 0
            var originalOffset = 0
            var maskIndex = 0
            while (maskIndex < mask.length) {
                if (mask[maskIndex] !in maskCharsToKeep) {
                    if (offset == originalOffset) {
                        return maskIndex
                    }
                    // Stops after the last typed char, so offsets past the input map to the end of
                    // the mask.
                    if (text.length == originalOffset) break
                    originalOffset++
                }
                maskIndex++
            }
            return mask.length
        }

        override fun transformedToOriginal(offset: Int): Int {
            var originalOffset = 0
            // While the placeholder is shown, every transformed offset maps to 0, since nothing
            // was typed.
            if (!isShowPlaceholder) {
                for (i in 0 until offset) {
                    // Kept mask chars add no original char, so they cancel the increment below.
                    if (mask[i] in maskCharsToKeep) originalOffset--
                    originalOffset++
                }
                // Clamped so the cursor never lands past the typed chars. With mask 'xxx xxx' and
                // input '12', offset 7 counts 6 fillable slots, which is cut to 2.
                originalOffset = if (originalOffset > text.length) text.length else originalOffset
            }
            return originalOffset
        }
    }

    val textWithMask = AnnotatedString.Builder().run {
        if (!isShowPlaceholder) {
            var i = 0
            pushStyle(SpanStyle(Color.Yellow))
            for (maskChar in mask) {
                if (maskChar in maskCharsToKeep) {
                    append(maskChar)
                } else {
                    // A partial input stops filling at the first slot it cannot fill.
                    if (text.length == i) break
                    append(text[i])
                    i++
                }
            }
            pushStyle(SpanStyle(Color.LightGray))
            // Whatever the typed chars did not fill is shown as the rest of the mask. With mask
            // 'xxx xxx' and input '12', length is 2, so 'x xxx' follows in grey.
            if (mask.length - length > 0) {
                val maskWithPlaceholders = mask.takeLast(mask.length - length)
                append(maskWithPlaceholders)
            }
        } else {
            pushStyle(SpanStyle(Color.Blue))
            append(placeholder)
        }
        toAnnotatedString()
    }

    return TransformedText(textWithMask, universalOffsetTransformation)
}
