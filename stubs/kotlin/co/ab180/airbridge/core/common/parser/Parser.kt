// Stand-in for the airbridge SDK's JSON parser (the SDK is not served by any registry): a class
// names its rule with @RuleWith, and the parser reads and writes it through that rule.
package co.ab180.airbridge.core.common.parser

import co.ab180.airbridge.core.common.parser.define.Rule
import co.ab180.airbridge.core.common.parser.json.JSONTo
import org.json.JSONObject
import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RuleWith(val value: KClass<out Rule<*>>)

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class SerializedName(val value: String)

class ParserContext(val rule: Rule<Any?>)

object Parser {
    fun findContext(clazz: Class<*>): ParserContext? {
        val ruleClass = clazz.getAnnotation(RuleWith::class.java)?.value ?: return null
        @Suppress("UNCHECKED_CAST")
        return ParserContext(ruleClass.java.getDeclaredConstructor().newInstance() as Rule<Any?>)
    }

    inline fun <reified T> parse(json: JSONObject?): T =
        findContext(T::class.java)?.rule?.fromJson(json ?: JSONObject()) as T

    fun toJsonObject(value: Any): JSONObject =
        findContext(value.javaClass)?.rule?.toJson(value) ?: JSONTo.convertTo(value) as? JSONObject ?: JSONObject()
}
