// Stand-in for the Zendesk core SDK: keeps and logs what it is given; reaches no server.
package zendesk.core

import android.content.Context
import android.util.Log

enum class Zendesk {
  INSTANCE;

  var zendeskUrl: String? = null
  var applicationId: String? = null
  var clientId: String? = null
  var identity: Identity? = null
    private set

  fun init(context: Context, zendeskUrl: String, applicationId: String, clientId: String) {
    this.zendeskUrl = zendeskUrl
    this.applicationId = applicationId
    this.clientId = clientId
    Log.i("Zendesk", "init url=$zendeskUrl applicationId=$applicationId clientId=$clientId")
  }

  fun setIdentity(identity: Identity) {
    this.identity = identity
    Log.i("Zendesk", "identity $identity")
  }
}

interface Identity

data class AnonymousIdentity(val name: String?, val email: String?) : Identity {
  class Builder {
    private var name: String? = null
    private var email: String? = null
    fun withNameIdentifier(name: String?) = apply { this.name = name }
    fun withEmailIdentifier(email: String?) = apply { this.email = email }
    fun build(): Identity = AnonymousIdentity(name, email)
  }
}
