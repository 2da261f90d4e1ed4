package de.melteza.mobilesecurity.inapp.plasma;

import android.app.Activity;

import de.melteza.logging.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * <p>
 * Abstraction for Plasma query methods.
 * </p>
 * <p>
 * Plasma is an In-App Payment System. The native library is accessed via
 * reflection, so this class also works when the library is not delivered.
 * </p>
 */
public class Plasma
{

	// Basic
	/**
	 * Success.
	 */
	public static final int STATUS_CODE_SUCCESS = 0;

	// Network
	/**
	 * Error in network operation.
	 */
	public static final int STATUS_CODE_NETWORKERROR = 200;

	/**
	 * Error in Process/ Cancel purchaseItem
	 */
	public static final int STATUS_CODE_PROCESSERROR = 9000;

	/**
	 * (Plasma) ServiceUnavailable
	 */
	public static final int STATUS_CODE_SERVICEUNAVAILABLE = 9200;

	/**
	 * (Plasma) ItemGroupId not found
	 */
	public static final int STATUS_CODE_ITEMGROUPIDNOTFOUND = 9201;

	/**
	 * (Plasma) PaymentId not found
	 */
	public static final int STATUS_CODE_PAYMENTIDNOTFOUND = 9203;

	/**
	 * (Plasma) Invalid credit card
	 */
	public static final int STATUS_CODE_INVALIDCREDITCARD = 9205;

	/**
	 * (Plasma) ItemId not found
	 */
	public static final int STATUS_CODE_ITEMIDNOTFOUND = 9207;

	/**
	 * (Plasma) Invalid account
	 */
	public static final int STATUS_CODE_INVALIDACCOUNT = 9211;

	/**
	 * Cancel purchase.
	 */
	public static final int STATUS_CODE_CANCEL = 100;

	/**
	 * Plasma version.
	 */
	public static final int VERSION = 17700;
	/**
	 * Held so the proxy can forward native callbacks; it must be set before any callback arrives
	 * or the forwarding call throws.
	 */
	PlasmaListener plasmaListener;

	/**
	 * Null when the library is absent or construction failed; every request method then returns
	 * false without calling anything.
	 */
	Object plasmaObject = null;
	Class<?> plasmaClass = null;

	/**
	 * Initialize Plasma by instantiating the native Plasma object.
	 *
	 * @param applicationId
	 *            application id
	 * @param activity
	 *            activity Object
	 */
	public Plasma(String applicationId, Activity activity)
	{
		try
		{
			plasmaClass = Class.forName("com.samsungapps.plasma.Plasma");
			Constructor<?> c = plasmaClass.getConstructor(String.class, Activity.class);
			// Constructor failures, including exceptions thrown inside the native constructor, are
			// caught and only logged.
			plasmaObject = c.newInstance(applicationId, activity);
		} catch (Exception e)
		{
			Log.error("Coundn't instancate Plasma class; probably library not delivered: " + e, this.getClass().getName());
		}
	}

