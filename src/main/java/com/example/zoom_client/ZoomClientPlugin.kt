package com.example.zoom_client

import android.app.Activity
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import us.zoom.sdk.JoinMeetingOptions
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKInitParams
import us.zoom.sdk.ZoomSDKInitializeListener

/** ZoomClientPlugin */
class ZoomClientPlugin: FlutterPlugin, MethodCallHandler, ActivityAware, ZoomSDKInitializeListener {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  /**
   * Set only on activity attach. setup and join throw if called before an activity is attached.
   */
  private lateinit var activity: Activity

  /// Used to store and protect the plugin channel result object so that the result can be
  /// shared between the calling thread and the SDK initialization callback.
  private val lock = Any()
  /**
   * Holds the pending setup reply until onZoomSDKInitializeResult answers it. It is null when
   * nothing is pending and is only touched under lock.
   */
  private var storedResult : MethodChannel.Result? = null

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "zoom_client")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else if (call.method == "setup") {
      // The result is stored and initialization started while holding the lock, so a callback on
      // another thread cannot read storedResult before it is set.
      synchronized(this.lock) {
        storedResult = result

        val domain : String = call.argument("domain") ?: return
        val jwtToken : String = call.argument("jwtToken") ?: return

        // Logging is off when the argument is absent.
        val logging : Boolean = call.argument("logging") ?: false

        val sdk = ZoomSDK.getInstance()
        val params = ZoomSDKInitParams()
        params.domain = domain
        params.jwtToken = jwtToken
        params.logSize = 5
        params.enableLog = logging

        if (!sdk.isInitialized) {
          sdk.initialize(this.activity, this, params)
        }
        else {
          storedResult = null
          result.success(true)
        }
      }
    }
    else if (call.method == "join") {
      /// Join the meeting with specified meeting ID and password.
      val meetingNumber = call.argument<String>("meetingNumber") ?: return
      val meetingPassword = call.argument<String>("meetingPassword")
      val displayName = call.argument<String>("displayName")

      val joinParams = JoinMeetingParams()
      joinParams.displayName = displayName
      joinParams.meetingNo = meetingNumber
      // The password is set only when given. Otherwise JoinMeetingParams keeps its own default.
      if (meetingPassword != null) {
        joinParams.password = meetingPassword
      }

      val opts = JoinMeetingOptions()

      ZoomSDK.getInstance().meetingService.joinMeetingWithParams(this.activity, joinParams, opts)

      System.out.print("ZOOM JOIN END")

      // Sent right after the request, without checking what joinMeetingWithParams returns.
      result.success(true)
    }
    else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    onAttachedToActivity(binding)
  }

  override fun onDetachedFromActivity() { }

  override fun onDetachedFromActivityForConfigChanges() { }

  /// ZOOM SDK INITIALIZATION CALLBACKS

  override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {
    synchronized(this.lock) {
      // Only errorCode 0 counts as success. Any other code reaches Dart as false rather than as an
      // error, and internalErrorCode is dropped.
      if (errorCode == 0) {
        this.storedResult?.success(true)
      }
      else {
        this.storedResult?.success(false)
      }

      // Cleared so a later callback cannot reply to an already answered call.
      this.storedResult = null
    }
  }

  override fun onZoomAuthIdentityExpired() {
  }
}
