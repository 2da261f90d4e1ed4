/*
 * Enumerates product components and declares the single constant AND_MS_SG3.
 */
package de.melteza.updatemanager.domain.model

enum class ProductComponent {

    AND_MS_SG3,
}
