package de.melteza.mobilesecurity.inapp.plasma;

import java.util.Date;

import de.melteza.logging.Log;

/**
 * This class provides the information of a purchased item: the item's information plus its
 * purchase date, mapped from the native object the same way as {@link ItemInformation}.
 */
public class PurchasedItemInformation extends ItemInformation
{
	/**
	 * Both fields stay null if the class cannot be loaded. The object also stays null when the
	 * cast fails; every getter then returns null.
	 */
	Object purchasedItemInformationObject = null;
	Class<?> purchasedItemInformationClass = null;

	/**
	 * Creates a PurchasedItemInformation object from the native object.
	 *
	 * @param object
	 *            the native object to map
	 */
	public PurchasedItemInformation(Object object)
	{
		super(object);
		try
		{
			// The class is looked up by name, so a missing library only ends in the logged
			// exception.
			purchasedItemInformationClass = Class.forName("com.samsungapps.plasma.PurchasedItemInformation");
			// This throws ClassCastException when the object is not of that class. The class field
			// is already set by then, but the object stays null.
			purchasedItemInformationObject = purchasedItemInformationClass.cast(object);
		} catch (Exception e)
		{
			Log.error("Couldn't instantiate PurchasedItemInformation class " + e, this.getClass().getName());
		}
	}

	/**
	 * Gets the purchase date.
	 *
	 * @return the purchase date
	 */
	public Date getPurchaseDate()
	{
		if (purchasedItemInformationObject != null)
		{
			try
			{
				// getDeclaredMethod finds only methods declared on this class itself, not
				// inherited ones.
				return (Date) purchasedItemInformationClass.getDeclaredMethod("getPurchaseDate").invoke(purchasedItemInformationObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getPurchaseDate() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("PurchasedItemInformation object is null", this.getClass().getName());
		}
		// Null is returned both for a failed call and for a missing object, so callers must allow
		// null.
		return null;
	}

	/**
	 * Gets the payment id.
	 *
	 * @return the payment id
	 */
	public String getPaymentId()
	{
		if (purchasedItemInformationObject != null)
		{
			try
			{
				return (String) purchasedItemInformationClass.getDeclaredMethod("getPaymentId").invoke(purchasedItemInformationObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getPaymentId() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("PurchasedItemInformation object is null", this.getClass().getName());
		}
		return null;
	}
}
