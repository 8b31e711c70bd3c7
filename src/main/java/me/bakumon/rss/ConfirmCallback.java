package me.bakumon.rss;

import kotlin.jvm.functions.Function0;

/**
 * A callback without arguments: Kotlin's () -> Any?. Java implements it next to Lambda, Kotlin calls
 * it as a function and passes lambdas for it.
 */
@SuppressWarnings("rawtypes")
public interface ConfirmCallback extends Function0 {
}
