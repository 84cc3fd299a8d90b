// Host platform stand-in.
package com.jetbrains.rd.util.lifetime

typealias Lifetime = LifetimeDefinition

class LifetimeDefinition {
  /**
   * No locking, unlike the rd library's lifetimes.
   */
  private var actions: MutableList<() -> Unit>? = ArrayList() // null once terminated

  fun onTermination(action: () -> Unit) {
    actions?.add(action) ?: action()
  }

  fun terminate() {
    val terminating = actions ?: return
    actions = null
    terminating.reversed().forEach { it() }
  }
}
