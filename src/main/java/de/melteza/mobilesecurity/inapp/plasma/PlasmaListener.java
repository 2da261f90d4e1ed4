package de.melteza.mobilesecurity.inapp.plasma;

import java.util.ArrayList;

/**
 * The Interface PlasmaListener.
 */
public interface PlasmaListener
{
	/**
	 * On purchased item information list received.
	 * 
	 * @param statusCode
	 *            returned status code.
	 * @param errorCode
	 *            the error code
	 * @param callbackList
	 *            the list of purchased items.
	 */
	public void onPurchasedItemInformationListReceived(int statusCode, int errorCode, ArrayList<PurchasedItemInformation> callbackList);

	/**
	 * Call back to launch initialize purchaseItem.
	 *
	 * @param statusCode
	 *            Purchase status.
	 * @param errorCode
	 *            the error code
	 * @param purchaseTicket
	 *            the purchase ticket
	 */
	public void onPurchaseItemInitialized(int statusCode, int errorCode, PurchaseTicket purchaseTicket);

	/**
	 * Call back to launch purchase finished purchaseItem.
	 *
	 * @param statusCode
	 *            Purchase status.
	 * @param errorCode
	 *            the error code
	 * @param purchasedItem
	 *            the purchased item
	 */
	public void onPurchaseItemFinished(int statusCode, int errorCode, PurchasedItemInformation purchasedItem);

	/**
	 * On item information list received.
	 * 
	 * @param statusCode
	 *            returned status code.
	 * @param errorCode
	 *            the error code
	 * @param callbackList
	 *            the callback list
	 */
	public void onItemInformationListReceived(int statusCode, int errorCode, ArrayList<ItemInformation> callbackList);
}
