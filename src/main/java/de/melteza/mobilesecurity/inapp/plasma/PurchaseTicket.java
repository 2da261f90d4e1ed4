/*
 * Wraps a native Plasma PurchaseTicket instance, loaded by class name through reflection, and
 * exposes its string fields through getters. The only constructor takes no arguments, so each
 * wrapper creates its own fresh native object rather than wrapping one received elsewhere. Each
 * getter invokes the same-named no-argument method on that object. It returns null, logging the
 * cause, when the object is missing or the call fails.
 */
package de.melteza.mobilesecurity.inapp.plasma;

import de.melteza.logging.Log;

/**
 * This class provides purchase information.
 * 
 */
public class PurchaseTicket
{
	/**
	 * Null if the class is missing or its constructor throws, and in that case every getter
	 * returns null.
	 */
	Object purchaseTicketObject = null;
	Class<?> purchaseTicketClass = null;

	/**
	 * Default constructor.
	 */
	public PurchaseTicket()
	{
		try
		{
			purchaseTicketClass = Class.forName("com.samsungapps.plasma.PurchaseTicket");
			// getConstructor finds only a public no-argument constructor. Any other failure here
			// ends in the catch and leaves the object null.
			purchaseTicketObject = purchaseTicketClass.getConstructor().newInstance();
		} catch (Exception e)
		{
			Log.error("Couldn't instantiate PurchaseTicket class " + e, this.getClass().getName());
		}
	}

	/**
	 * Get ItemId.
	 *
	 * @return the item id
	 */
	public String getItemId()
	{
		if (purchaseTicketObject != null)
		{
			try
			{
				// The method is looked up by name on each call and its result cast to String. A
				// non-String return would throw ClassCastException, which the catch turns into a
				// null result.
				return (String) purchaseTicketClass.getDeclaredMethod("getItemId").invoke(purchaseTicketObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getItemId() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("PurchaseTicket object is null", this.getClass().getName());
		}
		return null;
	}

	/**
	 * Get Param1.
	 *
	 * @return param1
	 */
	public String getParam1()
	{
		if (purchaseTicketObject != null)
		{
			try
			{
				return (String) purchaseTicketClass.getDeclaredMethod("getParam1").invoke(purchaseTicketObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getParam1() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("PurchaseTicket object is null", this.getClass().getName());
		}
		return null;
	}

	/**
	 * Get Param2.
	 *
	 * @return param2
	 */
	public String getParam2()
	{
		if (purchaseTicketObject != null)
		{
			try
			{
				return (String) purchaseTicketClass.getDeclaredMethod("getParam2").invoke(purchaseTicketObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getParam2() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("PurchaseTicket object is null", this.getClass().getName());
		}
		return null;
	}

	/**
	 * Get Param3.
	 *
	 * @return param3
	 */
	public String getParam3()
	{
		if (purchaseTicketObject != null)
		{
			try
			{
				return (String) purchaseTicketClass.getDeclaredMethod("getParam3").invoke(purchaseTicketObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getParam3() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("PurchaseTicket object is null", this.getClass().getName());
		}
		return null;
	}

	/**
	 * get purchaseId.
	 *
	 * @return the purchase id
	 */
	public String getPurchaseId()
	{
		if (purchaseTicketObject != null)
		{
			try
			{
				return (String) purchaseTicketClass.getDeclaredMethod("getPurchaseId").invoke(purchaseTicketObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getPurchaseId() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("PurchaseTicket object is null", this.getClass().getName());
		}
		return null;
	}

	/**
	 * get Verification URL.
	 *
	 * @return the verification URL
	 */
	public String getVerifyUrl()
	{
		if (purchaseTicketObject != null)
		{
			try
			{
				// The URL is returned as a plain string; nothing here parses or validates it.
				return (String) purchaseTicketClass.getDeclaredMethod("getVerifyUrl").invoke(purchaseTicketObject);
			} catch (Exception e)
			{
				Log.error("Invocation of getVerifyUrl() failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("PurchaseTicket object is null", this.getClass().getName());
		}
		// Null covers both the missing-object case and the failed-call case.
		return null;
	}

}