	/**
	 * Test, if Plasma-library is available.
	 *
	 * @return true, if Plasma API is available.
	 */
	public static boolean isPlasmaAvailable()
	{
		try
		{
			// Class.forName never returns null; it either returns the class or throws, so the else
			// branch is unreachable.
			if (Class.forName("com.samsungapps.plasma.Plasma") != null)
			{
				return true;
			} else
			{
				return false;
			}
		} catch (ClassNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Is native plasma object not null?
	 * 
	 * @return true, if object is not null
	 */
	public boolean isNativePlasmaObjectNotNull()
	{
		return plasmaObject != null;
	}

	/**
	 * Set Plasma listener. This is to set call back feature. User will receive a
	 * notice when a callback is executed.
	 *
	 * @param plasmaClient
	 *            : PlasmaListener parameter to listen Plasma callback event.
	 */
	public void setPlasmaListener(PlasmaListener plasmaClient)
	{
		// The Java listener is stored even when the native registration below is skipped.
		this.plasmaListener = plasmaClient;
		if (plasmaObject != null && plasmaClient != null)
		{
			try
			{
				Class<?> pListenerClass = Class.forName("com.samsungapps.plasma.PlasmaListener");
				Method m = plasmaClass.getDeclaredMethod("setPlasmaListener", pListenerClass);
				// A fresh proxy is created for each registration; if proxy creation fails it is
				// null and is passed on as such.
				m.invoke(plasmaObject, getNativePlasmaListener());
			} catch (Exception e)
			{
				Log.error("Invocation of setPlasmaListener(...) failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("Plasma object is null", this.getClass().getName());
		}
	}

	/**
	 * Gets the native plasma listener.
	 * 
	 * @return the native plasma listener
	 */
	public Object getNativePlasmaListener()
	{
		Object listener = null;
		try
		{
			final Class<?> pListenerClass = Class.forName("com.samsungapps.plasma.PlasmaListener");
			// A dynamic proxy implements the native listener interface without compiling against
			// it; its class loader is used so the interface resolves.
			listener = pListenerClass.cast(Proxy.newProxyInstance(pListenerClass.getClassLoader(), new Class[] { pListenerClass }, new InvocationHandler()
			{
				@Override
				public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable
				{
					String methodName = method.getName();
					{
						// Callbacks are dispatched by name only; any other method, including
						// onPurchaseItemInitialized and Object methods, returns null without
						// forwarding.
						if (methodName.equals("onItemInformationListReceived"))
						{
							ArrayList<ItemInformation> _list = new ArrayList<ItemInformation>();
							// A null list from the library is forwarded as an empty list, never as
							// null.
							if (args[2] != null)
							{
								for (Object _o : (ArrayList<?>) args[2])
								{
									_list.add(new ItemInformation(_o));
								}
							}
							// args[0] and args[1] are the status and error codes; unboxing throws
							// if either is null.
							plasmaListener.onItemInformationListReceived((Integer) args[0], (Integer) args[1], _list);
						} else if (methodName.equals("onPurchasedItemInformationListReceived"))
						{
							ArrayList<PurchasedItemInformation> _list = new ArrayList<PurchasedItemInformation>();
							if (args[2] != null)
							{
								for (Object _o : (ArrayList<?>) args[2])
								{
									_list.add(new PurchasedItemInformation(_o));
								}
							}
							plasmaListener.onPurchasedItemInformationListReceived((Integer) args[0], (Integer) args[1], _list);
						} else if (methodName.equals("onPurchaseItemFinished"))
						{
							// args[2] is wrapped even when null; the wrapper then holds null and
							// its getters return defaults.
							PurchasedItemInformation pi = new PurchasedItemInformation(args[2]);
							plasmaListener.onPurchaseItemFinished((Integer) args[0], (Integer) args[1], pi);
						}
					}
					// Returning null is only valid for void methods; a native method with a
					// primitive return type would make the proxy throw.
					return null;
				}
			}));
		} catch (Exception e)
		{
			Log.error("Setting up native PlasmaListener failed: " + e, this.getClass().getName());
		}
		return listener;
	}

	/**
	 * Set developer flag of the native Plasma object.
	 *
	 * @param debug
	 *            the developer flag
	 */
	public void setDeveloperFlag(int debug)
	{
		if (plasmaObject != null)
		{
			try
			{
				Method m = plasmaClass.getDeclaredMethod("setDeveloperFlag", int.class);
				m.invoke(plasmaObject, debug);
			} catch (Exception e)
			{
				Log.error("Invocation of setDeveloperFlag(...) failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("Plasma object is null", this.getClass().getName());
		}
	}

	/**
	 * Shows the progress dialog when a user enters a button
	 * 
	 * @param enable
	 *            button disable flag
	 */
	public void setShowProgressDialog(boolean enable)
	{
		if (plasmaObject != null)
		{
			try
			{
				Method m = plasmaClass.getDeclaredMethod("setShowProgressDialog", boolean.class);
				m.invoke(plasmaObject, enable);
			} catch (Exception e)
			{
				Log.error("Invocation of setShowProgressDialog(...) failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("Plasma object is null", this.getClass().getName());
		}
	}

	/**
	 * Get available item information.
	 * <p>
	 * Check callback event onItemInformationListReceived
	 * </p>
	 *
	 * @param startIndex
	 *            the start index
	 * @param requestCount
	 *            the request count
	 * @return true, if successful
	 */
	public boolean requestItemInformationList(int itemgroupid, int startIndex, int requestCount)
	{
		if (plasmaObject != null)
		{
			try
			{
				Method m = plasmaClass.getDeclaredMethod("requestItemInformationList", int.class, int.class, int.class);
				// The result is the native method's return value and means the request was sent;
				// data arrives later through the listener.
				return (Boolean) m.invoke(plasmaObject, itemgroupid, startIndex, requestCount);
			} catch (Exception e)
			{
				Log.error("Invocation of requestItemInformationList(...) failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("Plasma object is null", this.getClass().getName());
		}
		return false;
	}

	/**
	 * Gets the purchased item information list.
	 *
	 * @param startIndex
	 *            the start index
	 * @param requestCount
	 *            the request count
	 * @return true, if successful
	 */
	public boolean requestPurchasedItemInformationList(int itemgroupid, int startIndex, int requestCount)
	{
		if (plasmaObject != null)
		{
			try
			{
				Method m = plasmaClass.getDeclaredMethod("requestPurchasedItemInformationList", int.class, int.class, int.class);
				return (Boolean) m.invoke(plasmaObject, itemgroupid, startIndex, requestCount);
			} catch (Exception e)
			{
				Log.error("Invocation of requestPurchasedItemInformationList(...) failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("Plasma object is null", this.getClass().getName());
		}
		return false;
	}

	/**
	 * Send request to purchase requested IAP.
	 *
	 * @param itemGroupId
	 *            :mall group id.
	 * @param itemId
	 *            : item id for purchase.
	 * @return boolean: true, if the request was sent successfully.
	 */
	public boolean requestPurchaseItem(int itemGroupId, String itemId)
	{
		if (plasmaObject != null)
		{
			try
			{
				Method m = plasmaClass.getDeclaredMethod("requestPurchaseItem", int.class, String.class);
				// A failed invocation returns false, the same value as a rejected request.
				return (Boolean) m.invoke(plasmaObject, itemGroupId, itemId);
			} catch (Exception e)
			{
				Log.error("Invocation of requestPurchaseItem(...) failed: " + e, this.getClass().getName());
			}
		} else
		{
			Log.debug("Plasma object is null", this.getClass().getName());
		}
		return false;
	}
}
