package com.mivorio.dev689035.app717134;

/** When InterstitialHelperBase runs its pending action. */
final class AdState {
    static final int BEFORE_AD = 0;
    static final int WITHOUT_WAITING = 1;
    static final int ON_ERROR = 2;
    static final int ON_ANY_RESULT = 3;

    private AdState() {
    }
}
