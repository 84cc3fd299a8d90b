/*
 * Describes a connection to its frame: a title, whether it starts hidden, and a component built
 * from a context that can hide the frame to the tray, when Possible, or open the welcome frame.
 * terminate ends the handle's lifetime, running whatever was registered on it.
 */
package com.jetbrains.gateway.api

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

abstract class GatewayConnectionHandle {
  val lifetime = LifetimeDefinition()
  abstract val title: String

  abstract fun customComponentProvider(): CustomConnectionFrameComponentProvider

  open fun hideToTrayOnStart() = false

  fun terminate() = lifetime.terminate()
}

fun interface CustomConnectionFrameComponentProvider {
  fun createComponent(context: CustomConnectionFrameContext): javax.swing.JComponent
}

interface CustomConnectionFrameContext {
  val hideToTrayPossibility: HideToTrayPossibility

  fun openGateway()

  sealed class HideToTrayPossibility {
    object Impossible : HideToTrayPossibility()

    class Possible(val hide: () -> Unit) : HideToTrayPossibility()
  }
}
