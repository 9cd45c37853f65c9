// Stand-in for Zoom's app internals (host program), under the host's obfuscated names.
package us.zoom.proguard

import android.util.Log
import us.zoom.bridge.core.Fiche

/** The router's callback for one navigation. */
interface p30 {
  fun onContinued(fiche: Fiche)
  fun onProceeded(fiche: Fiche)
  fun onFailed(throwable: Throwable)
}

/** The host's subscription state: always unpaid. Only test code puts another instance in [a]. */
open class x51 {
  open fun a() = false

  companion object {
    var a = x51()
  }
}

/** The host's alert, shown in the log. */
object xn1 {
  fun a(message: String) = Log.w("alert", message)
}
