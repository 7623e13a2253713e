package com.ht.myqrcard;

/** Permissions required to receive messages from the push server.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Full permission name, prefixed with the app package as custom permissions are.
         */
        public static final String JPUSH_MESSAGE = "com.ht.myqrcard.permission.JPUSH_MESSAGE";
    }
}
