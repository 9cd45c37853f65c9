// Stand-in for Zoom's app internals (host program): its base activity, which knows the one in front.
package us.zoom.uicommon.activity

import android.app.Activity

open class ZMActivity : Activity() {
  override fun onResume() {
    super.onResume()
    front = this
  }

  override fun onPause() {
    if (front === this) front = null
    super.onPause()
  }

  companion object {
    private var front: ZMActivity? = null
    fun getFrontActivity() = front
  }
}
