// Stand-in for the EvviZa gateway SDK's EvviZaEnvironment.
package com.evviza.android.environments;

public class EvviZaEnvironment {
    public enum Environment {
        TEST,
        PRODUCTION
    }
}
