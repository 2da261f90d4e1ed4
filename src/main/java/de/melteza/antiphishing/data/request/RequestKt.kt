/*
 * Holds the client identifier constant, which Request uses as its default CLIENT.
 */
@file:JvmName("RequestKt")

package de.melteza.antiphishing.data.request

const val MOBILE_CLIENT_IDENT = "MOBA"
