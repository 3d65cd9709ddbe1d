/*
 * Checks universalTransformation on masks whose 'x' marks are filled by typed chars while the
 * listed kept chars stay in place. Each test asserts the shown text, its colour spans and both
 * directions of the offset mapping, covering partial input, a single kept char, empty input with
 * and without a placeholder, and input longer than the mask.
 */
package com.zensano.composemask

import androidx.compose.ui.graphics.Color
import kotlin.test.Test
import kotlin.test.assertEquals

class UniversalTransformationTest {
    private val phoneMask = "(xxx) xxx-xxxx"
    private val phoneKept = listOf('(', ')', ' ', '-')

    @Test
    fun maskedDisplayFillsSlotsAndGreysTheRest() {
        val shown = universalTransformation("12345", phoneMask, phoneKept).text
        assertEquals("(123) 45x-xxxx", shown.text)
        val spans = shown.spanStyles.map { Triple(it.item.color, it.start, it.end) }
        // The Yellow span covers the whole shown text, and the LightGray span covers 8..14, the
        // unfilled slots after "(123) 45".
        assertEquals(listOf(Triple(Color.Yellow, 0, 14), Triple(Color.LightGray, 8, 14)), spans)
    }

    @Test
    fun oneKeptChar() {
        // Passes the kept char as a single Char rather than a list.
        assertEquals("123 4xx", universalTransformation("1234", "xxx xxx", ' ').text.text)
    }

    @Test
    fun cursorStepsOverKeptCharsAndIsCutToTheTypedText() {
        // The mask starts with a kept char, so offset 0 lands after it.
        val mapping = universalTransformation("12345", phoneMask, phoneKept).offsetMapping
        // Typed offset 3 maps to 6 because it skips the ")" and " " that follow it.
        assertEquals(listOf(1, 2, 3, 6, 7, 8), (0..5).map { mapping.originalToTransformed(it) })
        // Shown offsets 4 and 5 fall on kept chars, so both map back to typed offset 3.
        assertEquals(listOf(0, 0, 1, 2, 3, 3, 3, 4, 5, 5), (0..9).map { mapping.transformedToOriginal(it) })
        assertEquals(5, mapping.transformedToOriginal(14))
    }

    @Test
    fun emptyTextShowsThePlaceholderOrTheWholeMask() {
        val placeholder = universalTransformation("", phoneMask, phoneKept, "Phone")
        assertEquals("Phone", placeholder.text.text)
        assertEquals(listOf(Color.Blue), placeholder.text.spanStyles.map { it.item.color })
        // Every offset inside "Phone" maps to typed offset 0.
        assertEquals(List(6) { 0 }, (0..5).map { placeholder.offsetMapping.transformedToOriginal(it) })
        // Shorter than the mask's prefix before its first slot.
        assertEquals(0, universalTransformation("", "+7 (xxx)", "+7 ()".toList(), "Tel").offsetMapping.originalToTransformed(0))

        val noPlaceholder = universalTransformation("", phoneMask, phoneKept)
        assertEquals(phoneMask, noPlaceholder.text.text)
        // With nothing typed, the grey span starts at the first slot, just after "(".
        assertEquals(1, noPlaceholder.text.spanStyles.last().start)
    }

    @Test
    fun textLongerThanTheMaskIsCutAtTheMaskEnd() {
        val transformed = universalTransformation("1234567", "xxx xxx", ' ')
        assertEquals("123 456", transformed.text.text)
        assertEquals(7, transformed.offsetMapping.originalToTransformed(7))
        // Only six typed chars are shown, so shown offset 7 maps back to 6.
        assertEquals(6, transformed.offsetMapping.transformedToOriginal(7))
    }
}
