/*
 * Robolectric tests drive both plugins through FlutterHost channel calls and the navigation
 * interceptor through Router. They check the replies, the log lines the stubs write under their
 * tags, the state the stubs keep and the intents the host activity starts. Log order shows the
 * order in which the plugins called the stubs. Replies posted to the main looper only appear after
 * idleMainLooper. The stubs hold state in singletons and in the companion x51.a, so a test that
 * swaps that state puts it back afterwards.
 */
import android.app.Activity
import android.content.Context
import com.belrozo.videobox.interceptors.ActivityNavInterceptor
import com.example.zendesk_client.ZendeskClientPlugin
import com.example.zoom_client.ZoomClientPlugin
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import us.zoom.bridge.core.Fiche
import us.zoom.proguard.x51
import us.zoom.uicommon.activity.ZMActivity
import zendesk.chat.*
import zendesk.core.*
import zendesk.messaging.MessagingActivity

@RunWith(RobolectricTestRunner::class)
class ZoomClientPluginTest {
  private val host = FlutterHost()
  private val plugin = host.attach(ZoomClientPlugin())

  /**
   * Messages under the ZoomSDK tag, in the order logged.
   */
  private fun sdkLog() = ShadowLog.getLogsForTag("ZoomSDK").map { it.msg }

  @Test
  fun answersOnItsChannelUntilDetached() = host.assertAnswersUntilDetached("zoom_client", plugin)

  /** One test: the SDK is one instance, and stays initialized. */
  @Test
  fun setupRepliesWhenTheSdkCallsBack() {
    // Only two initialize lines are logged below, so the call without a domain never reached the
    // SDK and also never replied. The blank token did reach it, and the stub's later error gives
    // false.
    val noDomain = host.call("zoom_client", "setup", "jwtToken" to "token")
    val blankToken = host.call("zoom_client", "setup", "domain" to "zoom.us", "jwtToken" to " ")
    idleMainLooper()
    assertEquals(listOf(listOf(), listOf(false)), listOf(noDomain, blankToken))

    // Empty until the looper runs, because the stub posts its answer.
    val good = host.call("zoom_client", "setup", "domain" to "zoom.us", "jwtToken" to "token", "logging" to true)
    assertEquals(listOf<Any>(), good)
    idleMainLooper()
    assertEquals(listOf(true), good)
    assertEquals(listOf("initialize domain=zoom.us log=false", "initialize domain=zoom.us log=true"), sdkLog())
    // Once the SDK has initialized, setup answers true at once, with no idle needed.
    assertEquals(listOf(true), host.call("zoom_client", "setup", "domain" to "zoom.us", "jwtToken" to "token"))
  }

  @Test
  fun joinHandsTheMeetingToTheSdk() {
    assertEquals(listOf(true), host.call("zoom_client", "join", "meetingNumber" to "1", "meetingPassword" to "pw", "displayName" to "Ann"))
    host.call("zoom_client", "join", "meetingNumber" to "2", "displayName" to "Bob")
    // The log records whether a password was set, not its value: "pw" gives password=true, and no
    // password gives password=false.
    assertEquals(listOf("join meeting=1 name=Ann password=true", "join meeting=2 name=Bob password=false"), sdkLog())
  }
}

@RunWith(RobolectricTestRunner::class)
class ZendeskClientPluginTest {
  private val host = FlutterHost()
  private val plugin = host.attach(ZendeskClientPlugin())
  /**
   * Dropping the last pair with copyOfRange(0, 3) removes accountKey.
   */
  private val keys = arrayOf("applicationId" to "app", "clientId" to "client", "zendeskUrl" to "url", "accountKey" to "key")

  @Test
  fun answersOnItsChannelUntilDetached() = host.assertAnswersUntilDetached("zendesk_client", plugin)

