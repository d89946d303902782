/*
 * Exposes a few MaterialContainerTransform and TransitionValues accessors as top-level functions
 * under one JVM class name, each forwarding its arguments unchanged to the platform member and
 * returning its result.
 */
@file:JvmName("StreamsKt\$\$ExternalSyntheticApiModelOutline0")

package kotlin.streams.jdk8

import android.transition.PathMotion
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View

import com.google.android.material.transition.platform.MaterialContainerTransform

// Static wrappers around platform transition calls.

fun duration(transform: MaterialContainerTransform): Long {
    return transform.duration
}

fun pathMotion(transform: MaterialContainerTransform): PathMotion? {
    return transform.pathMotion
}

fun addListener(transform: MaterialContainerTransform, listener: Transition.TransitionListener?): Transition? {
    // The returned Transition is the transform itself, which allows chained calls.
    return transform.addListener(listener)
}

fun setView(values: TransitionValues, view: View?) {
    // Writes the public view field directly, replacing any earlier view.
    values.view = view
}

fun removeListener(transform: MaterialContainerTransform, listener: Transition.TransitionListener?): Transition? {
    return transform.removeListener(listener)
}
