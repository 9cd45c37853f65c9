// Stand-in for Zoom's in-app router (host program): the interceptor type it calls.
package us.zoom.bridge.template

import us.zoom.bridge.core.Fiche
import us.zoom.proguard.p30

interface IZmInterceptor {
  fun proceed(fiche: Fiche, callback: p30)
}
