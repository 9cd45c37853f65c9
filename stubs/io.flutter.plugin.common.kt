// Stand-in for Flutter's platform channels: no codec, a call's arguments travel as a Map.
package io.flutter.plugin.common

/** Holds the handler set on each channel, by the channel's name. */
class BinaryMessenger {
  val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
}

class MethodCall(val method: String, private val arguments: Map<String, Any?>) {
  @Suppress("UNCHECKED_CAST")
  fun <T> argument(key: String) = arguments[key] as T?
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
  fun setMethodCallHandler(handler: MethodCallHandler?) {
    if (handler == null) messenger.handlers.remove(name) else messenger.handlers[name] = handler
  }

  interface MethodCallHandler {
    fun onMethodCall(call: MethodCall, result: Result)
  }

  interface Result {
    fun success(result: Any?)
    fun notImplemented()
  }
}
