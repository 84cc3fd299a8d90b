// Host platform stand-in.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable

object Disposer {
  /**
   * No locking here, unlike the platform's disposal tree.
   */
  private val children = HashMap<Disposable, MutableList<Disposable>>()

  fun register(parent: Disposable, child: Disposable) {
    children.getOrPut(parent) { ArrayList() } += child
  }

  fun dispose(disposable: Disposable) {
    children.remove(disposable)?.reversed()?.forEach(::dispose)
    children.values.forEach { it -= disposable }
    disposable.dispose()
  }
}
