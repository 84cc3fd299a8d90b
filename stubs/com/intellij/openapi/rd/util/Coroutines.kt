// Host platform stand-in.
package com.intellij.openapi.rd.util

import kotlinx.coroutines.*
import kotlinx.coroutines.swing.Swing

fun CoroutineScope.launchChildOnUi(block: suspend CoroutineScope.() -> Unit) = launch(Dispatchers.Swing, block = block)
