/*
 * Shared presenter contract; detachView lets the owner drop the presenter's view reference.
 */
package de.melteza.antitheft.view

interface BasePresenter {
    fun detachView()
}
