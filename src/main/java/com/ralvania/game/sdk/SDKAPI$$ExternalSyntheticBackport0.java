/*
 * Declares an empty final class that has only a public no-argument constructor.
 */
package com.ralvania.game.sdk;

public final class SDKAPI$$ExternalSyntheticBackport0
{

    public SDKAPI$$ExternalSyntheticBackport0()
    {
    }
}
