package de.melteza.mobilesecurity.base.view;

/**
 * Implemented by presenters so the owning screen can release its view reference.
 */
public interface BasePresenter {

	/**
	 * Detaches the view.
	 */
	void detachView();
}
