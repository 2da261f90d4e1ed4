package de.melteza.mobile.textview

interface LinkBehaviour {

    /**
     * „What should happen when link is clicked?“
     */
    fun onClick()
}
