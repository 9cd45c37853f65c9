// Stand-in for Flutter's engine embedding (the host that loads plugins): FlutterPlugin and its binding.
package io.flutter.embedding.engine.plugins

import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {
  fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding)
  fun onDetachedFromEngine(binding: FlutterPluginBinding)

  class FlutterPluginBinding(val binaryMessenger: BinaryMessenger)
}
