// The start: ExampleHost plays the hosts' part (Flutter's engine, Zoom's router) on a calls file,
// -Dcalls or else calls.txt beside this file. FlutterHost and Router serve the tests too.
import android.os.Build
import android.os.Looper
import com.belrozo.videobox.interceptors.ActivityNavInterceptor
import com.example.zendesk_client.ZendeskClientPlugin
import com.example.zoom_client.ZoomClientPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.*
import io.flutter.plugin.common.*
import java.io.File
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import us.zoom.bridge.core.Fiche
import us.zoom.proguard.p30
import us.zoom.uicommon.activity.ZMActivity
import zendesk.messaging.MessagingActivity

/**
 * Runs every task queued on the Robolectric main looper, so replies and callbacks posted through a
 * Handler land before the caller reads them.
 */
fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

class FlutterHost {
  val messenger = BinaryMessenger()
  val binding = FlutterPlugin.FlutterPluginBinding(messenger)
  // setup() takes the activity through create, start and resume, so this ZMActivity becomes the
  // one getFrontActivity returns until it is paused.
  val activity = Robolectric.buildActivity(ZMActivity::class.java).setup().get()!!

  // Attaches to the engine before the activity and returns the plugin, so a test can keep it for a
  // later detach.
  fun <T> attach(plugin: T) where T : FlutterPlugin, T : ActivityAware = plugin.also {
    it.onAttachedToEngine(binding)
    it.onAttachedToActivity(ActivityPluginBinding(activity))
  }

  /** The replies: the values given to success, and "notImplemented". */
  fun call(channel: String, method: String, vararg args: Pair<String, Any?>) = mutableListOf<Any?>().also {
    // getValue throws when no handler is set on the channel, for example after detach. The list is
    // returned at once, and replies sent later are appended to it. Tests therefore see [] before
    // idleMainLooper and [true] after it.
    messenger.handlers.getValue(channel).onMethodCall(MethodCall(method, args.toMap()), object : MethodChannel.Result {
      override fun success(result: Any?) { it += result }
      override fun notImplemented() { it += "notImplemented" }
    })
  }

  // Detaching from the engine must clear the handler, which the stub does by removing the
  // channel's entry.
  fun assertAnswersUntilDetached(channel: String, plugin: FlutterPlugin) {
    assertEquals(listOf("Android ${Build.VERSION.RELEASE}"), call(channel, "getPlatformVersion"))
    assertEquals(listOf("notImplemented"), call(channel, "unknownMethod"))
    plugin.onDetachedFromEngine(binding)
    assertNull(messenger.handlers[channel])
  }
}

/**
 * Turns each router callback into one line, such as "failed: <message>".
 */
class Router(private val report: (String) -> Unit) : p30 {
  override fun onContinued(fiche: Fiche) = report("continued")
  override fun onProceeded(fiche: Fiche) = report("proceeded")
  override fun onFailed(throwable: Throwable) = report("failed: ${throwable.message}")
}

@RunWith(RobolectricTestRunner::class)
class ExampleHost {
  @Test
  fun run() {
    val host = FlutterHost()
    host.attach(ZoomClientPlugin())
    host.attach(ZendeskClientPlugin())
    val router = Router(::println)
    // Sends log lines, such as the SDK stubs' lines, to the console as they are written, between
    // the echoed calls.
    ShadowLog.stream = System.out
    for (line in File(System.getProperty("calls") ?: "src/test/kotlin/calls.txt").readLines()) {
      // Splitting on single spaces and dropping empty words lets runs of spaces through, and a
      // blank line gives no words.
      val words = line.split(' ').filter { it.isNotEmpty() }
      if (words.isEmpty()) continue
      println("> $line")
      // "navigate <path>" runs the interceptor with the host activity as context; the router
      // prints the outcome, and the null reply suppresses the reply line.
      val reply = if (words[0] == "navigate") {
        ActivityNavInterceptor().proceed(Fiche(words[1], context = host.activity), router)
        null
      } else {
        // Each "key=value" word splits at the first '=', so "jwtToken=a=b" gives "a=b". Only the
        // exact words "true" and "false" become Booleans; anything else stays a String. A word
        // with no '=' gives the whole word as both key and value.
        val args = words.drop(2).map { it.substringBefore('=') to it.substringAfter('=').let { v -> v.toBooleanStrictOrNull() ?: v } }
        host.call(words[0], words[1], *args.toTypedArray())
      }
      // Idling before printing lets replies posted later join the reply list.
      idleMainLooper()
      reply?.let { println(it.joinToString().ifEmpty { "no reply" }) }
      // nextStartedActivity removes the intent it returns, so each started activity is printed
      // once.
      shadowOf(host.activity).nextStartedActivity?.let {
        println("started ${it.component?.className} ${it.getStringArrayExtra(MessagingActivity.EXTRA_ENGINES)?.toList()}")
      }
    }
  }
}