  @Test
  fun initializeSetsUpTheFourSdksInOrderForStartChat() {
    // Without accountKey there is no reply. The exact four-line log below shows this call also
    // initialized none of the SDKs.
    assertEquals(listOf<Any>(), host.call("zendesk_client", "initialize", *keys.copyOfRange(0, 3)))
    assertEquals(listOf(true), host.call("zendesk_client", "initialize", *keys))
    val sdks = listOf("Zendesk", "Support", "AnswerBot", "Chat")
    assertEquals(listOf("Zendesk init url=url applicationId=app clientId=client", "Support init on url", "AnswerBot init on url", "Chat init accountKey=key"),
      ShadowLog.getLogs().filter { it.tag in sdks }.map { "${it.tag} ${it.msg}" })
    assertEquals(listOf(true), host.call("zendesk_client", "startChat"))
    // The plugin starts the messaging screen from the activity it was attached to.
    val intent = shadowOf(host.activity).nextStartedActivity
    assertEquals(MessagingActivity::class.java.name, intent.component?.className)
    // The stub names engines by simple class name, in the order given: AnswerBot, Support, Chat.
    assertEquals(listOf("AnswerBotEngine", "SupportEngine", "ChatEngine"), intent.getStringArrayExtra(MessagingActivity.EXTRA_ENGINES)?.toList())
  }

  @Test
  fun setVisitorInfoReachesIdentityAndChat() {
    val args = arrayOf("name" to "Ann", "email" to "a@b.c", "phoneNumber" to "555", "department" to "Sales")
    // Name and email form the anonymous identity. The phone number joins them only in the chat
    // visitor, and the department goes into the chat configuration.
    assertEquals(listOf(true), host.call("zendesk_client", "setVisitorInfo", *args))
    assertEquals(AnonymousIdentity("Ann", "a@b.c"), Zendesk.INSTANCE.identity)
    assertEquals(ChatProvidersConfiguration(VisitorInfo("Ann", "a@b.c", "555"), "Sales"), Chat.INSTANCE.configuration)
  }
}

@RunWith(RobolectricTestRunner::class)
class ActivityNavInterceptorTest {
  private val events = mutableListOf<String>()
  private val router = Router { events += it }
  private val plan = "/videobox/activity/subscriptionplan"
  /**
   * The path inside the brackets changes with the failing path, as the third expected event shows.
   */
  private val failed = "failed: The path [$plan] navigate failed!"

  private fun navigate(path: String?, fallbackPath: String? = null, context: Context? = null) {
    ActivityNavInterceptor().proceed(Fiche(path, fallbackPath, context), router)
    idleMainLooper()
  }

  private fun alerts() = ShadowLog.getLogsForTag("alert").map { it.msg }

  @Test
  fun subscriptionPathsFailWhileUnpaidAndOtherPathsContinue() {
    // Pausing clears the front activity, so these first navigations run with none in front.
    val front = Robolectric.buildActivity(ZMActivity::class.java).setup().pause()
    navigate(plan, context = Robolectric.buildActivity(Activity::class.java).get())
    // A null path makes the fallback path the one checked, so this fails naming the plan.
    navigate(null, plan, RuntimeEnvironment.getApplication())
    // Resuming makes this activity the front one again.
    front.resume()
    // A non-null path wins over the fallback, so the failure names subscriptionDetail, and
    // "/meeting/home" just below continues.
    navigate("/zsignin/activity/subscriptionDetail", plan)
    navigate("/meeting/home", plan)
    navigate(null, "/meeting/home")
    val alert = "An unknown error occurred. Please try again later."
    // Three navigations fail but only two alerts appear, so not every failure shows the alert.
    assertEquals(listOf(alert, alert), alerts())
    assertEquals(listOf(failed, failed, failed.replace(plan, "/zsignin/activity/subscriptionDetail"), "continued", "continued"), events)
  }

  @Test
  fun subscriptionPathsProceedWhenPaid() {
    // Swaps in a paid state. The companion value outlives the test, hence the reset in finally.
    x51.a = object : x51() { override fun a() = true }
    try {
      navigate(plan)
      assertEquals(listOf("proceeded"), events)
      assertEquals(listOf<String>(), alerts())
    } finally {
      x51.a = x51()
    }
  }
}
