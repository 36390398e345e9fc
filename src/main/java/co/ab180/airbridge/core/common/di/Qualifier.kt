/*
 * Tells apart beans of the same type; matching compares value strings.
 */
package co.ab180.airbridge.core.common.di

data class Qualifier(val value: String)
