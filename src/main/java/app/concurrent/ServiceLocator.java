/*
 * Holds one static OkHttp Call.Factory that any code may read or replace.
 */
package app.concurrent;

import okhttp3.Call;

public abstract class ServiceLocator {
    public static Call.Factory factory;
}
