// Stand-in for a Play services API key: the builder only takes it.
package com.google.android.gms.common.api;

public class Api {
}
