package de.melteza.mobilesecurity.activities.logs;

/**
 * Interface to receive notification when a size changed
 * 
 */
public interface OnSizeChangedListener {

	/**
	 * Called when the size changed
	 */
	void onSizeChanged(int size);

}
