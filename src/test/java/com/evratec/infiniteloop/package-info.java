/**
 * Real pixels for every test, so screenshots show what a device would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.evratec.infiniteloop;

import org.robolectric.annotation.GraphicsMode;
