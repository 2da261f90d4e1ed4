/*
 * Declares an empty class here with no fields, methods or behavior.
 */
package de.melteza.packagemanager

class AppItemMapperExternalSyntheticApiModelOutline5 {}
