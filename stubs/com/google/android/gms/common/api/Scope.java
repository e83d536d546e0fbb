// Stand-in for a Play services OAuth scope: the builder only takes it.
package com.google.android.gms.common.api;

public class Scope {
}
