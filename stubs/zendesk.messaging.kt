// Stand-in for the Zendesk messaging screen: it opens with the names of the engines it is given.
package zendesk.messaging

import android.app.Activity
import android.content.Context
import android.content.Intent

interface Engine

class MessagingActivity : Activity() {
  class Builder {
    private var engines = listOf<Engine>()
    fun withEngines(vararg engines: Engine) = apply { this.engines = engines.toList() }

    fun show(context: Context) = context.startActivity(Intent(context, MessagingActivity::class.java)
      .putExtra(EXTRA_ENGINES, engines.map { it.javaClass.simpleName }.toTypedArray()))
  }

  companion object {
    const val EXTRA_ENGINES = "engines"
    fun builder() = Builder()
  }
}
