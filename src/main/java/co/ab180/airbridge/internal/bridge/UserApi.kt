package co.ab180.airbridge.internal.bridge

/**
 * Nullable values pass through UserBridge unchanged, so the handling of null is decided by
 * UserManager.
 */
interface UserApi {
    /**
     * Set user attribute
     *
     * @param key attribute name
     * @param value attribute value
     */
    fun setUserAttribute(key: String, value: Any?)

    /**
     * To remove all user info
     */
    fun clearUser()

    /**
     * To remove user aliases
     */
    fun clearUserAlias()

    /**
     * To remove user attributes
     */
    fun clearUserAttributes()

    /**
     * Set user alias
     *
     * @param category which category for the key-value
     * @param value alias value
     */
    fun setUserAlias(category: String, value: String?)

    /**
     * Email address of user.
     *
     * @param email email address
     */
    fun setUserEmail(email: String?)

    /**
     * Set user ID
     *
     * @param id user ID
     */
    fun setUserID(id: String?)

    /**
     * Phone number of user.
     *
     * @param phone phone number
     */
    fun setUserPhone(phone: String?)
}
