// Host platform stand-in.
package com.intellij.ide

interface ApplicationInitializedListener {
  suspend fun execute(asyncScope: kotlinx.coroutines.CoroutineScope)
}
