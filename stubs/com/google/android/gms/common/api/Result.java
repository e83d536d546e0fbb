// Stand-in for a Play services call result.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
