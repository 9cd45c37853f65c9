// Stand-in for the Zendesk Chat SDK: keeps and logs what it is given; reaches no server.
package zendesk.chat

import android.content.Context
import android.util.Log
import zendesk.messaging.Engine

enum class Chat {
  INSTANCE;

  var accountKey: String? = null
  var configuration: ChatProvidersConfiguration? = null

  fun init(context: Context, accountKey: String) {
    this.accountKey = accountKey
    Log.i("Chat", "init accountKey=$accountKey")
  }

  fun setChatProvidersConfiguration(configuration: ChatProvidersConfiguration) {
    this.configuration = configuration
    Log.i("Chat", "visitor $configuration")
  }
}

object ChatEngine : Engine {
  fun engine(): Engine = apply { checkNotNull(Chat.INSTANCE.accountKey) { "Chat is not initialized" } }
}

/**
 * Unlike the Zendesk Chat SDK, where builder() returns a separate Builder, this builder() and the
 * one in ChatProvidersConfiguration return the object itself, so build() returns that same mutable
 * instance.
 */
data class VisitorInfo(var name: String? = null, var email: String? = null, var phoneNumber: String? = null) {
  fun withName(name: String?) = apply { this.name = name }
  fun withEmail(email: String?) = apply { this.email = email }
  fun withPhoneNumber(phoneNumber: String?) = apply { this.phoneNumber = phoneNumber }
  fun build() = this

  companion object {
    fun builder() = VisitorInfo()
  }
}

data class ChatProvidersConfiguration(var visitorInfo: VisitorInfo? = null, var department: String? = null) {
  fun withVisitorInfo(visitorInfo: VisitorInfo) = apply { this.visitorInfo = visitorInfo }
  fun withDepartment(department: String?) = apply { this.department = department }
  fun build() = this

  companion object {
    fun builder() = ChatProvidersConfiguration()
  }
}
