/*
 * On application start-up, checks whether an EAP build of the standalone platform is older than
 * the allowed age and, if so, shows a modal notice on the UI thread and then terminates the
 * process. Release builds, unit tests, runs from sources and other platforms are skipped before
 * any time is read. The age is the wall clock minus the build date from the shadow application
 * info.
 */
package com.jetbrains.gateway

import com.intellij.ide.ApplicationInitializedListener
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.ui.Messages
import com.intellij.util.PlatformUtils
import com.intellij.util.application
import java.time.Duration
import kotlinx.coroutines.CoroutineScope

class GatewayBuildDateExpirationListener : ApplicationInitializedListener {
  companion object {
    private const val BEST_BEFORE_DAYS = 30L
    private val bestBefore = Duration.ofDays(BEST_BEFORE_DAYS) // builds older than this are considered expired

    private val pastTimeTravelAllowance = Duration.ofDays(1) // tolerated offset of a build date lying in the future (e.g., time zone diff is OK)

    private const val downloadUrl = "https://www.jetbrains.com/remote-development/gateway/"
  }

  /**
   * Runs once after application initialization and returns with no side effect unless every
   * condition in shouldValidate holds.
   */
  override suspend fun execute(asyncScope: CoroutineScope) {
    val isGatewayStandalone = PlatformUtils.isGateway()
    val isRelease = !application.isEAP
    val shouldValidate = isGatewayStandalone && !isRelease && !application.isUnitTestMode && !PluginManagerCore.isRunningFromSources()
    if (!shouldValidate) return

    val currentTimeMs = System.currentTimeMillis()
    val buildTimeMs = ApplicationInfoImpl.getShadowInstance().buildDate.timeInMillis
    // Negative when the build date lies after the current clock; a build stamped 12 hours ahead
    // gives an elapsed of -12h.
    val elapsed = Duration.ofMillis(currentTimeMs - buildTimeMs)

    // A future build date is tolerated up to one day, so -12h passes and -30h counts as expired. A
    // past age of 31 days exceeds bestBefore and also expires, while exactly 30 days does not
    // because the comparison is strict.
    val isTooFarInThePast = (elapsed < Duration.ZERO && elapsed.negated() > pastTimeTravelAllowance)
    val isExpired = isTooFarInThePast || elapsed > bestBefore
    if (!isExpired) return

    Logger.getInstance(GatewayBuildDateExpirationListener::class.java).info("Gateway build date is too old, elapsedMs=${elapsed.toMillis()}")

    val platformPrefix = PlatformUtils.getPlatformPrefix()
    // The dialog is launched as a child of asyncScope on the UI thread, so execute returns without
    // waiting for the user's answer.
    asyncScope.launchChildOnUi {
      Messages.showOkCancelDialog(GatewayBundle.message("gateway.build.expired.message", BEST_BEFORE_DAYS, ApplicationInfo.getInstance().fullVersion),
                                  GatewayBundle.message("about.box.too.old.build.title"),
                                  GatewayBundle.message("get.new.one", platformPrefix),
                                  GatewayBundle.message("gateway.ui.apply-update-later.label"),
                                  Messages.getQuestionIcon())

      // Don't even check if the user wants or not to download a new Gateway because we don't want to have a working Gateway client in any case
      Logger.getInstance(GatewayBuildDateExpirationListener::class.java).info("A new build is available at '$downloadUrl'")
      System.exit(0)
    }
  }
}
