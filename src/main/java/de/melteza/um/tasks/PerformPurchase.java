package de.melteza.um.tasks;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.protobuf.UpLogin;
import de.melteza.um.requests.login.Renew;
import de.melteza.um.utils.LanguageCode;

import java.util.Locale;

/**
 * This task takes care of performing a connection request to the TMS.
 */
public class PerformPurchase {

    /**
     * This method performs the connection request
     *
     * @param encUsername     the encoded user name
     * @param encPassword     the encoded password use this with the encoded username to get access to TMS.
     * @param firstName       the firstname of the user
     * @param name            the surname of the user
     * @param street          the street name of the user
     * @param postCode        the postcode of the user
     * @param city            the city of the user
     * @param country         the user country
     * @param email           the email address of the user
     * @param phone           the phone number of the user
     * @param encryptedString the in-app purchase string
     * @param jalmeLorSKU  the private wifi SKU, empty or null if none
     * @param locale          the actual locale
     * @return the status of the the connection. For the ordering of the status we use the {@link de.melteza.um.response.ServerStatus} enumeration.
     */
    public static int execute(String encUsername, String encPassword, String firstName, String name,
                              String street, String postCode, String city, String country, String email, String phone, String encryptedString, String jalmeLorSKU, Locale locale) {
        int requestCode;

        ServerConnection.Login login = new ServerConnection.Login(encUsername, encPassword);
        ServerConnection connection = new ServerConnection(login);
        // A null or empty SKU means this is not a VPN subscription purchase.
        boolean isPurchaseSubscription = (null != jalmeLorSKU) && !jalmeLorSKU.isEmpty();
        //first get the customer data
        UpLogin.Customer.Builder customerBuilder = UpLogin.Customer.newBuilder();

        /* Check all the values for null allowed. */
        if (null != firstName) {
            customerBuilder.setFirstName(firstName);
        }

        if (null != name) {
            customerBuilder.setName(name);
        }

        if (null != street) {
            customerBuilder.setStreet(street);
        }

        if (null != postCode) {
            customerBuilder.setPostCode(postCode);
        }

        if (null != city) {
            customerBuilder.setCity(city);
        }

        if (null != country) {
            customerBuilder.setCountry(country);
        }

        if (null != phone) {
            customerBuilder.setPhone(phone);
        }

        if (null != email) {
            customerBuilder.setMail(email);
        }

        UpLogin.Customer customer = customerBuilder.build();


        UpLogin.GoogleInApp.Builder googleInAppBuilder = UpLogin.GoogleInApp.newBuilder();
        UpLogin.SamsungInApp.Builder samsungInAppBuilder = UpLogin.SamsungInApp.newBuilder();

        UpLogin.GoogleInApp googleInApp = null;
        UpLogin.SamsungInApp samsungInApp = null;


        // The "GIAP=" marker is checked before "SIAP=", so a string that contains both is handled
        // as a Google purchase. encryptedString must not be null.
        if (encryptedString.contains("GIAP=")) {
            String[] purchaseInputArray = encryptedString.split("GIAP=");//GIAP is the google In app string we use to identify a google in app purchase.
            String[] googleInAppResponse;

            if (purchaseInputArray.length > 1) //checks that data follows the marker.
            {
                // This splits at every "|", so only the first two pieces are used. Any later
                // pieces are dropped, unlike the lastIndexOf split in PerformDeferredRegister.
                googleInAppResponse = purchaseInputArray[1].split("\\|"); //splits purchase data and signature.
            } else {
                googleInAppResponse = null;
            }

            if (null != googleInAppResponse) {
                // Without a signature, googleInApp stays null and the request is sent without
                // Google purchase data.
                if (googleInAppResponse.length > 1) //checks that a signature follows the purchase data.
                {
                    googleInAppBuilder.setPurchaseData(googleInAppResponse[0]).
                            setSignature(googleInAppResponse[1]);
                    googleInAppBuilder.setIsVpn(isPurchaseSubscription);
                    if (isPurchaseSubscription) {
                        googleInAppBuilder.setJalmeLorSku(jalmeLorSKU);
                    }
                    googleInApp = googleInAppBuilder.build();
                }
            }


        } else if (encryptedString.contains("SIAP=")) //SIAP is the samsung In app string we use to identify a samsung in app purchase.
        {
            String[] purchaseInputArray = encryptedString.split("SIAP=");

            if (purchaseInputArray.length > 1) //checks that data follows the marker.
            {
                // The Samsung data is everything after the first "SIAP=" marker, and no signature
                // is sent with it.
                samsungInAppBuilder.setPurchaseData(purchaseInputArray[1]);
                samsungInApp = samsungInAppBuilder.build();
            }

        }


        // The request is sent even when neither purchase object was built, and the code from the
        // result is returned as is.
        ServerConnection.Response<UpLogin.RenewResult> result = Renew.execute(connection, encUsername, encPassword,
                LanguageCode.get(locale),
                0, false, customer, null, googleInApp, samsungInApp, false);
        requestCode = result.getCode();

        return requestCode;
    }
}
