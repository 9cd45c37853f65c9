// Stand-in for the Zendesk Support SDK: keeps and logs what it is given; reaches no server.
package zendesk.support

import android.util.Log
import zendesk.core.Zendesk
import zendesk.messaging.Engine

enum class Support {
  INSTANCE;

  var zendesk: Zendesk? = null

  fun init(zendesk: Zendesk) {
    this.zendesk = zendesk
    Log.i("Support", "init on ${zendesk.zendeskUrl}")
  }
}

object SupportEngine : Engine {
  fun engine(): Engine = apply { checkNotNull(Support.INSTANCE.zendesk) { "Support is not initialized" } }
}
