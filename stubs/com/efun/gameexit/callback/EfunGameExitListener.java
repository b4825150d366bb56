/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the listener for the player's choice in the exit prompt.
 */
package com.efun.gameexit.callback;

public interface EfunGameExitListener {

    enum EfunGameExitType {
        EXIT
    }

    void onSelect(EfunGameExitType type);
}
