/*
 * Wraps one instance of the native Plasma ItemInformation class, loaded by name through reflection
 * so the app still runs when that library is absent. The instance is either created with the
 * no-argument constructor or is an existing native object passed in, as the listener callbacks do.
 * Each getter looks up the same-named no-argument method on the native class and invokes it on the
 * wrapped object. If the object is null or the call fails, the getter logs and returns null, 0.0
 * or false instead of throwing.
 */
package de.melteza.mobilesecurity.inapp.plasma;

import de.melteza.logging.Log;

/**
 * The Class ItemInformation represents a product the user can purchase using Plasma.
 */
public class ItemInformation
{
	/**
	 * Stays null when the class cannot be loaded or when the constructor or cast fails. Every
	 * getter checks it before invoking.
	 */
	Object itemInformationObject = null;
	/**
	 * Set before the instance is created or cast, so it can be non-null while the object field is
	 * still null.
	 */
	Class<?> itemInformationClass = null;

	/**
	 * Default constructor.
	 */
	public ItemInformation()
	{
		try
		{
			// A ClassNotFoundException from a missing library is caught below, along with any
			// constructor failure.
			itemInformationClass = Class.forName("com.samsungapps.plasma.ItemInformation");
			itemInformationObject = itemInformationClass.getConstructor().newInstance();
		} catch (Exception e)
		{
			Log.error("Couldn't instantiate ItemInformation class " + e, this.getClass().getName());
		}
	}

	/**
	 * Instantiates a new item information object.
	 *
	 * @param object
	 *            the native object to map
	 */
	public ItemInformation(Object object)
	{
		try
		{
			itemInformationClass = Class.forName("com.samsungapps.plasma.ItemInformation");
			// Class.cast returns the same reference without copying it. A null argument passes
			// through as null, and an object of another type throws ClassCastException, which is
			// caught and leaves the wrapped object null.
			itemInformationObject = itemInformationClass.cast(object);
		} catch (Exception e)
		{
			Log.error("Couldn't instantiate ItemInformation class " + e, this.getClass().getName());
		}
	}

	/**
	 * Gets the item id.
	 *
	 * @return the item id
	 */
	public String getItemId()
	{
		if (itemInformationObject != null)
		{
			try
			{
				// The method is resolved anew on every call. getDeclaredMethod finds only methods
				// declared directly on the native class, so a failed lookup ends in the catch and
				// yields null.
				return (String) itemInformationClass.getDeclaredMethod("getItemId").invoke(itemInformationObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getItemId() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("ItemInformation object is null", this.getClass().getName());
		}
		// Null means either that there is no wrapped object or that the call failed; callers
		// cannot tell which from the return value.
		return null;
	}

	/**
	 * Gets the name of the item.
	 *
	 * @return the item name
	 */
	public String getItemName()
	{
		if (itemInformationObject != null)
		{
			try
			{
				return (String) itemInformationClass.getDeclaredMethod("getItemName").invoke(itemInformationObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getItemName() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("ItemInformation object is null", this.getClass().getName());
		}
		return null;
	}

	/**
	 * Gets the item description.
	 *
	 * @return the item description
	 */
	public String getItemDescription()
	{
		if (itemInformationObject != null)
		{
			try
			{
				return (String) itemInformationClass.getDeclaredMethod("getItemDescription").invoke(itemInformationObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getItemDescription() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("ItemInformation object is null", this.getClass().getName());
		}
		return null;
	}

	/**
	 * Gets the item price.
	 *
	 * @return the item price
	 */
	public double getItemPrice()
	{
		if (itemInformationObject != null)
		{
			try
			{
				// invoke returns an Object, which is cast to Double and unboxed. A null result
				// would throw on unboxing and fall into the catch, giving the 0.0 fallback.
				return (Double) itemInformationClass.getDeclaredMethod("getItemPrice").invoke(itemInformationObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getItemPrice() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("ItemInformation object is null", this.getClass().getName());
		}
		// A price of 0.0 is also the failure value, so it does not prove the item is free.
		return 0.0;
	}

	/**
	 * Gets the currency unit of the item price.
	 *
	 * @return the currency unit
	 */
	public String getCurrencyUnit()
	{
		if (itemInformationObject != null)
		{
			try
			{
				return (String) itemInformationClass.getDeclaredMethod("getCurrencyUnit").invoke(itemInformationObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getCurrencyUnit() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("ItemInformation object is null", this.getClass().getName());
		}
		return null;
	}

	/**
	 * Gets the reserved1 string.
	 *
	 * @return the reserved1
	 */
	public String getReserved1()
	{
		if (itemInformationObject != null)
		{
			try
			{
				return (String) itemInformationClass.getDeclaredMethod("getReserved1").invoke(itemInformationObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getReserved1() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("ItemInformation object is null", this.getClass().getName());
		}
		return null;
	}

	/**
	 * Gets the reserved2 string.
	 *
	 * @return the reserved2
	 */
	public String getReserved2()
	{
		if (itemInformationObject != null)
		{
			try
			{
				return (String) itemInformationClass.getDeclaredMethod("getReserved2").invoke(itemInformationObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getReserved2() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("ItemInformation object is null", this.getClass().getName());
		}
		return null;
	}

	/**
	 * reserved value
	 * 
	 * @return the isCurrencyUnitHasPenny
	 */
	public boolean getCurrencyUnitHasPenny()
	{
		if (itemInformationObject != null)
		{
			try
			{
				// This uses the same cast-and-unbox pattern as the price. Any failure gives false,
				// which cannot be told apart from a real false.
				return (Boolean) itemInformationClass.getDeclaredMethod("getCurrencyUnitHasPenny").invoke(itemInformationObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getCurrencyUnitHasPenny() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("ItemInformation object is null", this.getClass().getName());
		}
		return false;
	}

	/**
	 * reserved value
	 * 
	 * @return the isCurrencyUnitPrecedes
	 */
	public boolean getCurrencyUnitPrecedes()
	{
		if (itemInformationObject != null)
		{
			try
			{
				// As with the penny flag, false here is both a possible value and the failure
				// result.
				return (Boolean) itemInformationClass.getDeclaredMethod("getCurrencyUnitPrecedes").invoke(itemInformationObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getCurrencyUnitPrecedes() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("ItemInformation object is null", this.getClass().getName());
		}
		return false;
	}
}
