// Stand-in for Zoom's in-app router (host program): a navigation request.
package us.zoom.bridge.core

import android.content.Context

/** s(): the path; f(): the path read when s() is null; m(): what the navigation started from. */
class Fiche(private val path: String?, private val fallbackPath: String? = null, private val context: Context? = null) {
  fun s() = path
  fun f() = fallbackPath
  fun m() = context
}
