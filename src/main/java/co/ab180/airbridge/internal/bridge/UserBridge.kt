/*
 * Implements the user API by passing every call, with its arguments unchanged, to one UserManager
 * resolved from DebrisComponent under the constructor's name. The bridge keeps no state of its
 * own, so any checks, storage or null handling come from that manager.
 */
package co.ab180.airbridge.internal.bridge

import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.internal.UserManager

class UserBridge(name: String) : UserApi {
    /**
     * The name picks which registered UserManager instance this bridge drives.
     */
    private val userManager: UserManager by DebrisComponent.inject(UserManager::class.java, named(name))

    override fun setUserAttribute(key: String, value: Any?) {
        userManager.setUserAttribute(key, value)
    }

    override fun clearUser() {
        userManager.clearUser()
    }

    override fun clearUserAlias() {
        userManager.clearUserAlias()
    }

    override fun clearUserAttributes() {
        userManager.clearUserAttributes()
    }

    override fun setUserAlias(category: String, value: String?) {
        userManager.setUserAlias(category, value)
    }

    override fun setUserEmail(email: String?) {
        userManager.setUserEmail(email)
    }

    override fun setUserID(id: String?) {
        userManager.setUserID(id)
    }

    override fun setUserPhone(phone: String?) {
        userManager.setUserPhone(phone)
    }
}
