package com.lordeza.app.notification

import k.n.c0

class NotificationReceivedHandler: c0() {

    companion object{
        /**
         * Compile-time constant, readable without an instance.
         */
        const val DEFAULT_VALUE = 0
    }
}
