package me.bakumon.rss

/** Turns an input into a result; OptionTrie's hooks. */
interface Transformer {
    fun transform(input: TransformInput?, options: TransformOptions?): TransformResult?
}

interface ValueListener {
    fun onValue(value: Any?)
}

class Environment

class TransformInput

class TransformOptions

class TransformResult
