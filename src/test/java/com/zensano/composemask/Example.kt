package com.zensano.composemask

/**
 * Does with the library what a TextField does: transforms the typed text and maps the cursor.
 * Arguments: mask, kept chars, placeholder (optional), typed text (left out for empty input).
 */
fun main(args: Array<String>) {
    // The first two arguments are required; args[1] is read on the next line.
    val mask = args[0]
    val placeholder = args.getOrNull(2)
    val text = args.getOrNull(3) ?: ""
    // Each character of the second argument becomes one kept char.
    val transformed = universalTransformation(text, mask, args[1].toList(), placeholder)
    val shown = transformed.text
    println("shown: $shown")
    for (span in shown.spanStyles) println("span ${span.start}..${span.end}: ${span.item.color}")
    val mapping = transformed.offsetMapping
    // The range includes text.length because the cursor can sit after the last typed char.
    println("typed -> shown: " + (0..text.length).joinToString(" ") { "$it->${mapping.originalToTransformed(it)}" })
    println("shown -> typed: " + (0..shown.length).joinToString(" ") { "$it->${mapping.transformedToOriginal(it)}" })
}
