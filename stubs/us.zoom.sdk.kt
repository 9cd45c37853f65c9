// Stand-in for Zoom's Meeting SDK, a sign-in and meeting service: logs what it is asked and
// answers from its input; reaches no server.
package us.zoom.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

class ZoomSDKInitParams {
  var domain: String? = null
  var jwtToken: String? = null
  var logSize = 0
  var enableLog = false
}

interface ZoomSDKInitializeListener {
  fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int)
  fun onZoomAuthIdentityExpired()
}

class JoinMeetingParams {
  var displayName: String? = null
  var meetingNo: String? = null
  var password: String? = null
}

class JoinMeetingOptions

class ZoomSDK private constructor() {
  var isInitialized = false
    private set
  val meetingService = MeetingService(this)

  /** Answers later on the main thread: 0 when both domain and token are given, else an error code. */
  fun initialize(context: Context, listener: ZoomSDKInitializeListener, params: ZoomSDKInitParams) {
    Log.i("ZoomSDK", "initialize domain=${params.domain} log=${params.enableLog}")
    val error = if (params.domain.isNullOrBlank() || params.jwtToken.isNullOrBlank()) 1 else 0
    Handler(Looper.getMainLooper()).post {
      isInitialized = error == 0
      listener.onZoomSDKInitializeResult(error, 0)
    }
  }

  companion object {
    private val instance = ZoomSDK()
    fun getInstance() = instance
  }
}

class MeetingService(private val sdk: ZoomSDK) {
  /** 0 when the SDK is initialized and a meeting number is given, else an error code. */
  fun joinMeetingWithParams(context: Context, params: JoinMeetingParams, options: JoinMeetingOptions): Int {
    Log.i("ZoomSDK", "join meeting=${params.meetingNo} name=${params.displayName} password=${params.password != null}")
    return if (!sdk.isInitialized) 2 else if (params.meetingNo.isNullOrBlank()) 1 else 0
  }
}
