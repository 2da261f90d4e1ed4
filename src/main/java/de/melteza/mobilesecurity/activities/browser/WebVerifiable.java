/*
 * Callbacks for checking a URL and page content, and for receiving the accept or reject outcome.
 */
package de.melteza.mobilesecurity.activities.browser;

public interface WebVerifiable {
    boolean verifyUrl(String url);
    boolean verifyDocumentContent(String documentContent);
    String validateAndCorrectUrl(String url);

    void onAccept();
    void onReject();
}
