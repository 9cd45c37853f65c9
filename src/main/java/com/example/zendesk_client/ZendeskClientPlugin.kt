/*
 * Connects a Flutter method channel named zendesk_client to the Zendesk core, Support, Answer Bot
 * and Chat SDKs on Android. Attaching to the engine makes this object the channel handler, and
 * attaching to an activity stores the Activity that initialize and startChat pass to the SDKs.
 * initialize sets up the SDK singletons that setVisitorInfo and startChat then use through their
 * INSTANCE and engine() calls.
 */
package com.example.zendesk_client

import android.app.Activity
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import zendesk.answerbot.AnswerBot
import zendesk.answerbot.AnswerBotEngine
import zendesk.chat.Chat
import zendesk.chat.ChatEngine
import zendesk.chat.ChatProvidersConfiguration
import zendesk.chat.VisitorInfo
import zendesk.core.AnonymousIdentity
import zendesk.core.Identity
import zendesk.core.Zendesk
import zendesk.messaging.Engine
import zendesk.messaging.MessagingActivity
import zendesk.support.Support
import zendesk.support.SupportEngine

/** ZendeskClientPlugin */
class ZendeskClientPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  /**
   * Assigned only in onAttachedToActivity; reading it before any activity attach throws
   * UninitializedPropertyAccessException, which initialize and startChat would do.
   */
  private lateinit var activity: Activity

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "zendesk_client")
    channel.setMethodCallHandler(this)
  }

  /**
   * Dispatches on call.method; names other than the four handled ones get notImplemented.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else if(call.method == "initialize"){

      // All four arguments are required strings; a missing one returns before any SDK is
      // initialized.
      val applicationId = call.argument<String>("applicationId") ?: return
      val clientId = call.argument<String>("clientId") ?: return
      val zendeskUrl = call.argument<String>("zendeskUrl") ?: return
      val accountKey = call.argument<String>("accountKey") ?: return

      // Support.init receives Zendesk.INSTANCE and AnswerBot.init receives both, so this order is
      // kept; Chat is set up separately from the activity and account key.
      Zendesk.INSTANCE.init(
        activity,
        zendeskUrl,
        applicationId,
        clientId
      )

      // Initialize the Support SDK
      Support.INSTANCE.init(Zendesk.INSTANCE)

      // Initialize the Answer Bot SDK
      AnswerBot.INSTANCE.init(Zendesk.INSTANCE, Support.INSTANCE)

      // Initialize the Chat SDK
          Chat.INSTANCE.init(
            activity,
            accountKey
          )

      result.success(true)
    } else if(call.method == "setVisitorInfo"){
      // Any of these may be null; they are handed to the builders unchanged.
      val name = call.argument<String>("name")
      val email = call.argument<String>("email")
      val phoneNumber = call.argument<String>("phoneNumber")
      val department = call.argument<String>("department")

      // The same name and email go into both the core identity and the Chat visitor info below.
      val identity: Identity = AnonymousIdentity.Builder()
      .withNameIdentifier(name)
      .withEmailIdentifier(email)
      .build()

      Zendesk.INSTANCE.setIdentity(identity)

      val visitorInfo =
        VisitorInfo.builder()
        .withName(name) // name is optional
        .withEmail(email) // email is optional
        .withPhoneNumber(phoneNumber) // phoneNumber is optional
        .build()

      // The department goes into the chat configuration, while the phone number goes only into the
      // visitor info.
      val chatConfiguration =
        ChatProvidersConfiguration.builder()
        .withVisitorInfo(visitorInfo)
        .withDepartment(department)
        .build()

      Chat.INSTANCE.setChatProvidersConfiguration(chatConfiguration)
      result.success(true)
    } else if(call.method == "startChat"){
      // The three engines are given to the messaging screen in the order Answer Bot, Support,
      // Chat, and the screen is shown from the stored activity.
      val answerBotEngine = AnswerBotEngine.engine()
      // The Support engine
      val support :Engine= SupportEngine.engine()

      // The Chat engine
      val chatEngine: Engine = ChatEngine.engine()

      MessagingActivity.builder()
        .withEngines(answerBotEngine, support, chatEngine)
        .show(activity)
      result.success(true)
    } else {
      result.notImplemented()
    }
  }

  /**
   * Only the handler is cleared; the stored activity and SDK state are left as they are.
   */
  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    // A configuration change supplies a new Activity, so the stored reference is replaced.
    onAttachedToActivity(binding)
  }

  override fun onDetachedFromActivity() {
    
  }

  override fun onDetachedFromActivityForConfigChanges() {
    
  }
}
