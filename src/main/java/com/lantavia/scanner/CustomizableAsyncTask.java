package com.lantavia.scanner;

import android.os.AsyncTask;

/**
 * Background task of the scan services, run on an executor the service chooses
 * (executeOnExecutor), with progress, cancel and results on the main thread as AsyncTask has them.
 */
public abstract class CustomizableAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
