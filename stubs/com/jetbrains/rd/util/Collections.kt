// Host platform stand-in.
package com.jetbrains.rd.util

fun <T> MutableCollection<T>.addUnique(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, value: T) {
  require(value !in this)
  add(value)
  lifetime.onTermination { remove(value) }
}
