// Stand-in for the Zendesk Answer Bot SDK: keeps and logs what it is given; reaches no server.
package zendesk.answerbot

import android.util.Log
import zendesk.core.Zendesk
import zendesk.messaging.Engine
import zendesk.support.Support

enum class AnswerBot {
  INSTANCE;

  var zendesk: Zendesk? = null
  var support: Support? = null

  fun init(zendesk: Zendesk, support: Support) {
    this.zendesk = zendesk
    this.support = support
    Log.i("AnswerBot", "init on ${zendesk.zendeskUrl}")
  }
}

object AnswerBotEngine : Engine {
  fun engine(): Engine = apply { checkNotNull(AnswerBot.INSTANCE.support) { "AnswerBot is not initialized" } }
}
