/*
 * Declares only a private Android Context field, with no methods.
 */
package de.melteza.webportal.android;

import android.content.Context;

public class ActionManagerClient
{
    private Context mContext;
}
